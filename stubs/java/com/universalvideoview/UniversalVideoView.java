// Stand-in for UniversalVideoView of the com.universalvideoview library the app was built with:
// a FrameLayout holding an android.widget.VideoView, with a fullscreen switch, a
// VideoViewCallback and an attached UniversalMediaController.
package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays one video. The controller set with {@link #setMediaController} is enabled once the video
 * is prepared, and a tap on the video shows or hides it. {@link #setFullscreen} turns the
 * activity to landscape fullscreen (or back to portrait) and reports it through
 * {@link VideoViewCallback#onScaleChange}.
 */
public class UniversalVideoView extends FrameLayout {

    /** Playback events for the hosting screen. */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private final VideoView mVideoView;

    private MediaPlayer mMediaPlayer;

    private UniversalMediaController mMediaController;

    private VideoViewCallback mVideoViewCallback;

    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    private boolean mFullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Playback is handed to a platform VideoView child in this stub, unlike the library's
        // UniversalVideoView, which is itself a SurfaceView and drives its own MediaPlayer.
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                if (mMediaController != null) {
                    mMediaController.setEnabled(true);
                    mMediaController.show();
                }
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaController != null) {
                    mMediaController.show();
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mVideoViewCallback != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        mVideoViewCallback.onBufferingStart(mp);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        mVideoViewCallback.onBufferingEnd(mp);
                    }
                }
                return false;
            }
        });
    }

    /** Attaches the controller; it stays disabled until the video is prepared. */
    public void setMediaController(UniversalMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setEnabled(mMediaPlayer != null);
            controller.hide();
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        mVideoViewCallback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        mMediaPlayer = null;
        mVideoView.setVideoPath(path);
    }

    public void start() {
        mVideoView.start();
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onStart(mMediaPlayer);
        }
    }

    public void pause() {
        mVideoView.pause();
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onPause(mMediaPlayer);
        }
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public void seekTo(int msec) {
        mVideoView.seekTo(msec);
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * Switches the hosting activity between landscape fullscreen and portrait, then tells the
     * controller and the callback.
     */
    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        Activity activity = findActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mMediaController != null) {
            mMediaController.updateViews();
        }
        if (mVideoViewCallback != null) {
            mVideoViewCallback.onScaleChange(fullscreen);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mMediaController != null
                && mMediaController.isEnabled()) {
            mMediaController.toggle();
            return true;
        }
        return mMediaController != null || super.onTouchEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
