/*
 * Shows a preview screen for one audio or video file, either a cloud file described by a
 * PreviewDetailBean or a local file given only by a path. initViewsAndEvents reads the fragment
 * arguments, sets which FileOptionView actions show for the caller's source, settles isAudio, then
 * fills in the name, the size and a thumbnail or placeholder. Tapping play launches
 * PreviewVideoPlayActivity with the bean and the current filePath, and onResume restores the play
 * button on return. Download progress arrives through EventBus callbacks matched by fileId, which
 * also set filePath once the file is saved. Save, rename and move results come back through the
 * RequestOptionListener methods and onActivityResult.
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
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.cloud.activity.PreviewVideoPlayActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.FileOperateManager;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.download.DownloadOptionBack;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.FileOptionView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;

public class PreviewVideoFragment extends BaseFragment implements RequestOptionListener {
    /**
     * Request code passed to RequestOptionUtils.more and matched in onActivityResult to recognise
     * the result of a move.
     */
    private static final int REQUEST_CODE_MOVE=1;
    @Bind(R.id.video_name)
    TextView mVideoFileName;
    @Bind(R.id.video_size)
    TextView mVideoFileSize;
    @Bind(R.id.file_progress)
    ProgressBar mProgressBarView;
    @Bind(R.id.tv_download)
    TextView mDownLoadTabView;
    @Bind(R.id.tv_share)
    TextView mShareTabView;
    @Bind(R.id.tv_delete)
    TextView mDeleteTabView;
    @Bind(R.id.tv_save)
    TextView mSaveTabView;
    @Bind(R.id.iv_preview_color)
    ImageView iv_preview_color;
    @Bind(R.id.file_option_view)
    FileOptionView optionView;


    @Bind(R.id.preview_video_play)
    ImageView mPlayView;

    /**
     * 是否为音频
     */
    boolean isAudio=true;

    /**
     * 播放文件
     */
    @OnClick(R.id.preview_video_play)
    public void onPlayEvent() {
        // Hides the play button and clears the dim overlay before leaving; onResume puts both back
        // when this fragment shows again.
        mPlayView.setVisibility(View.GONE);
        iv_preview_color.setBackgroundColor(getResources().getColor(R.color.transparent));
        Intent intent=new Intent(getActivity(), PreviewVideoPlayActivity.class);
        intent.putExtra("key", mDetailBean);
        // filePath is null or empty for a cloud file until a download succeeds, so the player then
        // receives no local path.
        intent.putExtra("path", filePath);
        intent.putExtra("isVideo", isAudio);
        startActivity(intent);
    }

    /**
     * 返回时恢复播放按钮和遮罩
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the play button and the semi-transparent
        // overlay start visible and are restored after returning from the player.
        mPlayView.setVisibility(View.VISIBLE);
        iv_preview_color.setBackgroundColor(getResources().getColor(R.color.color_7f000000));
    }


    @Bind(R.id.preview_video)
    ImageView mPreviewBackgroundView;
    /**
     * 预览实体
     */
    private PreviewDetailBean mDetailBean;
    /**
     * 本地路径
     */
    private String filePath;
    /**
     * Raw path argument; filePath starts from it and is replaced when a download completes.
     */
    private String fileLocalPath;
    private String familyId;
    private String creator;
    /**
     * Defaults to 2 when the arguments omit cloudType; it is passed to optionShow and to the save
     * and more requests.
     */
    private int cloudType;
    private boolean isCloud = false;

    public static PreviewVideoFragment newInstance() {
        // The bundle is empty, so every read in initViewsAndEvents gets its default unless the
        // caller adds keys: isCloud false, detailsSource 0 (the default branch), cloudType 2, and
        // null for the bean and the strings.
        Bundle args = new Bundle();
        PreviewVideoFragment fragment = new PreviewVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_preview_video;
    }

    @Override
    protected void initViewsAndEvents() {
        // This registration pairs with unregister in onDestroy; without it onEventMainThread would
        // get no download updates.
        EventBus.getDefault().register(this);
        isCloud = getArguments().getBoolean("isCloud");
        mDetailBean = (PreviewDetailBean) getArguments().getSerializable("key");
        fileLocalPath = getArguments().getString("path");
        familyId = getArguments().getString("familyId");
        cloudType = getArguments().getInt("cloudType", 2);
        // detailsSource picks which actions show; unlisted values, including 0 when the key is
        // absent, keep the defaults set just below, which show download and share only.
        int source = getArguments().getInt("detailsSource");
        // Defaults are set first, then the switch overrides them for each source.
        optionView.getSaveView().setVisibility(View.GONE);
        optionView.getDownloadView().setVisibility(View.VISIBLE);
        optionView.getShareView().setVisibility(View.VISIBLE);
        optionView.getDeleteView().setVisibility(View.GONE);
        optionView.getMoreView().setVisibility(View.GONE);
        switch (source) {
            case 1:
                creator = getArguments().getString("creator");
                // Source 1 hands visibility to optionShow with the creator and cloudType; the
                // "bin" argument and false are fixed here.
                optionView.optionShow(cloudType, creator, "bin", false);
                break;
            case 2:
            // Sources 2, 3 and 5 show the same pair, save and download; source 4 adds delete, and
            // source 6 hides every action.
            case 3:
                optionView.getSaveView().setVisibility(View.VISIBLE);
                optionView.getDownloadView().setVisibility(View.VISIBLE);
                optionView.getShareView().setVisibility(View.GONE);
                optionView.getDeleteView().setVisibility(View.GONE);
                optionView.getMoreView().setVisibility(View.GONE);
                break;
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
            case 6:
                optionView.getSaveView().setVisibility(View.GONE);
                optionView.getDownloadView().setVisibility(View.GONE);
                optionView.getShareView().setVisibility(View.GONE);
                optionView.getDeleteView().setVisibility(View.GONE);
                optionView.getMoreView().setVisibility(View.GONE);
                break;
            default:
                break;
        }
        //初始化类型
        initType();
        // With no path argument, filePath gets that same null or empty value, so startDownLoad
        // will not treat the file as already downloaded; a detail bean then supplies the name and
        // size.
        if (StringUtil.isNullOrEmpty(fileLocalPath)) {
            if (mDetailBean!=null) {// 详情
                filePath=fileLocalPath;
                mVideoFileName.setText(mDetailBean.fileName);
                mVideoFileSize.setText(Formatter.formatFileSize(getContext(), mDetailBean.fileSize));
            }
        } else {
            filePath=fileLocalPath;
            if (mDetailBean!=null) {// 详情
                mVideoFileName.setText(mDetailBean.fileName);
                mVideoFileSize.setText(Formatter.formatFileSize(getContext(), mDetailBean.fileSize));
            } else {// 本地点击
                // For a local file with no bean, the name comes from the File and the size from
                // available() on a newly opened stream; if opening fails, the exception is printed
                // and the size text stays as the layout set it.
                try {
                    File file=new File(fileLocalPath);
                    mVideoFileName.setText(file.getName());
                    FileInputStream fis=new FileInputStream(file);
                    mVideoFileSize.setText(Formatter.formatFileSize(getContext(), fis.available()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // isAudio is settled by initType before this point; the bean branch reads
        // thumbnailLoc.get(0), so a bean needs at least one thumbnail entry, while a local file
        // gets a placeholder background.
        if (mDetailBean!=null) {
            if (!isAudio) {
                AppContext.getInstance().disPlayImage(getContext(), mDetailBean.thumbnailLoc.get(0), mPreviewBackgroundView, R.mipmap.big_file_audio);
            } else {
                AppContext.getInstance().disPlayImage(getContext(), mDetailBean.thumbnailLoc.get(0), mPreviewBackgroundView, R.mipmap.big_file_video);
            }
        } else {
            if (!isAudio) {
                mPreviewBackgroundView.setBackgroundResource(R.mipmap.big_file_audio);
            } else {
                mPreviewBackgroundView.setBackgroundResource(R.mipmap.big_file_video);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据下载回调更新进度和状态
     *
     * @param optionCallback
     */
    public void onEventMainThread(DownloadOptionBack optionCallback) {
        // Events for other files are ignored, and a local preview with no bean ignores all of
        // them.
        if (mDetailBean != null && mDetailBean.fileId.equals(optionCallback.info.fileId)) {
            switch (optionCallback.option) {
                case DownloadOptionBack.LOADING:
                    // Multiplying by 100 before dividing keeps the integer percentage: 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    mProgressBarView.setProgress((int) (optionCallback.info.completeSize * 100/optionCallback.info.fileSize));
                    break;
                case DownloadOptionBack.DELETE:
                    showToast(getString(R.string.cloud_download_failure));
                    break;
                case DownloadOptionBack.SUCCESS:
                    // Storing the saved path makes later download taps show the already-downloaded
                    // toast and lets the player use the local copy.
                    filePath=optionCallback.info.filePath + optionCallback.info.fileName;
                    showToast(getString(R.string.cloud_download_success));
                    break;
            }
        }
    }

    /**
     * 决定底部Item的是否可见
     */
    public void setCloudTabItemVisible() {
        // Each of the bean's four flags maps straight to VISIBLE or GONE for its tab; mDetailBean
        // must be non-null when this is called.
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

    @Override
    protected void loadData() {

    }

    private void initType() {
        // 本地文件没有预览实体
        if (mDetailBean == null) {
            return;
        }
        // isAudio keeps its previous value, initially true, when the extension is neither audio
        // nor video, and also when there is no bean.
        if (FileUtils.getFileTypeByExt(mDetailBean.fileExt).equals("audio")) {
            isAudio=true;
        } else if (FileUtils.getFileTypeByExt(mDetailBean.fileExt).equals("video")) {
            isAudio=false;
        }
    }

    /**
     * 开始下载逻辑
     */
    private void startDownLoad() {
        // A non-empty filePath, from the path argument or a finished download, means the file is
        // already local, so no task is queued.
        if (!StringUtil.isNullOrEmpty(filePath)) {
            showToast(getString(R.string.cloud_downloaded_notify_text));
            return;
        }
        // The progress bar is shown before the task is added; its value then comes from LOADING
        // events in onEventMainThread.
        mProgressBarView.setVisibility(View.VISIBLE);
        DownloadInTask.instance().addTask(mDetailBean.fileId, mDetailBean.fileName, mDetailBean.fileSize, mDetailBean.isCloudType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful move closes the preview; other request codes and cancelled results
        // fall through unhandled.
        if (resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MOVE:
                    CommonUtils.showToast(R.string.cloud_move_success);
                    _mActivity.finish();
                    break;
            }
        }
    }

    @Nullable
    @OnClick({R.id.tv_save, R.id.tv_download, R.id.tv_delete, R.id.tv_share, R.id.tv_more})
    public void onClick(View v) {
        // Save, delete, share and more read mDetailBean directly and need a cloud preview with a
        // bean; download needs one too unless filePath is already set.
        switch (v.getId()) {
            case R.id.tv_save:
                RequestOptionUtils.save(getActivity(), cloudType, mDetailBean.fileId, PreviewVideoFragment.this);
                break;
            case R.id.tv_download:
                startDownLoad();
                break;
            case R.id.tv_delete:
                FileOperateManager.doDeleteAction(getActivity(), mDetailBean.fileId, mDetailBean.isCloudType);//删除
                break;
            case R.id.tv_share:
                FileOperateManager.doShareAction(getActivity(), mDetailBean);//分享
                break;
            case R.id.tv_more:
                // The more menu works on a list item, so the preview bean's id, name, size, type
                // and extension are copied into a new ItemsBean marked as a file, not a directory.
                FileListBean.ItemsBean fileBean=new FileListBean.ItemsBean();
                fileBean.fileId=mDetailBean.fileId;
                fileBean.isDir=false;
                fileBean.fileName=mDetailBean.fileName;
                fileBean.fileSize=mDetailBean.fileSize;
                fileBean.fileType=mDetailBean.fileType;
                fileBean.fileExt=mDetailBean.fileExt;

                // REQUEST_CODE_MOVE is passed so that a move started from this menu reports back
                // through onActivityResult.
                RequestOptionUtils.more(_mActivity,this,cloudType,familyId,fileBean, PreviewVideoFragment.this,REQUEST_CODE_MOVE);
                break;
        }
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        // Only save and rename are handled; a rename replaces the shown name with the new name
        // carried in responseData.
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                showToast(getString(R.string.cloud_option_save_success));
                break;
            case RequestOptionUtils.RENAME:
                FileOptionResponse<String> name= object;
                mVideoFileName.setText(name.responseData);
                break;
        }
    }

    @Override
    public void onError(int optionType) {
        // Only save failures show a message; other option types end here without feedback.
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                showToast(getString(R.string.cloud_option_save_error));
                break;
        }
    }
}
