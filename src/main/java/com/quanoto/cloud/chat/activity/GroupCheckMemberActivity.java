/*
 * Shows every member of a group or family in a four-column grid, using the GroupDetailBean handed
 * over in the intent rather than loading it again. startForResult packs the bean and a flag that
 * picks the group or family title. initViewsAndEvents reads both back and feeds the bean to
 * CheckMemberAdapter. onActivityResult handles results carrying GroupDetailActivity's request
 * codes: a friend selection becomes a family invitation request, and a member detail change marks
 * this screen's own result as RESULT_OK.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.chat.adapter.CheckMemberAdapter;
import com.quanoto.cloud.chat.bean.GroupDetailBean;
import com.quanoto.cloud.chat.bean.InviteFriendToFamilyRequest;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GroupCheckMemberActivity extends BaseActivity {

    /**
     * Key under which the serialized GroupDetailBean travels; startForResult writes it and
     * initViewsAndEvents reads it.
     */
    protected static final String EXTRA_BEAN = "bean";
    private static final String EXTRA_SHOW_CONFIGS = "show_configs";
    @Bind(R.id.recy_all_member)
    RecyclerView recy_all_member;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;

    protected GroupDetailBean groupDetailBean;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_group_check_member;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        groupDetailBean = (GroupDetailBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        // True selects the group title; false, which is also the default when the extra is absent,
        // selects the family title.
        final boolean showConfigs = getIntent().getBooleanExtra(EXTRA_SHOW_CONFIGS, false);
        if (showConfigs) {
            toolbar.setTitle(getString(R.string.im_check_group_member_title));
        } else {
            toolbar.setTitle(getString(R.string.im_check_family_member_title));
        }
        CheckMemberAdapter mAdapter = new CheckMemberAdapter(mContext);
        mAdapter.setupByData(groupDetailBean);
        recy_all_member.setLayoutManager(new GridLayoutManager(mContext, 4));
        recy_all_member.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
    }



    public static void startForResult(Activity activity, GroupDetailBean groupDetailBean, int reqCode, boolean showConfigs) {
        Intent in = new Intent(activity, GroupCheckMemberActivity.class);
        in.putExtra(EXTRA_BEAN, groupDetailBean);
        in.putExtra(EXTRA_SHOW_CONFIGS, showConfigs);
        activity.startActivityForResult(in, reqCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (GroupDetailActivity.REQ_CODE_SELECT_MEMBER == requestCode) {
                // The selection comes back under "bean". Each friend is reduced to its user name,
                // because the invitation request takes a list of names plus the family id from the
                // bean held since launch.
                List<FriendItem> lists = (List<FriendItem>) data.getSerializableExtra("bean");
                List<String> userNames = new ArrayList<>(lists.size());
                for (FriendItem m : lists) {
                    userNames.add(m.getUserName());
                }
                CloudHttpUtils.post(InterfaceMethod.INVITE_FRIEND_TO_FAMILY, new InviteFriendToFamilyRequest(userNames, groupDetailBean.family.familyId), new ResponseCallback<Boolean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResponseBean<Boolean> response, int id) {
                        // Only a true result shows the success toast; a false one shows nothing.
                        if (response.data) {
                            CommonUtils.showToast(R.string.invate_success);
                        }
                    }
                });
            } else if (GroupDetailActivity.REQ_MEMBER_DETAIL == requestCode) {
                // Passes RESULT_OK on to this screen's caller, so the caller sees that a member
                // changed.
                setResult(Activity.RESULT_OK);
                loadData();
            }
        }
        // Runs for every result, handled or not, after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
