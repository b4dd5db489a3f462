/*
 * Shows friend-list search results in a RecyclerView from one SearchFileFriendListBean that holds
 * both a user list and a family list. dataType picks which list the adapter reads. Each row shows
 * an avatar and a name, with the search term highlighted when the name matches. A tap reports the
 * data type, the whole bean and the row position to a SearchFriendListModel.OnItemClickListener.
 * setData replaces the bean and the term together and refreshes, while setDataType only stores the
 * choice and does not refresh.
 */
package com.quanoto.cloud.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.chat.activity.MyGroupListActivity;
import com.quanoto.cloud.search.bean.SearchFileFriendListBean;
import com.quanoto.cloud.search.model.SearchFriendListModel;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TextViewFormatUtil;
import com.quanoto.cloud.view.ShareCircleImageView;

public class SearchFriendListResultAdapter extends RecyclerView.Adapter<SearchFriendListResultAdapter.ViewHolder> {

    Context context;
    SearchFileFriendListBean data;
    int dataType;//1联系人  2家庭
    String inputStr;
    SearchFriendListModel.OnItemClickListener listener = null;
    public SearchFriendListResultAdapter(Context context, SearchFileFriendListBean data) {
        this.context = context;
        this.data = data;
    }

    public void setData(SearchFileFriendListBean data,String str){
        this.data = data;
        this.inputStr = str;
        this.notifyDataSetChanged();
    }

    public void setDataType(int dataType){
        this.dataType = dataType;
    }

    @Override
    public int getItemCount() {
        // Counts only the list named by dataType. Any dataType other than 1 or 2, including the
        // default 0, gives zero rows.
        int count = 0;
        if(dataType == 1){
            if(data != null)
                count = data.user.size();
        }else if(dataType == 2){
            if(data != null)
                count = data.family.size();
        }
        return count;
    }

    @Override
    public SearchFriendListResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_search_friendlist_common_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {

        if(data != null) {


            if (dataType == 2) {
                if (data.family!=null&&data.family.size() > 0) {
                    holder.mNameView.setText(data.family.get(position).familyName);
                    // The family name is shown plain first. When it contains the term, a copy with
                    // inputStr coloured color_ff9e2b replaces it.
                    if (data.family.get(position).familyName.contains(inputStr)) {
                        TextViewFormatUtil textViewFormatUtil = new TextViewFormatUtil(context, data.family.get(position).familyName, inputStr, R.color.color_ff9e2b).fillColor();
                        holder.mNameView.setText(textViewFormatUtil.getResult());
                    }
                    // Families without an avatar get a built-in header from
                    // MyGroupListActivity.headerPhoto, at the index AppContext returns for the
                    // family id.
                    if (StringUtil.isNotNull(data.family.get(position).familyAvatar)) {
                        AppContext.getInstance().disPlayImage(holder.mAvatarView.getContext(), data.family.get(position).familyAvatar, holder.mAvatarView);
                    } else {
                        holder.mAvatarView.setImageResource(MyGroupListActivity.headerPhoto[AppContext.getInstance().getHomeHeaderIndex(data.family.get(position).familyId)]);
                    }
                    holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is read at click time, so it may be set after binding.
                            // Without one, taps are ignored.
                            if(listener!=null)
                            listener.onItemViewClick(2,data,position);
                        }
                    });
                }
            } else if (dataType == 1) {
                if (data.user!=null&&data.user.size() > 0) {
                    // The row shows the nickname, but the match is tested on userName. On a match,
                    // the highlighted userName replaces the nickname.
                    holder.mNameView.setText(data.user.get(position).nickName);
                    if (data.user.get(position).userName.contains(inputStr)) {
                        TextViewFormatUtil textViewFormatUtil = new TextViewFormatUtil(context, data.user.get(position).userName, inputStr, R.color.color_ff9e2b).fillColor();
                        holder.mNameView.setText(textViewFormatUtil.getResult());
                    }
                    AppContext.getInstance().disPlayImage(holder.mAvatarView.getContext(), data.user.get(position).portrait, holder.mAvatarView);
                    holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(listener!=null)
                            listener.onItemViewClick(1,data,position);
                        }
                    });
                }

            }
        }
    }

    public void setOnItemClickListener( SearchFriendListModel.OnItemClickListener listener){
        this.listener = listener;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private ShareCircleImageView mAvatarView;
        private TextView mNameView;
        private RelativeLayout mItemLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarView = (ShareCircleImageView) itemView.findViewById(R.id.avatar);
            mNameView = (TextView) itemView.findViewById(R.id.name);
            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
