/*
 * Lists the user's groups in up to three sections, one per message setting, and lets the user
 * change the setting of any group. getGroup fetches a JSON object whose arrays are keyed "3", "2"
 * and "1". getList turns each array into beans, and addList adds a title bean before each
 * non-empty section. The adapter then draws title rows and group rows by view type. Tapping a
 * group row opens a dialog. The chosen option goes to changeGroupState, which posts the new state
 * and then calls getGroup, so the whole list is rebuilt from the server.
 */
package com.quanoto.cloud.chat.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.chat.bean.IMSShieldMsgStatusRequest;
import com.quanoto.cloud.cloud.bean.FamilyResponseBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.DialogUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 群消息设置
 */
public class GroupMessageSettingActivity extends BaseSwipeBackActivity {
    @Bind(R.id.xrv_xrecycleView)
    XRecycleView xrv_xrecycleView;

    /**
     * One adapter holds title beans and group beans together. The view type of each row decides
     * how it is drawn.
     */
    XRecycleView.XRecycleViewAdapter adapter = new XRecycleView.XRecycleViewAdapter<FamilyResponseBean>(R.layout.item_friendlist_layout) {
        @Override
        public void setViewData(BaseRecycleViewHolder holder, FamilyResponseBean item, int position) {
            // View types are layout ids. Title rows only set tv_title to the bean's familyName,
            // which holds the section title.
            if (holder.getItemViewType() == R.layout.layout_xrecycle_title) {
                holder.setText(R.id.tv_title, item.familyName);
            } else {
                holder.setText(R.id.tv_name, item.familyName);
                // The bean is stored as the row's tag. The click listener then reads the bean
                // bound to the clicked view.
                holder.itemView.setTag(item);
                if (StringUtil.isNotNull(item.familyAvatar)) {
                    holder.disPlayImage(R.id.img_header, item.familyAvatar);
                } else {
                    // With no avatar URL, a built-in image is chosen from headerPhoto, using the
                    // index getHomeHeaderIndex returns for this familyId.
                    holder.setImageRes(R.id.img_header, MyGroupListActivity.headerPhoto[AppContext.getInstance().getHomeHeaderIndex(item.familyId)]);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FamilyResponseBean item = (FamilyResponseBean) v.getTag();
                        DialogUtils.showSettingDialog(GroupMessageSettingActivity.this, new String[]{"接收消息并提示", "接收消息但不提示", "屏蔽群消息", "取消"}, new DialogUtils.SimpleOnDialogClickListener() {
                            @Override
                            public void onClickPosition(int position) {
                                // Options 0 to 2 become states 1 to 3. For example, the third
                                // option (position 2) sends state 3. The fourth option, cancel,
                                // sends nothing.
                                if (position < 3) {
                                    changeGroupState(item, position + 1);
                                }
                            }
                        });
                    }
                });
            }
        }

        @Override
        public int getViewType(int position) {
            // Any bean whose familyId and creator are both null is drawn as a section title. The
            // title beans built in addList are meant to match this test.
            if (getData().get(position).familyId == null && getData().get(position).creator == null)
                return R.layout.layout_xrecycle_title;
            else {
                return super.getViewType(position);
            }
        }
    };

    /**
     * Shows a progress dialog, posts the familyId and the new state, and hides the dialog on
     * either outcome. On a response it reloads the list so the group shows up in its new section.
     */
    public void changeGroupState(FamilyResponseBean bean, int state) {
        showProgressDialog("正在设置...");
        CloudHttpUtils.post(InterfaceMethod.IM_SHIELD_MSG_STATUS, IMSShieldMsgStatusRequest.getInstance(bean.familyId, state), new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                disMissProgress();
                CommonUtils.showToast(e.getMessage());
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                disMissProgress();
                getGroup();
            }
        });
    }

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_group_message_setting;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("群消息设置");

        // Load-more is turned off, so onLoadMore is left empty. onFlash refetches the whole list
        // through getGroup.
        xrv_xrecycleView.setLoadMoreEnable(false);
        xrv_xrecycleView.setAdapter(adapter);
        xrv_xrecycleView.setOnXRecycleListener(new XRecycleView.OnXRecycleListener() {
            @Override
            public void onFlash() {
                getGroup();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void loadData() {
        // Only the first load shows a progress dialog. getGroup's callbacks hide it, and they run
        // the same hide call on refreshes too.
        showProgressDialog("正在获取...");
        getGroup();
    }


    public void getGroup() {
        // Fetches the family message config, with "android" passed into the request builder.
        getHttpData(InterfaceMethod.IM_getFamilyConfig, getUploadUserInfoRequest().setUserFamilyMsgConfigInfoRequest("android"), new ResponseCallback<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
                disMissProgress();
                xrv_xrecycleView.completeFlashOrLoad();
            }

            @Override
            public void onResponse(ResponseBean<String> response, int id) {
                // The refresh indicator is stopped and the dialog hidden before any parsing, so
                // both happen even when the response carries no data.
                xrv_xrecycleView.completeFlashOrLoad();
                disMissProgress();
                if (response != null && response.data != null) {
                    // A missing key makes getJSONArray return null. getList then returns null and
                    // addList leaves that section out.
                    JSONObject jsonObject = JSON.parseObject(response.data);
                    JSONArray 正常的群Array = jsonObject.getJSONArray("3");
                    JSONArray 不提醒的群Array = jsonObject.getJSONArray("2");
                    JSONArray 屏蔽的群Array = jsonObject.getJSONArray("1");

                    List<FamilyResponseBean> all = new ArrayList<>();
                    List<FamilyResponseBean> 正常的群 = getList(正常的群Array);
                    List<FamilyResponseBean> 不提醒的群 = getList(不提醒的群Array);
                    List<FamilyResponseBean> 屏蔽的群 = getList(屏蔽的群Array);

                    addList(all, 正常的群, "接收并提示的");
                    addList(all, 不提醒的群, "接收不提示的");
                    addList(all, 屏蔽的群, "屏蔽消息的");
                    // The list is replaced, not appended to. For example, two groups under "3",
                    // none under "2" and one under "1" give five rows: title, group, group, title,
                    // group.
                    adapter.setData(all);
                }
            }
        });
    }

    /**
     * Adds the title bean and then the section's groups, but only when the section has at least
     * one group. Null or empty lists add nothing.
     */
    public void addList(List<FamilyResponseBean> all, List<FamilyResponseBean> add, String title){
        if (add != null && add.size() > 0) {
            all.add(new FamilyResponseBean(title));
            all.addAll(add);
        }
    }

    /**
     * Returns null for a null array, and an empty list for an empty array. Each element must be an
     * object. Elements without a "family" object are skipped.
     */
    public List<FamilyResponseBean> getList(JSONArray array){
        if(array==null){
            return null;
        }else {
            List<FamilyResponseBean> list=new ArrayList<>();
            int size=array.size();
            for(int i=0;i<size;i++){
                JSONObject familyObject=array.getJSONObject(i).getJSONObject("family");
                if(familyObject!=null){
                    // The nested object is turned back into a string and parsed again as a
                    // FamilyResponseBean.
                    FamilyResponseBean bean=JSONObject.parseObject(familyObject.toString(),FamilyResponseBean.class);
                    list.add(bean);
                }
            }
            return list;
        }
    }

}
