/*
 * Lists chat files or family-library files in a RecyclerView and lets the user preview, save,
 * delete or download them. A factory method records the mode in the arguments as source.
 * initViewsAndEvents builds the adapter over fileList, and loadData asks RequestOptionUtils for
 * page 1 with this fragment as the listener. Results come back through onSuccess and onError,
 * which refill or trim fileList, notify the adapter and set the empty or success page state.
 * Selection lives in each item's selected flag and is reported to the hosting ChatFileActivity.
 */
package com.quanoto.cloud.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseLazyPageStateFragment;
import com.quanoto.cloud.chat.activity.ChatFileActivity;
import com.quanoto.cloud.chat.adapter.ChatFileAdapter;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.listener.FileOptionListener;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘文件操作调用
 */
public class ChatFileFragment extends BaseLazyPageStateFragment implements FileOptionListener, RequestOptionListener {
    @Bind(R.id.recy_file)
    RecyclerView recyFile;
    private ChatFileAdapter adapter;
    /**
     * Reset to 1 on every load; nothing here advances it.
     */
    private int pageNo;
    /**
     * Row waiting for a delete result; -1 means none.
     */
    private int currentPosition = -1;
    private boolean selectAll;
    private List<FileListBean.ItemsBean> fileList = new ArrayList<>();
    private boolean isMultiSelect = false;
    /**
     * -1 for chat files and DOC_LIBRARY for the library; it chooses the query arguments and the
     * preview mode.
     */
    private int source;
    private static final int DOC_LIBRARY = 2;

    /**
     * 个人和家庭的聊天界面的云盘文件界面
     *
     */
    public static ChatFileFragment newInstance(String fromUser, String toUser, String familyId, String fileType) {
        Bundle bundle = new Bundle();
        bundle.putString("toUser", toUser);
        bundle.putString("fromUser", fromUser);
        bundle.putString("familyId", familyId);
        bundle.putString("fileType", fileType);
        bundle.putInt("source", -1);
        ChatFileFragment fragment = new ChatFileFragment();
        fragment.setArguments(bundle);
        // The field is set as well as the argument so that source is correct before any lifecycle
        // call; only the argument survives when the system recreates the fragment.
        fragment.source = -1;
        return fragment;
    }

    /**
     * 家庭聊天时，家庭文档文件界面
     *
     */
    public static ChatFileFragment newInstanceFromLibrary(String toUser, String familyId) {
        Bundle bundle = new Bundle();
        bundle.putString("toUser", toUser);
        bundle.putString("familyId", familyId);
        // No fromUser or fileType is stored here, so loadData reads both as null in library mode.
        bundle.putInt("source", DOC_LIBRARY);
        ChatFileFragment fragment = new ChatFileFragment();
        fragment.setArguments(bundle);
        fragment.source = DOC_LIBRARY;
        return fragment;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.chat_file_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        recyFile.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatFileAdapter(this, this);
        adapter.setData(fileList);
        // Read again from the arguments because the value the factory set on the field is lost
        // when the fragment is recreated.
        source = getArguments().getInt("source", -1);
        adapter.setSource(source);
        adapter.setMultiSelect(isMultiSelect);
        recyFile.setAdapter(adapter);
        setContent(recyFile);
    }

    @Override
    protected void loadData() {
        pageNo = 1;
        source = getArguments().getInt("source", -1);
        String toUser = getArguments().getString("toUser");
        String fromUser = getArguments().getString("fromUser");
        String fileType = getArguments().getString("fileType");
        String familyId = getArguments().getString("familyId");
        // Library mode sends the logged-in user as the sender and 0 in the last numeric slot; chat
        // mode sends the stored fromUser and 1.
        if (source == DOC_LIBRARY) {
            RequestOptionUtils.queryChatFile(pageNo, AppContext.getInstance().getUsername(), toUser, familyId, fileType, null, 0, this);
        } else {
            RequestOptionUtils.queryChatFile(pageNo, fromUser, toUser, familyId, fileType, null, 1, this);
        }

    }

    /**
     * Before the view exists only the field is set, and initViewsAndEvents hands it to the adapter
     * later.
     */
    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
        if (adapter != null) {
            adapter.setMultiSelect(multiSelect);
        }
    }

   //设置是否全部全部选中
    public void setSelectFlag(boolean flag) {
        selectAll = flag;
        // The host must be ChatFileActivity, or the cast throws ClassCastException.
        if (flag) {
            ((ChatFileActivity) _mActivity).setSelectAll();
        } else {
            ((ChatFileActivity) _mActivity).setSelectNone();
        }
    }
  //获取是否全部选中
    public boolean getSelectFlag() {
        return selectAll;
    }

    /**
     * Uses adapter, so it works only after initViewsAndEvents has run.
     */
    public void setSelectAll() {
        for (FileListBean.ItemsBean file : fileList) {
            file.selected = true;
        }
        selectAll = true;
        adapter.notifyDataSetChanged();
    }

    public void setSelectNone() {
        for (FileListBean.ItemsBean file : fileList) {
            file.selected = false;
        }
        selectAll = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list of the selected items in display order; it is empty when nothing is
     * selected.
     */
    public List<FileListBean.ItemsBean> getSelectFile() {
        List<FileListBean.ItemsBean> fileSelect = new ArrayList<>();
        for (FileListBean.ItemsBean file : fileList) {
            if (file.selected) {
                fileSelect.add(file);
            }
        }
        return fileSelect;
    }

    public void refresh() {
        loadData();
    }


    @Override
    public void fileClick(int position) {
        if (source == DOC_LIBRARY) {
            //库中文档文件详情
            PreviewDetailBean bean = fileList.get(position).getPreviewDetailBean();
            // The two branches of fileClick differ only in the first preview argument, 5 here and
            // 4 for chat files.
            if ("picture".equals(bean.fileType)) {
                ArrayList<PreviewDetailBean> previewList = new ArrayList<>();
                int index = 0;
                // Only picture items go into the preview list, so index maps the clicked position
                // to its place among the pictures. For example, types file, picture, picture with
                // position 2 give a two-item list and index 1.
                for (int i = 0; i < fileList.size(); i++) {
                    if ("picture".equals(fileList.get(i).fileType)) {
                        previewList.add(fileList.get(i).getPreviewDetailBean());
                        if (position == i) {
                            index = previewList.size() - 1;
                        }
                    }
                }
                Album.startPreviewDetailActivity(getActivity(), 5, previewList, index);
            } else {
                //库中文档文件详情
                Album.startPreviewDetailActivity(getActivity(), 5, bean);
            }

        } else {
            //聊天文件详情
            PreviewDetailBean bean = fileList.get(position).getPreviewDetailBean();
            if ("picture".equals(bean.fileType)) {
                ArrayList<PreviewDetailBean> previewList = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < fileList.size(); i++) {
                    if ("picture".equals(fileList.get(i).fileType)) {
                        previewList.add(fileList.get(i).getPreviewDetailBean());
                        if (position == i) {
                            index = previewList.size() - 1;
                        }
                    }
                }
                Album.startPreviewDetailActivity(getActivity(), 4, previewList, index);
            } else {
                Album.startPreviewDetailActivity(getActivity(), 4, bean);
            }
        }
    }

    @Override
    public void save(int position) {
        RequestOptionUtils.save(_mActivity, 2, fileList.get(position).fileId, this);
    }

    @Override
    public void delete(int position) {
        // Saved so that the DELETE branch of onSuccess knows which row to drop.
        currentPosition = position;
        RequestOptionUtils.deleteSingleWithDialog(getContext(), 2, fileList.get(position).fileId, this);
    }

    @Override
    public void download(int position) {
        CommonUtils.showToast(R.string.cloud_download_msg);
        // getDownloadInfo gets 2, the same value that save and delete pass to RequestOptionUtils.
        DownloadInTask.instance().addTask(fileList.get(position).getDownloadInfo(2));
    }

    @Override
    public void share(int position) {

    }

    @Override
    public void more(int position) {

    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        switch (optionType) {
            case RequestOptionUtils.QUERY:
                // Cleared first so that a reload replaces the rows instead of adding to them.
                fileList.clear();
                FileOptionResponse<FileListBean> data = object;
                if (data.responseData != null) {
                    fileList.addAll(data.responseData.items);
                }
                adapter.notifyDataSetChanged();
                break;
            case RequestOptionUtils.SAVE:
                showToast(getString(R.string.cloud_option_save_success));
                break;
            case RequestOptionUtils.DELETE:
                // Depends on currentPosition set by delete(); with -1, fileList.remove throws
                // IndexOutOfBoundsException.
                adapter.remove();
                fileList.remove(currentPosition);
                adapter.notifyItemRemoved(currentPosition);
                currentPosition = -1;
                break;
            case RequestOptionUtils.QUERY_CHAT_FILE:
                fileList.clear();
                FileOptionResponse<List<FileListBean.ItemsBean>> dataQueryFile = object;
                if (dataQueryFile.responseData != null) {
                    fileList.addAll(dataQueryFile.responseData);
                    adapter.notifyDataSetChanged();
                }
                // The page state follows the final list size, so a null or empty response shows
                // the empty state.
                if (fileList.size() == 0) {
                    setDataEmpty();
                } else {
                    setSuccess();
                }
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        switch (optionType) {
            case RequestOptionUtils.QUERY_CHAT_FILE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
            case RequestOptionUtils.QUERY:
                // The empty state replaces the page only when nothing was loaded before; rows
                // already shown stay visible.
                if (fileList.size() == 0) {
                    setDataEmpty();
                }
                CommonUtils.showToast(R.string.common_request_error);
                break;
            case RequestOptionUtils.SAVE:
                CommonUtils.showToast(R.string.common_request_error);
                break;
            case RequestOptionUtils.DELETE:
                CommonUtils.showToast(R.string.common_request_error);
                break;

        }
    }
}
