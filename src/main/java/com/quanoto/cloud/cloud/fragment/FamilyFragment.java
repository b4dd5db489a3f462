/*
 * Loads the user's family clouds from FAMILY_GET_ALL and shows them in one list with two sections,
 * created and joined, each led by a label row. The first request runs from initLazyView with sort
 * "0". Pull-to-refresh, a RefreshFileBean event, a successful create result and familySort all
 * call requestAllFamily again. Each response rebuilds familyList, sets the create count and passes
 * the sort flag back to the parent CloudFragment. Tapping a family starts FamilyCloudFragment
 * through the parent and writes familyId and cloudType 2 into AppContext.
 */
package com.quanoto.cloud.cloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.chat.activity.EditGroupNameActivity;
import com.quanoto.cloud.chat.response.FamilyResponse;
import com.quanoto.cloud.cloud.adapter.ShareCloudAdapter;
import com.quanoto.cloud.cloud.bean.FamilyResponseBean;
import com.quanoto.cloud.cloud.bean.RefreshFileBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.view.ItemDivider;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description：我的共享
 */
public class FamilyFragment extends BaseLazyMainFragment {

    private ShareCloudAdapter shareCloudAdapter;
    /**
     * Section label beans and family beans are mixed in this list, and adapter positions index
     * straight into it.
     */
    private List<FamilyResponseBean> familyList;
    private XRecycleView recyShare;

    /**
     * Sent as the request flag. It starts as "0" and only familySort changes it.
     */
    private String sort;
    /**
     * Count of created families from the last response; caps creation at 5.
     */
    private int familyCreateNum;

    /**
     * Checked in onActivityResult so the list reloads after a family is created.
     */
    private static final int REQ_CODE_CREATE_FAMILY = 101;


    public static FamilyFragment newInstance() {
        Bundle args = new Bundle();
        FamilyFragment fragment = new FamilyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Both fields are set before the first request, because the response callback clears and
        // refills this list.
        familyList = new ArrayList<>();
        sort = "0";
        requestAllFamily(sort, true);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_sharecloud_fragment;
    }

    @Override
    protected void initViewsAndEvents() {

        // Subscribes this fragment, so onEventMainThread receives RefreshFileBean posts on the
        // main thread.
        EventBus.getDefault().register(this);


        recyShare = (XRecycleView) findViewById(R.id.recy_share);
        recyShare.setLayoutManager(new LinearLayoutManager(_mActivity));
        ItemDivider itemDivider = new ItemDivider(getContext(), R.drawable.divider);
        // Indents the divider 75dp from the left, converted to pixels for the current screen
        // density.
        itemDivider.setPaddingLeft(DensityUtil.dip2px(getContext(), 75));
        recyShare.addItemDecoration(itemDivider);
        addHeader();
        shareCloudAdapter = new ShareCloudAdapter(R.layout.cloud_item_sharecloud);
        recyShare.setAdapter(shareCloudAdapter);
        shareCloudAdapter.setOnItemListener(new ShareCloudAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions of 0 or more index familyList. A negative position is handled as the
                // create-family entry.
                if (position >= 0) {
                    ((SupportFragment) getParentFragment()).start(FamilyCloudFragment.newInstance(familyList.get(position).familyId,
                            familyList.get(position).familyName, familyList.get(position).creator));
                    // Other screens read these AppContext globals to know which family cloud is
                    // open.
                    AppContext.getInstance().familyId = familyList.get(position).familyId;
                    AppContext.getInstance().cloudType = 2;
                } else {
                    // Uses the count from the last response: with 4 created families, creation is
                    // allowed; with 5, only the toast is shown.
                    if (familyCreateNum < 5) {
                        EditGroupNameActivity.startActivityForResultForCreate(FamilyFragment.this, REQ_CODE_CREATE_FAMILY);
                    } else {
                        CommonUtils.showToast(R.string.cloud_family_num_enough);
                    }
                }
            }
        });


        // All families come back in one response, so there is no paging and onLoadMore does
        // nothing.
        recyShare.setLoadMoreEnable(false);
        recyShare.setOnXRecycleListener(new XRecycleView.OnXRecycleListener() {
            @Override
            public void onFlash() {
                // Uses no dialog because the list's own refresh indicator is showing;
                // completeFlashOrLoad ends it on both success and error.
                requestAllFamily(sort, false);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    public void addHeader() {
        // The header uses the same layout as a family row and is inflated with no parent.
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.cloud_item_sharecloud, null);

        recyShare.addHeader(headerView);
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the AppContext upload target is reset to "root" and
        // family 2, with no family selected.
        if (!hidden) {
            AppContext.getInstance().uploadFileParent = "root";
            AppContext.getInstance().cloudType = 2;
            AppContext.getInstance().familyId = null;
        }
    }

    public void onEventMainThread(RefreshFileBean refreshFileBean) {
        // Reloads only when the event's refreshFamily flag is set, and shows the loading dialog.
        if (refreshFileBean.refreshFamily) {
            requestAllFamily(sort, true);
        }
    }

    /**
     * The flag goes into the request and, on success, is reported back to the parent.
     */
    private void requestAllFamily(final String flag, final boolean isShowDialog) {

        if (isShowDialog) {
            showProgressDialog(getString(R.string.common_loading));
        }

        RequestBean bean = new RequestBean();
        bean.flag = flag;
        bean.userName = AppContext.getInstance().getUsername();
        CloudHttpUtils.post(InterfaceMethod.FAMILY_GET_ALL, bean, new ResponseCallback<FamilyResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clears both the dialog and the pull-refresh state, then shows an error toast.
                // familyList is left unchanged.
                disMissProgress();
                CommonUtils.showToast(R.string.common_request_error);
                recyShare.completeFlashOrLoad();
            }

            @Override
            public void onResponse(ResponseBean<FamilyResponse> response, int id) {
                disMissProgress();
                recyShare.completeFlashOrLoad();
                // When data is null, the old list and create count stay as they were.
                if (response.data != null) {
                    familyList.clear();
                    // Reset first so the count reflects only this response. With no created list,
                    // it stays 0 and creation is allowed.
                    familyCreateNum = 0;
                    if (response.data.create != null && response.data.create.size() > 0) {
                        // For example, 3 created families give a label ending "(3)" followed by
                        // those 3 beans.
                        familyList.add(new FamilyResponseBean("我创建的云盘(" + response.data.create.size() + ")"));
                        familyList.addAll(response.data.create);
                        familyCreateNum = response.data.create.size();
                    }
                    if (response.data.join != null && response.data.join.size() > 0) {
                        familyList.add(new FamilyResponseBean("我加入的云盘(" + response.data.join.size() + ")"));
                        familyList.addAll(response.data.join);
                    }
                    shareCloudAdapter.setData(familyList);
                    recyShare.loadComplete(null);

                    ((CloudFragment) getParentFragment()).familySort(flag);
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_CREATE_FAMILY:
                    requestAllFamily(sort, true);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the new sort so later refreshes and events reuse it, then reloads with the dialog.
     */
    public void familySort(String sort) {
        this.sort = sort;
        requestAllFamily(sort, true);
    }
}
