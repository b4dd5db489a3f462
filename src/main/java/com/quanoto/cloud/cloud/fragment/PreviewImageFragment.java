/*
 * Shows a swipeable set of file previews in a ViewPager, with a toolbar and a bottom action bar
 * whose buttons act on the page currently shown. Setup reads the preview list, a source code and
 * cloud settings from the arguments, picks which actions are visible and fills the pager. Every
 * click then indexes that same list by the pager's current item. Download results arriving over
 * EventBus update entries in the list. Tapping an image page slides the toolbar and action bar out
 * or back in. EventBus registration in setup is paired with unregistration in onDestroy.
 */
package com.quanoto.cloud.cloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.cloud.adapter.PreviewImagePagerAdapter;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.FileOperateManager;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.download.DownloadInTask;
import com.quanoto.cloud.download.DownloadOptionBack;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.CustomerToolbar;
import com.quanoto.cloud.view.FileOptionView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PreviewImageFragment extends BaseFragment implements RequestOptionListener {

    /**
     * Passed to the more-actions flow. A RESULT_OK with this code in onActivityResult is reported
     * as a successful move and closes the host activity.
     */
    private static final int REQUEST_CODE_MOVE = 1;

    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;

    @Bind(R.id.preview_image)
    ViewPager mPager;

    @Bind(R.id.file_option_view)
    FileOptionView optionView;

    FragmentStatePagerAdapter mAdapter;

    /**
     * Its order matches the pager pages, so the position from mPager.getCurrentItem() indexes it
     * directly.
     */
    private ArrayList<PreviewDetailBean> mDetailBeanList;

    @Bind(R.id.tv_download)
    TextView mDownLoadTabView;
    @Bind(R.id.tv_share)
    TextView mShareTabView;
    @Bind(R.id.tv_delete)
    TextView mDeleteTabView;
    @Bind(R.id.tv_save)
    TextView mSaveTabView;

    public static PreviewImageFragment newInstance() {
        Bundle args = new Bundle();
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read only when detailsSource is 1, where it is passed to optionView.optionShow.
     */
    private String creator;
    private String familyId;
    /**
     * Defaults to 2 when the argument is absent. It is passed to optionShow, save and the more
     * flow.
     */
    private  int cloudType;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_preview_image;
    }

    @Override
    protected void initViewsAndEvents() {
        // Registering here lets image-tap and download events reach the onEventMainThread handlers
        // below.
        EventBus.getDefault().register(this);
        mDetailBeanList = (ArrayList<PreviewDetailBean>) getArguments()
                .getSerializable("key");
        familyId = getArguments().getString("familyId");
        // detailsSource chooses the visible actions. 1 delegates to optionView.optionShow with the
        // creator and "bin". 2, 3 and 5 show only save and download, 4 also shows delete, and 6
        // hides all five. Any other value, including 0 when the key is missing, leaves the
        // layout's own visibility unchanged.
        int detailsSource = getArguments().getInt("detailsSource");
        cloudType = getArguments().getInt("cloudType", 2);
        switch (detailsSource) {
            case 1:
                creator = getArguments().getString("creator");
                optionView.optionShow(cloudType, creator, "bin", false);
                break;
            case 2:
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
        }

        // A missing or empty list gives the adapter an empty list, so the pager is never handed a
        // null source.
        if (mDetailBeanList != null && !mDetailBeanList.isEmpty()) {
            mAdapter = new PreviewImagePagerAdapter(getChildFragmentManager(), mDetailBeanList);
        } else {
            mAdapter = new PreviewImagePagerAdapter(getChildFragmentManager(), new ArrayList<PreviewDetailBean>());
        }
        mPager.setAdapter(mAdapter);
        // The starting page comes from the arguments and is 0 when that key is absent.
        mPager.setCurrentItem(getArguments().getInt(Album.KEY_DETAILBEAN_PREVIEW_INDEX));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Toggles the bars on each image tap, using the toolbar's visibility to decide the direction
     * for both views. When hiding, the toolbar slides from y 0 to -1 of its own height (upward)
     * and the option view from 0 to +1 (downward), each over 200 ms. When showing, they move from
     * -1 and +1 back to 0.
     */
    public void onEventMainThread(ImageViewItemFragment.ImagePreviewClick click) {
        final int duration = 200;
        // Clearing first stops any slide still running from an earlier tap before the new one
        // starts.
        toolbar.clearAnimation();
        optionView.clearAnimation();
        if (toolbar.getVisibility() == View.VISIBLE) {
            Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
            anim.setDuration(duration);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Setting GONE only when the slide ends keeps both views drawn while they
                    // move. The option view is hidden in this same callback because its own
                    // animation has no listener.
                    toolbar.setVisibility(View.GONE);
                    optionView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            toolbar.startAnimation(anim);

            Animation anim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1F);
            anim1.setInterpolator(new AccelerateDecelerateInterpolator());
            anim1.setDuration(duration);
            toolbar.startAnimation(anim);
            optionView.startAnimation(anim1);
        } else {
            // Both views are made visible before their animations start, otherwise the slide-in
            // would not be drawn.
            toolbar.setVisibility(View.VISIBLE);
            optionView.setVisibility(View.VISIBLE);

            Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(duration);
            toolbar.startAnimation(anim);

            Animation anim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0f);
            anim1.setDuration(duration);
            anim1.setInterpolator(new AccelerateDecelerateInterpolator());
            toolbar.startAnimation(anim);
            optionView.startAnimation(anim1);
        }

    }

    @Override
    protected void loadData() {
    }

    /**
     * 开始下载
     */
    private void startDownLoad(PreviewDetailBean previewDetailBean) {
        // A non-empty local path means the file is already on the device, so the user is only told
        // so. Otherwise a download task is queued with the file's id, name, size and cloud type.
        // The path is filled in by the SUCCESS branch of the download event handler, so a tap
        // after a finished download shows the already-downloaded message.
        if (!StringUtil.isNullOrEmpty(previewDetailBean.fileLocalPath)) {
            showToast(getString(R.string.cloud_downloaded_notify_text));
        } else {
            showToast(getString(R.string.cloud_start_download_text));
            DownloadInTask.instance().addTask(previewDetailBean.fileId,
                    previewDetailBean.fileName, previewDetailBean.fileSize, previewDetailBean.isCloudType);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE_MOVE acts: it shows the move-success toast, then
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViewsAndEvents.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Matches a download result to previews by fileId, and every entry with that id is handled.
     * DELETE shows the failure toast. SUCCESS stores the saved path on the entry, which makes
     * later download clicks report the file as already downloaded, and shows where it was saved.
     * Other option values are ignored.
     */
    public void onEventMainThread(DownloadOptionBack optionCallback) {
        for (PreviewDetailBean detailBean : mDetailBeanList) {
            if (detailBean.fileId.equals(optionCallback.info.fileId)) {
                switch (optionCallback.option) {
                    case DownloadOptionBack.DELETE:
                        showToast(getString(R.string.cloud_download_failure));
                        break;
                    case DownloadOptionBack.SUCCESS:
                        detailBean.fileLocalPath = optionCallback.info.filePath;
                        showToast("下载成功,保存至" + optionCallback.info.filePath);
                        LogUtils.e(PreviewImageFragment.class.getSimpleName(), "download path:::" + optionCallback.info.filePath);
                        break;
                }
            }
        }
    }

    @Override
    public void onSuccess(int optionType, FileOptionResponse object) {
        // Only a SAVE success shows a message; other option types succeed silently.
        if (optionType == RequestOptionUtils.SAVE) {
            showToast(getString(R.string.cloud_option_save_success));
        }
    }

    @Override
    public void onError(int optionType) {
        // The save-error message is shown for every failed option type, not just save.
        showToast(getString(R.string.cloud_option_save_error));
    }

    @Nullable
    @OnClick({R.id.tv_share, R.id.tv_save, R.id.tv_download, R.id.tv_delete, R.id.tv_more})
    public void onClick(View v) {
        // Every action below applies to the preview on the page currently shown.
        PreviewDetailBean mDetailBean = mDetailBeanList.get(mPager.getCurrentItem());
        switch (v.getId()) {
            case R.id.tv_save:
                RequestOptionUtils.save(getActivity(), cloudType, mDetailBean.fileId, this);
                break;
            case R.id.tv_download:
                startDownLoad(mDetailBean);
                break;
            case R.id.tv_delete:
                FileOperateManager.doDeleteAction(getActivity(), mDetailBean.fileId, mDetailBean.isCloudType);
                break;
            case R.id.tv_share:
                FileOperateManager.doShareAction(getActivity(), mDetailBean, mPager.getCurrentItem());
                break;
            case R.id.tv_more:
                // The more flow takes a file-list item, so one is built from the preview's fields.
                // isDir is false because each preview is a single file.
                FileListBean.ItemsBean fileBean=new FileListBean.ItemsBean();
                fileBean.fileId=mDetailBean.fileId;
                fileBean.isDir=false;
                fileBean.fileName=mDetailBean.fileName;
                fileBean.fileSize=mDetailBean.fileSize;
                fileBean.fileType=mDetailBean.fileType;
                fileBean.fileExt=mDetailBean.fileExt;
                // Passing REQUEST_CODE_MOVE lets a completed move return to onActivityResult,
                // which then closes the screen.
                RequestOptionUtils.more(_mActivity, this, cloudType, familyId, fileBean, this, REQUEST_CODE_MOVE);
                break;
        }
    }

    /***
     * 动态修改底部布局
     */
    public void setCloudTabItemVisible() {
        // Uses the current page's per-file flags to switch each of the four tabs between VISIBLE
        // and GONE. The more tab is left as it is.
        PreviewDetailBean mDetailBean = mDetailBeanList.get(mPager.getCurrentItem());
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is destroyed.
        ButterKnife.unbind(this);
    }
}
