/*
 * Shows a list of SystemMessageBean items as swipeable RecyclerView rows and sends approve and
 * delete requests for them through CloudHttpUtils. setData supplies the list and a mode: mode 0
 * shows a handle button whose label and colors follow each item's status, while any other mode
 * hides the button and also renders remove, dissolve and getOut notices. Row taps go to the
 * registered OnItemClickListener, the button calls postHandle, and the swipe-revealed delete text
 * calls remoteDelete. The openSwipeItem field is shared by every row's swipe delegate, so that
 * touching another row first closes the one left open.
 */
package com.quanoto.cloud.chat.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.listener.OnItemClickListener;
import com.quanoto.cloud.chat.activity.MyGroupListActivity;
import com.quanoto.cloud.chat.bean.SystemMessageBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.view.SwipeItemLayout;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.List;

import okhttp3.Call;

public class VetifyMsgAdapter extends RecyclerView.Adapter<VetifyMsgAdapter.VetifyViewHolder>{
    /**
     * Stored by reference, so removals in remoteDelete and status changes in postHandle change the
     * caller's list too; it stays null until setData is called.
     */
    private List<SystemMessageBean> list;
    private Activity context;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Row that most recently began opening; set in onSwipeItemLayoutStartOpen, read when another
     * row is touched, and cleared after a successful delete.
     */
    public SwipeItemLayout openSwipeItem;
    /**
     * Display mode from setData: 0 selects the approve-button layout, and any other value hides
     * the button.
     */
    private int type;

    public VetifyMsgAdapter(Activity context){
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * List and mode are replaced together and every row is redrawn; passing a null list makes
     * getItemCount report no rows.
     */
    public void setData(List<SystemMessageBean> list,int type){
        this.list=list;
        this.type=type;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public VetifyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.chat_vetify_msg_item,viewGroup,false);
        return new VetifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VetifyViewHolder holderVetify, final int position) {
        // Listeners are set again on each bind because holders are recycled; the click reports the
        // position captured at bind time.
        holderVetify.contactitem_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onClick(position);
                }
            }
        });
        if(type==0){
            // Only an exact "approved" status gets the grey accepted style; any other value,
            // including null, gets the active agree button.
            if("approved".equals(list.get(position).status)){
                holderVetify.btn_handle.setText("已同意");
                holderVetify.btn_handle.setTextColor(context.getResources().getColor(R.color.color_999999));
                holderVetify.btn_handle.setBackgroundResource(R.drawable.bg_vetify_accepted_btn);
            }else{
                holderVetify.btn_handle.setText("同意");
                holderVetify.btn_handle.setTextColor(context.getResources().getColor(R.color.color_ff9e2b));
                holderVetify.btn_handle.setBackgroundResource(R.drawable.bg_vetify_handle_accept_btn);
            }

            // Types friend, comeIn and goIn all show the friend nickname, content and portrait;
            // any other type leaves the name, content and avatar views unchanged in this bind.
            if("friend".equals(list.get(position).type)){
                holderVetify.txt_name.setText(list.get(position).friendNickName);
                holderVetify.txt_content.setText(list.get(position).content);
                AppContext.getInstance().disPlayImage(context,list.get(position).friendPortrait,holderVetify.contactitem_avatar_iv,R.mipmap.img_default_head);
            }else if("comeIn".equals(list.get(position).type)){
                holderVetify.txt_name.setText(list.get(position).friendNickName);
                holderVetify.txt_content.setText(list.get(position).content);
                AppContext.getInstance().disPlayImage(context,list.get(position).friendPortrait,holderVetify.contactitem_avatar_iv,R.mipmap.img_default_head);
            }else if("goIn".equals(list.get(position).type)){
                holderVetify.txt_name.setText(list.get(position).friendNickName);
                holderVetify.txt_content.setText(list.get(position).content);
                AppContext.getInstance().disPlayImage(context,list.get(position).friendPortrait,holderVetify.contactitem_avatar_iv,R.mipmap.img_default_head);
            }
            holderVetify.btn_handle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a "pending" item sends a request, so tapping an already approved button
                    // does nothing.
                    if("pending".equals(list.get(position).status)){
                        RequestBean bean = new RequestBean();
                        bean.requestId=list.get(position).requestId;
                        // The request carries the item's requestId and the fixed action type
                        // "approve".
                        bean.type="approve";
                        postHandle(bean,position);
                    }
                }
            });
        }else {
            // In any nonzero mode the rows are notices only and offer no handle action.
            holderVetify.btn_handle.setVisibility(View.GONE);
            // Every type here except remove uses the friend nickname and portrait; remove shows
            // the family name and image instead.
            if("dissolve".equals(list.get(position).type)){
                holderVetify.txt_name.setText(list.get(position).friendNickName);
                holderVetify.txt_content.setText(list.get(position).content);
                AppContext.getInstance().disPlayImage(context,list.get(position).friendPortrait,holderVetify.contactitem_avatar_iv,R.mipmap.img_default_head);
            }else if("remove".equals(list.get(position).type)){
                holderVetify.txt_content.setText(list.get(position).content);
                holderVetify.txt_name.setText(list.get(position).familyName);
                // When familyPortrait is null or empty, a bundled image is taken from
                // MyGroupListActivity.headerPhoto at the index AppContext.getHomeHeaderIndex
                // returns for familyId.
                if(!TextUtils.isEmpty(list.get(position).familyPortrait)){
                    AppContext.getInstance().disPlayImage(context,list.get(position).familyPortrait,holderVetify.contactitem_avatar_iv,R.mipmap.img_default_head);
                }else {
                    holderVetify.contactitem_avatar_iv.setImageResource(MyGroupListActivity.headerPhoto[AppContext.getInstance().getHomeHeaderIndex(list.get(position).familyId)]);
                }
            }else if("getOut".equals(list.get(position).type)){
                holderVetify.txt_content.setText(list.get(position).content);
                holderVetify.txt_name.setText(list.get(position).friendNickName);
                AppContext.getInstance().disPlayImage(context,list.get(position).friendPortrait,holderVetify.contactitem_avatar_iv,R.mipmap.img_default_head);
            }else if("friend".equals(list.get(position).type)){
                holderVetify.txt_name.setText(list.get(position).friendNickName);
                holderVetify.txt_content.setText(list.get(position).content);
                AppContext.getInstance().disPlayImage(context,list.get(position).friendPortrait,holderVetify.contactitem_avatar_iv,R.mipmap.img_default_head);
            }else if("comeIn".equals(list.get(position).type)){
                holderVetify.txt_name.setText(list.get(position).friendNickName);
                holderVetify.txt_content.setText(list.get(position).content);
                AppContext.getInstance().disPlayImage(context,list.get(position).friendPortrait,holderVetify.contactitem_avatar_iv,R.mipmap.img_default_head);
            }else if("goIn".equals(list.get(position).type)){
                holderVetify.txt_name.setText(list.get(position).friendNickName);
                holderVetify.txt_content.setText(list.get(position).content);
                AppContext.getInstance().disPlayImage(context,list.get(position).friendPortrait,holderVetify.contactitem_avatar_iv,R.mipmap.img_default_head);
            }
        }
        holderVetify.swipe.setSimpleSwipeItemLayoutDelegate(new SwipeItemLayout.SimpleSwipeItemLayoutDelegate() {
            @Override
            public boolean onTouch(SwipeItemLayout swipe) {
                // Returns true (isStopSwipeTouch) only when a different row is open; that row is
                // closed with animation, so a touch on another row closes it instead of starting a
                // new swipe.
                boolean isStopSwipeTouch=false;
                if(openSwipeItem!=null&&openSwipeItem!=swipe&&openSwipeItem.getIsOpening()){
                    isStopSwipeTouch=true;
                    openSwipeItem.closeWithAnim();
                }else{
                    isStopSwipeTouch=false;
                }
                return isStopSwipeTouch;
            }

            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipe) {
                // Remembering the opening row lets later touches on other rows close it.
                openSwipeItem=swipe;
            }
        });

        holderVetify.txt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteDelete(position);
            }
        });
    }

    /**
     * Posts the item's requestId to VETIFY_DELETE. The item object is captured before the call and
     * looked up again with indexOf in the response, so removal uses its current index even if rows
     * shifted meanwhile; if it is no longer in the list, indexOf gives -1 and nothing is removed.
     */
    private void remoteDelete(final int position) {
        RequestBean bean = new RequestBean();
        final SystemMessageBean item = list.get(position);
        bean.requestId=item.requestId;
        CloudHttpUtils.post(InterfaceMethod.VETIFY_DELETE, bean,new ResponseCallback<Object>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the exception message is shown and the open row is closed, leaving
                // the item in the list.
                CommonUtils.showToast(context,e.getMessage());
                openSwipeItem.closeWithAnim();
            }

            @Override
            public void onResponse(ResponseBean<Object> response, int id) {
                // Only a Boolean true payload removes the row; false or any other data type leaves
                // the list and the open row as they are.
                if(response.data instanceof Boolean){
                    boolean isTrue = ((Boolean)response.data).booleanValue();
                    int index = list.indexOf(item);
                    if(isTrue && index >= 0){
                        list.remove(index);
                        notifyItemRemoved(index);
                        // Rows from the removed index onward are rebound so the positions captured
                        // by their listeners match the shortened list; for example, after row 2 is
                        // deleted, the former row 3 is rebound with position 2.
                        notifyItemRangeChanged(index,list.size());
                        // Cleared so a later touch does not try to close the removed row.
                        openSwipeItem=null;
                    }
                }
            }
        });
    }

    /**
     * Posts the request to VETIFY_DEAL. On a true response it shows "已处理", sets the item at
     * position to "approved" and redraws all rows, which switches that button to the accepted
     * style; on failure it shows the exception message and leaves the status unchanged.
     */
    public void postHandle(RequestBean bean,final int position){
        CloudHttpUtils.post(InterfaceMethod.VETIFY_DEAL, bean,new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast(context,e.getMessage());
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                boolean flag = response.data.booleanValue();
                if(flag){
                    CommonUtils.showToast(context,"已处理");
                    list.get(position).status="approved";
                    notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a list.
        return list==null?0:list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    class VetifyViewHolder extends RecyclerView.ViewHolder{
        ImageView contactitem_avatar_iv;
        TextView txt_name;
        TextView txt_content;
        Button btn_handle;
        SwipeItemLayout swipe;
        TextView txt_del;
        LinearLayout contactitem_layout;

        public VetifyViewHolder(View view) {
            super(view);
            swipe=(SwipeItemLayout)view.findViewById(R.id.swipe);
            contactitem_avatar_iv=(ImageView)view.findViewById(R.id.contactitem_avatar_iv);
            txt_name=(TextView)view.findViewById(R.id.txt_name);
            txt_content=(TextView)view.findViewById(R.id.txt_content);
            btn_handle=(Button)view.findViewById(R.id.btn_handle);
            txt_del=(TextView)view.findViewById(R.id.txt_del);
            contactitem_layout=(LinearLayout)view.findViewById(R.id.contactitem_layout);

        }
    }
}
