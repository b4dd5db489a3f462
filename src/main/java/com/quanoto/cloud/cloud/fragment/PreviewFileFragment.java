/*
 * Shows one file for preview, with its name, size, a progress bar and a row of option tabs.
 * initViewsAndEvents reads the arguments, picks the visible tabs by "detailsSource" and fills in
 * the name and size. An icon tap opens the local copy if there is one and otherwise queues a
 * download; DownloadOptionBack events then drive the progress bar, and on success the path is
 * stored and the file opened. Tab taps go to RequestOptionUtils or FileOperateManager, whose
 * results return through onSuccess, onError and onActivityResult. The fragment is registered with
 * EventBus in initViewsAndEvents and unregistered in onDestroy.
 */
package com.quanoto.cloud.cloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.FileOperateManager;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.download.DownloadOptionBack;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.MediaFileUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.FileOptionView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;

/**
 * 预览文件
 */
public class PreviewFileFragment extends BaseFragment implements RequestOptionListener {
    /**
     * Passed to RequestOptionUtils.more; onActivityResult checks it to report a successful move
     * and close the activity.
     */
    private static final int REQUEST_CODE_MOVE = 1;
    @Bind(R.id.file_progress)
    ProgressBar mProgressBarView;
    @Bind(R.id.file_icon)
    ImageView mIconView;
    @Bind(R.id.file_name)
    TextView mNameView;
    @Bind(R.id.file_size)
    TextView mSizeView;
    @Bind(R.id.tv_download)
    TextView mDownLoadTabView;
    @Bind(R.id.tv_share)
    TextView mShareTabView;
    @Bind(R.id.tv_delete)
    TextView mDeleteTabView;
    @Bind(R.id.tv_save)
    TextView mSaveTabView;
    @Bind(R.id.file_option_view)
    FileOptionView optionView;
    /**
     * Read from the "key" argument and null when that key is missing; initViewsAndEvents and
     * onEventMainThread test for null before using it.
     */
    private PreviewDetailBean mDetailBean;
    /**
     * Null or empty means no local copy yet; a download SUCCESS event sets it, after which icon
     * taps open the file instead of downloading.
     */
    private String fileLocalPath;
    private boolean isCloud = false;
    private String familyId;
    /**
     * Defaults to 2 when the "cloudType" argument is missing; it is passed to optionShow, save and
     * more.
     */
    private int cloudType;
    /**
     * Only read when detailsSource is 1.
     */
    private String creator;

    @OnClick(R.id.tv_save)
    public void onSaveClickEvent() {
    }

    /**
     * 下载
     */
    @OnClick(R.id.tv_download)
    public void onDownLoadEvent() {
        // A nonempty path means a local copy already exists, so the tap only shows a notice and no
        // second download is queued.
        if (!StringUtil.isNullOrEmpty(fileLocalPath)) {
            showToast(getString(R.string.cloud_downloaded_notify_text));
        } else {
            startDownLoad();
        }
    }

    /**
     * 点击打开文件事件
     * 如果文件已经下载完成了的就直接点击内容区域打开文件
     */
    @OnClick(R.id.file_icon)
    public void onIconEvent() {
        if (StringUtil.isNullOrEmpty(fileLocalPath)) {//文件还没下载
            startDownLoad();
        } else {
            // Hands the stored path to startAppWithPath, which reports failures by toast.
            startAppWithPath(fileLocalPath);
        }
    }

    public static PreviewFileFragment newInstance() {
        // The bundle starts empty, so callers must add the keys that initViewsAndEvents reads;
        // each missing key gives false, null or 0, and cloudType gives 2.
        Bundle args = new Bundle();
        PreviewFileFragment fragment = new PreviewFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_preview_file;
    }

    @Override
    protected void initViewsAndEvents() {
        // Registering here lets onEventMainThread receive download progress for this file until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        isCloud = getArguments().getBoolean("isCloud");
        mDetailBean = (PreviewDetailBean) getArguments().getSerializable("key");
        fileLocalPath = getArguments().getString("path");
        familyId = getArguments().getString("familyId");
        int source = getArguments().getInt("detailsSource");
        // Default tab set of download and share, which stays for sources without a case below,
        // such as 0.
        optionView.getSaveView().setVisibility(View.GONE);
        optionView.getDownloadView().setVisibility(View.VISIBLE);
        optionView.getShareView().setVisibility(View.VISIBLE);
        optionView.getDeleteView().setVisibility(View.GONE);
        optionView.getMoreView().setVisibility(View.GONE);
        cloudType = getArguments().getInt("cloudType", 2);

        // the option tabs shown depend on where the preview was opened from
        switch (source) {
            // Sources 2, 3 and 5 all end with only save and download visible.
            case 2:
            case 3:
                optionView.getSaveView().setVisibility(View.VISIBLE);
                optionView.getDownloadView().setVisibility(View.VISIBLE);
                optionView.getShareView().setVisibility(View.GONE);
                optionView.getDeleteView().setVisibility(View.GONE);
                optionView.getMoreView().setVisibility(View.GONE);
                break;
            // Same as 2 and 3, with delete also shown.
            case 4:
                optionView.getSaveView().setVisibility(View.VISIBLE);
                optionView.getDownloadView().setVisibility(View.VISIBLE);
                optionView.getShareView().setVisibility(View.GONE);
                optionView.getDeleteView().setVisibility(View.VISIBLE);
                optionView.getMoreView().setVisibility(View.GONE);
                break;
            case 5:
                optionView.getSaveView().setVisibility(View.VISIBLE);
                optionView.getDownloadView().setVisibility(View.VISIBLE);
                optionView.getShareView().setVisibility(View.GONE);
                optionView.getDeleteView().setVisibility(View.GONE);
                optionView.getMoreView().setVisibility(View.GONE);
                break;
            // Source 6 hides every tab.
            case 6:
                optionView.getSaveView().setVisibility(View.GONE);
                optionView.getDownloadView().setVisibility(View.GONE);
                optionView.getShareView().setVisibility(View.GONE);
                optionView.getDeleteView().setVisibility(View.GONE);
                optionView.getMoreView().setVisibility(View.GONE);
                break;
            case 1:
                // The only source that reads "creator"; the tab choice is left to
                // optionView.optionShow.
                creator = getArguments().getString("creator");
                optionView.optionShow(cloudType, creator, "bin", false);
                break;
            default:
                break;
        }

        // Name and size come from the detail bean whenever it exists; the file on disk is used
        // only when a path is given and the bean is missing.
        if (StringUtil.isNullOrEmpty(fileLocalPath)) {//文件还没下载
            if (mDetailBean != null) {
                mNameView.setText(mDetailBean.fileName);
                mSizeView.setText(Formatter.formatFileSize(getContext(), mDetailBean.fileSize));
            }
        } else {
            if (mDetailBean != null) {
                mNameView.setText(mDetailBean.fileName);
                mSizeView.setText(Formatter.formatFileSize(getContext(), mDetailBean.fileSize));
            } else {
                File file = new File(fileLocalPath);
                mNameView.setText(file.getName());
                try {
                    FileInputStream fis = new FileInputStream(file);
                    // For a FileInputStream just opened, available() gives the remaining bytes, so
                    // the whole file length; if the open fails, the trace is printed and the size
                    // text stays unchanged.
                    mSizeView.setText(Formatter.formatFileSize(getContext(), fis.available()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the progress bar and queues a download by id, name, size and cloud type; progress
     * comes back through onEventMainThread and needs mDetailBean to be set.
     */
    private void startDownLoad() {
        mProgressBarView.setVisibility(View.VISIBLE);
        DownloadInTask.instance().addTask(mDetailBean.fileId, mDetailBean.fileName, mDetailBean.fileSize, mDetailBean.isCloudType);
    }

    private void startAppWithPath(String path) {
        // Status 0 shows the no-app notice and 1 the open-failed notice; any other status shows
        // nothing.
        int status = MediaFileUtils.startAppWithPath(getContext(), path);
        if (status == 0) {
            showToast(getString(R.string.cloud_preview_unapp_text));
        } else if (status == 1) {
            showToast(getString(R.string.cloud_preview_open_fail));
        }
    }

    @Override
    protected void loadData() {
    }

    @Nullable
    @OnClick({R.id.tv_download, R.id.tv_delete, R.id.tv_save, R.id.tv_share, R.id.tv_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save://保存
                RequestOptionUtils.save(getActivity(), cloudType, mDetailBean.fileId, this);
                break;
            case R.id.tv_share://分享
                FileOperateManager.doShareAction(getActivity(), mDetailBean);
                break;
            case R.id.tv_download://下载
                // handled in onDownLoadEvent for the same tap
                break;
            case R.id.tv_delete://删除
                FileOperateManager.doDeleteAction(getActivity(), mDetailBean.fileId, mDetailBean.isCloudType);
                break;
            case R.id.tv_more: {
                // Builds a list item from the detail bean, always as a file (isDir false), for the
                // more menu.
                FileListBean.ItemsBean fileBean = new FileListBean.ItemsBean();
                fileBean.fileId = mDetailBean.fileId;
                fileBean.isDir = false;
                fileBean.fileName = mDetailBean.fileName;
                fileBean.fileSize = mDetailBean.fileSize;
                fileBean.fileType = mDetailBean.fileType;
                fileBean.fileExt = mDetailBean.fileExt;
                // REQUEST_CODE_MOVE is passed here, the code that onActivityResult checks to
                // detect a finished move.
                RequestOptionUtils.more(_mActivity, this, cloudType, familyId, fileBean, this, REQUEST_CODE_MOVE);
            }
            break;
        }
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {

        // SAVE shows a toast and RENAME uses the response data as the new name; other option types
        // are ignored.
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                showToast(getString(R.string.cloud_option_save_success));
                break;
            case RequestOptionUtils.RENAME:
                mNameView.setText((String) object.responseData);
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        // Only SAVE failures are reported; errors for other options stay silent.
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                showToast(getString(R.string.cloud_option_save_error));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_CODE_MOVE does anything: it shows the move notice and
        // finishes the hosting activity.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MOVE:
                    CommonUtils.showToast(R.string.cloud_move_success);
                    _mActivity.finish();
                    break;
            }
        }
    }

    /**
     * EventBus calls this on the main thread; events whose fileId is not this file's are ignored.
     */
    public void onEventMainThread(DownloadOptionBack optionCallback) {
        if (mDetailBean != null && mDetailBean.fileId.equals(optionCallback.info.fileId)) {
            switch (optionCallback.option) {
                case DownloadOptionBack.LOADING:
                    // Percent done with multiplication before division so integer math keeps
                    // precision, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
                    mProgressBarView.setProgress((int) ((optionCallback.info.completeSize * 100) / optionCallback.info.fileSize));
                    break;
                case DownloadOptionBack.DELETE:
                    showToast(getString(R.string.cloud_download_failure));
                    break;
                case DownloadOptionBack.SUCCESS:
                    // Directory and name are joined directly, e.g. "/dl/" + "a.pdf" gives
                    // "/dl/a.pdf"; the stored path makes later download taps only show a notice.
                    fileLocalPath = optionCallback.info.filePath + optionCallback.info.fileName;
                    showToast(getString(R.string.cloud_download_success));
                    startAppWithPath(optionCallback.info.filePath + optionCallback.info.fileName);
                    break;
            }
        }
    }

    /**
     * Sets the download, delete, share and save tab views straight from the bean's flags, each
     * flag mapping to one tab; mDetailBean must be set and the views bound.
     */
    public void setCloudTabItemVisible() {
        if (mDetailBean.isDownloadVisible) {
            mDownLoadTabView.setVisibility(View.VISIBLE);
        } else {
            mDownLoadTabView.setVisibility(View.GONE);
        }
        if (mDetailBean.isDeleteVisible) {
            mDeleteTabView.setVisibility(View.VISIBLE);
        } else {
            mDeleteTabView.setVisibility(View.GONE);
        }
        if (mDetailBean.isShareVisible) {
            mShareTabView.setVisibility(View.VISIBLE);
        } else {
            mShareTabView.setVisibility(View.GONE);
        }
        if (mDetailBean.isSaveVisible) {
            mSaveTabView.setVisibility(View.VISIBLE);
        } else {
            mSaveTabView.setVisibility(View.GONE);
        }
    }
}
