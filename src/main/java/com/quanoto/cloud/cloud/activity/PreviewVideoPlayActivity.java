/*
 * Plays a preview of either a local file or a remote stream. initViewsAndEvents reads a path, an
 * isVideo flag and a detail bean from the intent. If neither a local path nor a usable stream is
 * present, it toasts and finishes; otherwise it resolves playUri and path and calls initVideoView.
 * When isVideo is true, initVideoView plays through the platform VideoView; when false, it hands
 * the path to playVideo on the UniversalVideoView. onScaleChange, onBackPressed and switchTitleBar
 * share isFullscreen and cachedHeight to switch between fullscreen and the sized layout.
 */
package com.quanoto.cloud.cloud.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class PreviewVideoPlayActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {

    private static final String TAG = PreviewVideoPlayActivity.class.getSimpleName();
    /**
     * Bundle key under which mSeekPosition is saved and restored.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    @Bind(R.id.partent)
    RelativeLayout mPartentView;

    @Bind(R.id.head_layout)
    View mHeadView;

    @Bind(R.id.rl_audio)
    RelativeLayout rl_audio;

    // 音频播放
    @Bind(R.id.vv_audio)
    VideoView vv_audio;

    //视频播放
    @Bind(R.id.videoView)
    UniversalVideoView mVideoViewNew;

    @Bind(R.id.media_controller)
    UniversalMediaController mMediaController;

    @Bind(R.id.bottom_layout)
    View mBottomLayout;

    @Bind(R.id.video_layout)
    View mVideoLayout;

    @Bind(R.id.rl_video)
    RelativeLayout rl_video;

    /**
     * When true, initVideoView shows rl_audio and plays through vv_audio; when false, it shows
     * rl_video and uses mVideoViewNew.
     */
    private boolean isVideo;

    /**
     * Height for the non-fullscreen layout at a 720:405 ratio of the layout width, set in
     * setVideoAreaSize; for a width of 1080 it is (int)(1080*405/720) = 607. It stays 0 until that
     * posted runnable has run.
     */
    private int cachedHeight;

    private int mSeekPosition;

    private boolean isFullscreen;

    private String filePath;

    /**
     * Default target under external storage; replaced whenever a local path or an audio/video
     * stream resolves.
     */
    private Uri playUri = Uri.parse(Environment.getExternalStorageDirectory() +
            "/download_tmp_preview/previewVideo/q.mp4");

    private Context mContext;

    private PreviewDetailBean mDetailBean;

    /**
     * Resolved play location that initVideoViewNew passes to playVideo; it stays null for a
     * network file whose type is neither audio nor video.
     */
    private String path;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_preview_videoplay;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mContext = this;
        setStatusBar();
        setTitle(getString(R.string.common_detail));
        //本地文件传过来的
        filePath = getIntent().getStringExtra("path");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        mDetailBean = (PreviewDetailBean) getIntent().getSerializableExtra("key");

        //既没有本地文件，也没有可用的播放地址
        if (StringUtil.isNullOrEmpty(filePath) && (mDetailBean == null ||
                StringUtil.isNullOrEmpty(mDetailBean.streamLoc) || mDetailBean.streamLoc.contains("null"))) {
            showToast(getString(R.string.cloud_play_error_text));
            finish();
        } else {//本地文件或者从网上播放
            //如果filepath为空，说明是网络文件，需要从网络取
            if (StringUtil.isNullOrEmpty(filePath)) {
                // Only the audio and video file types set playUri and path; any other type keeps
                // the default playUri and leaves path null.
                if (mDetailBean != null) {
                    String type = FileUtils.getFileTypeByPath(mDetailBean.fileName);
                    if ("audio".equals(type)) {
                        playUri = Uri.parse(mDetailBean.streamLoc);
                        path = mDetailBean.streamLoc;
                    } else if ("video".equals(type)) {
                        playUri = Uri.parse(mDetailBean.streamLoc);
                        path = mDetailBean.streamLoc;
                    }
                }
            } else {
                // 本地存在播放的情况(或者下载)
                playUri = Uri.parse(filePath);
                path = filePath;
            }

            // Runs only in the accepted branch, so the views are never configured after finish().
            initVideoView();

        }


    }

    private void initVideoView() {
        //音频播放
        if (isVideo) {
            rl_audio.setVisibility(View.VISIBLE);
            vv_audio.setVisibility(View.VISIBLE);
            rl_video.setVisibility(View.GONE);


            vv_audio.setMediaController(new MediaController(this));
            // On completion the MediaPlayer is rewound to 0 (see MyPlayerOnCompletionListener), so
            // pressing play again starts over.
            vv_audio.setOnCompletionListener(new MyPlayerOnCompletionListener());

            vv_audio.setVideoURI(playUri);

            vv_audio.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //准备播放事件监听器
                @Override
                public void onPrepared(MediaPlayer mp) {

                }
            });

            // Returning true marks the error as handled, so the platform does not also fire the
            // completion listener; the toast, stop and finish run instead.
            vv_audio.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int arg1, int arg2) {
                    showToast(PreviewVideoPlayActivity.this.getString(R.string.cloud_play_error_text));
                    vv_audio.stopPlayback();
                    finish();
                    return true;
                }
            });
            // Called straight after setVideoURI; the platform VideoView starts once preparation
            // finishes.
            vv_audio.start();
            vv_audio.requestFocus();

        } else {
            //视频播放
            rl_video.setVisibility(View.VISIBLE);
            vv_audio.setVisibility(View.GONE);


            // Only the video branch reaches the UniversalVideoView setup.
            initVideoViewNew();

        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * 播放视频
     */

    private void initVideoViewNew() {
        // Only a detail bean starts playback here. A local filePath without a bean leaves the
        // UniversalVideoView idle. Without a resolved path the bean's stream is played.
        if (mDetailBean != null) {
            playVideo(path != null ? path : mDetailBean.streamLoc);
        }
    }

    /**
     * Posts the work to the view's queue so that getWidth returns the measured width rather than 0
     * before layout; the path is therefore set on the video view only after this runs.
     */
    private void setVideoAreaSize(final String playPath) {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the first layout fills the parent,
                // while cachedHeight is kept for onScaleChange.
                videoLayoutParams.width = -1;
                videoLayoutParams.height = -1;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoViewNew.setVideoPath(playPath);
                mVideoViewNew.requestFocus();

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The platform calls this only with a saved bundle, so savedInstanceState is non-null
        // here.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    /**
     * Implement VideoViewCallback
     */

    @Override
    public void onScaleChange(boolean isFullscreen) {

        // Stored for onBackPressed, which uses it to leave fullscreen before closing.
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.GONE);

        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = -1;
            // Falls back to cachedHeight; if the layout runnable has not run yet, this height is
            // 0.
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.VISIBLE);
        }

        switchTitleBar(!isFullscreen);
    }

    private void switchTitleBar(boolean show) {
        // The support action bar is null when the theme provides none, in which case nothing is
        // toggled.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// steam start loading
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// steam end loading
    }

    @Override
    public void onBackPressed() {
        // The first Back press leaves fullscreen through the video view; only a Back press outside
        // fullscreen closes the activity.
        if (this.isFullscreen) {
            mVideoViewNew.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The controller is attached but disabled, the size and path are posted, and then the callback
     * and completion listener are set. start() is called in the same pass, before the posted
     * runnable supplies the path.
     */
    public void playVideo(String playPath) {
        mVideoViewNew.setMediaController(mMediaController);
        mMediaController.setEnabled(false);
        setVideoAreaSize(playPath);
        mVideoViewNew.setVideoViewCallback(this);
        mVideoViewNew.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
            }
        });
        mVideoViewNew.start();
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Rewinds the finished audio so the next play starts from the beginning.
            mp.seekTo(0);
        }
    }
}
