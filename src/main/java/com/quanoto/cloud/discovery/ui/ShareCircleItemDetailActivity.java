package com.quanoto.cloud.discovery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.quanoto.cloud.discovery.adapter.ShareCircleRecycleAdapter;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.bean.ShareCircleResponseBean;
import com.quanoto.cloud.discovery.model.ShareCircleItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One share circle post, loaded again from the server by its zoneId, with the feed's like,
 * comment, reply and delete actions. The result is RESULT_OK when anything was changed (or the
 * post is gone), so the caller reloads.
 */
public class ShareCircleItemDetailActivity extends ShareCircleActivity {

    private static final String EXTRA_BEAN = "bean";
    private static final String EXTRA_SHOW_PASSED_BEAN = "showPassedBean";

    public static void startActivityForResult(Activity activity, ShareCircleBean bean, int requestCode) {
        startActivityFromDetail(activity, bean, false, requestCode);
    }

    /**
     * @param showPassedBean true when the bean is a whole post (a feed or search result): it is
     *                       shown at once, until the server's copy arrives. Otherwise (e.g. a
     *                       message-list row, which holds only the newest reply or like) the
     *                       post shows once loaded.
     */
    public static void startActivityFromDetail(Activity activity, ShareCircleBean bean, boolean showPassedBean, int requestCode) {
        Intent intent = new Intent(activity, ShareCircleItemDetailActivity.class);
        intent.putExtra(EXTRA_BEAN, bean);
        intent.putExtra(EXTRA_SHOW_PASSED_BEAN, showPassedBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initList();
        toolbar.setTitle("详情");
        toolbar.setOKTextVisiable(false);
    }

    @Override
    protected void loadData() {
        ShareCircleBean post = (ShareCircleBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        if (post == null || post.zoneId == null) {
            finish();
            return;
        }
        shareCircleAdapter = new ShareCircleRecycleAdapter(itemClickListener);
        shareCircleAdapter.setActivity(this);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_PASSED_BEAN, false)) {
            List<ShareCircleBean> list = new ArrayList<>();
            list.add(post);
            shareCircleAdapter.setData(list);
        }
        shareCircleMainModel = new ShareCircleItemModel(this, post);
        recyShareCircle.setOnXRecycleListener(this);
        recyShareCircle.setLoadMoreEnable(false);
        recyShareCircle.setAdapter(shareCircleAdapter);
        showProgressDialog();
        shareCircleMainModel.refresh();
    }

    @Override
    public void onSuccess(@NonNull ShareCircleResponseBean response, boolean isRefresh) {
        disMissProgress();
        recyShareCircle.completeFlashOrLoad();
        ShareCircleBean post = response.list == null || response.list.isEmpty() ? null : response.list.get(0);
        if (post == null) {
            showToast("该分享已被删除");
            setResult(RESULT_OK);
            finish();
            return;
        }
        List<ShareCircleBean> list = new ArrayList<>();
        list.add(post);
        shareCircleAdapter.setData(list);
    }

    @Override
    protected void notifyItemsChanged() {
        shareCircleAdapter.notifyDataSetChanged();
        setResult(RESULT_OK);
    }

    @Override
    protected void onCoterieDeleted(ShareCircleBean post) {
        setResult(RESULT_OK);
        finish();
    }
}
