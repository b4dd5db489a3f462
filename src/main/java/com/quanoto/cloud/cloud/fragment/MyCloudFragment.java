/*
 * Lists the root-level files of the signed-in user's personal cloud in a pull-to-refresh, paged
 * list and routes per-row actions to helpers. Every load goes through queryFile, which asks
 * RequestOptionUtils for one page under parent "root" with the current sort flag; results come
 * back through onSuccess and onError, chosen by option type. The shared page and currentPosition
 * fields tie requests to their callbacks: actions record the row before starting an async call,
 * and the paging callback clears the list only for page 1. Reloads come from lazy init, pull,
 * load-more, becoming visible, results from move or preview screens, setSort and a RefreshFileBean
 * event.
 */
package com.quanoto.cloud.cloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.cloud.adapter.TypeAndFileAdapter;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.bean.RefreshFileBean;
import com.quanoto.cloud.cloud.bean.RequestQueryFile;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.view.RecycleViewEmptyView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的云家
 */
public class MyCloudFragment  extends BaseLazyMainFragment implements TypeAndFileAdapter.OptionListener, RequestOptionListener {
    /**
     * A result with this code and RESULT_OK reloads the first page.
     */
    public static final int REQUEST_CODE_MOVE = 1;
    /**
     * Passed to Album when opening a preview; a RESULT_OK result with it reloads the first page.
     */
    private static final int REQUEST_CODE_PREVIEW = 1000;

    private XRecycleView recyMyCloud;
    private TypeAndFileAdapter typeAndFileAdapter;
    /**
     * One-based page last requested; load-more raises it before the request, full reloads reset it
     * to 1, and a failed page query rolls it back.
     */
    int page = 1;
    /**
     * Handed to the adapter in setData; changes made here are followed by notifyDataSetChanged.
     */
    private List<FileListBean.ItemsBean> fileList = new ArrayList<>();
    /**
     * Row targeted by the pending delete or rename; -1 means none.
     */
    private int currentPosition = -1;
    /**
     * Sent as the request flag on every query; changed only through setSort.
     */
    private String sort = "0";

    public static MyCloudFragment newInstance() {
        Bundle args = new Bundle();
        MyCloudFragment fragment = new MyCloudFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * First lazy display loads page 1 with a progress dialog.
     */
    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        page = 1;
        refreshData(page, true);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_mycloud_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // Registers for onEventMainThread(RefreshFileBean) below.
        EventBus.getDefault().register(this);
        recyMyCloud = (XRecycleView) findViewById(R.id.recy_my_cloud);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyMyCloud.setEmputyView(new RecycleViewEmptyView(getActivity(),R.string.empty_file,R.mipmap.empty_file));
        recyMyCloud.setLayoutManager(layoutManager);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cloud_item_room_file_header, null);
        recyMyCloud.addHeader(headerView);
        typeAndFileAdapter = new TypeAndFileAdapter(1, this, R.layout.cloud_item_room_file);
        typeAndFileAdapter.setCloudType(1);
        typeAndFileAdapter.setData(fileList);
        recyMyCloud.setAdapter(typeAndFileAdapter);

        // Pull resets to page 1 and load-more asks for the next page, both without a dialog; a
        // failed load-more is rolled back in onError.
        recyMyCloud.setOnXRecycleListener(new XRecycleView.OnXRecycleListener() {
            @Override
            public void onFlash() {
                page = 1;
                refreshData(page, false);
            }

            @Override
            public void onLoadMore() {
                page++;
               refreshData(page, false);
            }
        });

    }
    /**
     * Reacts only to events with no familyId and parent "root", that is changes in this personal
     * root folder, reloading page 1 with a dialog.
     */
    public void onEventMainThread(RefreshFileBean bean) {
        if(TextUtils.isEmpty(bean.familyId)&&"root".equals(bean.fileParent)){
            page = 1;
            refreshData(page,true);
        }

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible points uploads back at "root" and silently reloads page 1.
        if (!hidden) {
            AppContext.getInstance().uploadFileParent = "root";
            page = 1;
            queryFile(page);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both known request codes drop the pending row and reload page 1; a cancelled result or
        // another code changes nothing.
        if(resultCode==Activity.RESULT_OK){
            page=1;
            if(requestCode==REQUEST_CODE_MOVE){
                queryFile(page);
                currentPosition = -1;
            }
            else if (requestCode==REQUEST_CODE_PREVIEW){
                currentPosition=-1;
                queryFile(page);
            }
        }
    }

    @Override
    protected void loadData() {

    }
    /**
     * The dialog shown here is dismissed by disMissProgress in onSuccess or onError.
     */
    public void refreshData(int page, boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog(getString(R.string.common_loading));
        }
        queryFile(page);
    }
    @Override
    public void fileClick(int position) {
        // Directories open a FileFragment on the parent's navigation stack; files open a preview.
        if (fileList.get(position).isDir) {
            ((SupportFragment)getParentFragment()).start(FileFragment.newInstance(fileList.get(position).fileId, fileList.get(position).fileName,1));
        } else {
            if ("picture".equals(fileList.get(position).fileType)) {
                // Only pictures go into the pager, and index maps the clicked row to its place
                // there. Example: rows [dir, picA, doc, picB], click row 3, previewList [picA,
                // picB], index 1.
                ArrayList<PreviewDetailBean> previewList = new ArrayList<PreviewDetailBean>();
                int index = 0;
                for (int i = 0; i < fileList.size(); i++) {
                    if ("picture".equals(fileList.get(i).fileType)) {
                        previewList.add(fileList.get(i).getPreviewDetailBean());
                        if (position == i) {
                            index = previewList.size() - 1;
                        }
                    }
                }
                Album.startPreviewDetailActivityForResult(this, null, previewList, 1, 1, null, REQUEST_CODE_PREVIEW, index);
            } else {
                // A non-picture is previewed on its own.
                PreviewDetailBean previewDetailBean = fileList.get(position).getPreviewDetailBean();
                Album.startPreviewDetailActivityForResult(this, null, previewDetailBean, 1, 1, null,REQUEST_CODE_PREVIEW);
            }
        }
    }

    @Override
    public void save(int position) {
        RequestOptionUtils.save(_mActivity, 1, fileList.get(position).fileId, this);
    }

    @Override
    public void delete(int position) {
        // Recorded so the DELETE success callback removes this row.
        currentPosition = position;
        RequestOptionUtils.deleteSingleWithDialog(getActivity(), 1, fileList.get(position).fileId, this);
    }

    @Override
    public void download(int position) {
        currentPosition = position;
        CommonUtils.showToast(R.string.cloud_download_msg);
        // The download is queued directly, so no callback comes back to this fragment.
        DownloadInTask.instance().addTask(fileList.get(position).getDownloadInfo(1));
    }

    @Override
    public void share(int position) {
        currentPosition = position;
        // Directories cannot be shared; only a toast is shown.
        if (fileList.get(currentPosition).isDir) {
            showToast(getString(R.string.share_not_support_dir));
        } else {
            ShareUtil.getInstance().showShare(getActivity(), fileList.get(currentPosition));
        }
    }

    @Override
    public void more(int position) {
        currentPosition = position;
        RequestOptionUtils.more(getActivity(), this, 1, null, fileList.get(position),this,1);
    }

    @Override
    public void roomSelect(int position) {
        ((SupportFragment)getParentFragment()).start(FileTypeFragment.newInstance(1,position,null,null));
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        // Each handled case ends by resetting currentPosition or by a page load, and the dialog is
        // always dismissed first.
        disMissProgress();
        switch (optionType) {
            // delete
            case RequestOptionUtils.DELETE:
                typeAndFileAdapter.remove(currentPosition);
                currentPosition = -1;
                break;
            // rename
            case RequestOptionUtils.RENAME:
                FileOptionResponse<String> rename = object;
                // The new name from the response replaces the stored one before the list is
                // redrawn.
                fileList.get(currentPosition).fileName = rename.responseData;
                typeAndFileAdapter.remove();
                typeAndFileAdapter.notifyDataSetChanged();
                currentPosition = -1;
                break;
            // paged query
            case RequestOptionUtils.QUERY_PAGE:
                // Stops the pull or load-more animation whatever the result.
                recyMyCloud.completeFlashOrLoad();
                // Page 1 replaces the list; later pages are appended.
                if (page == 1) {
                    fileList.clear();
                }
                typeAndFileAdapter.remove();
                FileOptionResponse<FileListBean> result = object;
                if (result.responseData != null && result.responseData.items != null) {
                    fileList.addAll(result.responseData.items);
                    typeAndFileAdapter.notifyDataSetChanged();
                    int itemCount=result.responseData.items.size();
                    // Fewer than 15 items is taken as the last page. Example: 7 items ends
                    // load-more, while 15 keeps it enabled for another page.
                    if(itemCount==0||itemCount<15){
                        recyMyCloud.loadComplete(null);
                    }else{
                        recyMyCloud.setLoadMoreEnable(true);
                    }
                } else {
                    recyMyCloud.loadComplete(null);
                }
                ((CloudFragment) getParentFragment()).privateSort(sort);
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        disMissProgress();
        switch (optionType) {
            // delete
            case RequestOptionUtils.DELETE:
                CommonUtils.showToast(getString(R.string.common_request_error));
                break;
            // rename
            case RequestOptionUtils.RENAME:
                CommonUtils.showToast(getString(R.string.common_request_error));
                break;
            // paged query
            case RequestOptionUtils.QUERY_PAGE:
                recyMyCloud.completeFlashOrLoad();
                // Rolls the page back so the next load-more asks for the same page again; page 1
                // is never lowered.
                if (page > 1) {
                    page--;
                }
                CommonUtils.showToast(getString(R.string.common_request_error));
                break;
        }

    }

    /**
     * A new sort flag restarts from page 1 without a dialog.
     */
    public void setSort(String sort) {
        this.sort=sort;
        page=1;
        queryFile(page);
    }

    /**
     * The parameter shadows the page field; callers pass the field's current value.
     */
    private void queryFile(int page) {
        RequestQueryFile requestQueryFile = new RequestQueryFile();
        requestQueryFile.userName = AppContext.getInstance().getUsername();
        requestQueryFile.fileParent = "root";
        requestQueryFile.flag = sort;
        RequestOptionUtils.queryPagedFiles(requestQueryFile, page, this);
    }

}
