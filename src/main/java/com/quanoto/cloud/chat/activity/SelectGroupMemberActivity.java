/*
 * Hosts ChooseGroupMemberFragment so the user can pick members of one group, with the result keyed
 * under resultKey. The group details either arrive as a serialized bean or, when an id extra is
 * given, are fetched from the server first. The fragment is added to rl_content only once the
 * details are in hand.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.chat.bean.FamilyDetailRequestBean;
import com.quanoto.cloud.chat.bean.GroupDetailBean;
import com.quanoto.cloud.chat.fragment.ChooseGroupMemberFragment;
import com.quanoto.cloud.network.ProgressSubscriber;
import com.quanoto.cloud.utils.CloudRetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 选择群组成员
 */
public class SelectGroupMemberActivity extends BaseActivity {
    /**
     * Serves both as the extra name for the caller's key and as the default key when none is
     * passed.
     */
    protected static final String RESULT_KEY = "result_memeber";
    protected static final String EXTRA_ID = "id";
    private static final String EXTRA_BEAN = "bean";
    private GroupDetailBean groupDetailBean;
    private String resultKey = "";
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_choose_group_member;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
    }

    @Override
    protected void loadData() {
        // A missing or empty key falls back to RESULT_KEY, so the first startForResult overload
        // always uses the default.
        resultKey = getIntent().getStringExtra(RESULT_KEY);
        if (TextUtils.isEmpty(resultKey)){
            resultKey = RESULT_KEY;
        }
        // A non-empty id takes precedence: the details are fetched by id and the current user name
        // instead of being read from the bean extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_ID))){
            String groupId = getIntent().getStringExtra(EXTRA_ID);
            FamilyDetailRequestBean familyDetailRequestBean = new FamilyDetailRequestBean();
            familyDetailRequestBean.familyId = groupId;
            familyDetailRequestBean.userName = AppContext.getInstance().getUsername();
            // The request runs on the io scheduler, and its result is handled on the main thread,
            // where the fragment transaction is made.
            CloudRetrofitUtils.getService().findFamily(familyDetailRequestBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<GroupDetailBean>(mContext){

                        @Override
                        public void onResponse(GroupDetailBean result) {
                            groupDetailBean = result;
                            // commitAllowingStateLoss lets the fragment be added even if the
                            // response arrives after the activity's state was saved.
                            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, ChooseGroupMemberFragment.getInstance(groupDetailBean, resultKey), "tem").commitAllowingStateLoss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the screen closes, since there is no group to choose
                            // from.
                            finish();
                        }
                    });
        } else {
            // Without an id, the bean extra is used as it is; if that extra is absent, the
            // fragment receives null.
            groupDetailBean = (GroupDetailBean) getIntent().getSerializableExtra(EXTRA_BEAN);
            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, ChooseGroupMemberFragment.getInstance(groupDetailBean,resultKey),"tem").commitAllowingStateLoss();
        }

    }

    public static void startForResult(Activity activity, GroupDetailBean groupDetailBean, int reqCode){
        Intent intent = new Intent(activity, SelectGroupMemberActivity.class);
        intent.putExtra(EXTRA_BEAN, groupDetailBean);
        activity.startActivityForResult(intent, reqCode);
    }
    public static void startForResult(Activity activity, GroupDetailBean groupDetailBean,String resultKey, int reqCode){
        Intent intent = new Intent(activity, SelectGroupMemberActivity.class);
        intent.putExtra(EXTRA_BEAN, groupDetailBean);
        intent.putExtra(RESULT_KEY,resultKey);
        activity.startActivityForResult(intent, reqCode);
    }
    public static void startForResult(Activity activity, String groupId, String resultKey, int reqCode){
        Intent intent = new Intent(activity, SelectGroupMemberActivity.class);
        intent.putExtra(EXTRA_ID, groupId);
        intent.putExtra(RESULT_KEY,resultKey);
        activity.startActivityForResult(intent, reqCode);
    }
}
