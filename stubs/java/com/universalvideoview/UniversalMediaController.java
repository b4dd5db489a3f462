// Stand-in for UniversalMediaController of the com.universalvideoview library the app was built
// with: an overlay placed over a UniversalVideoView in the layout, with play/pause, a seek bar,
// the times and a fullscreen switch, all built in code.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The bar at the bottom is hidden until {@link #show()} (or a tap) and hides again after three
 * seconds. While disabled (e.g. until the video is prepared) taps and buttons do nothing.
 */
public class UniversalMediaController extends FrameLayout {

    private static final int SHOW_TIMEOUT_MS = 3000;

    private static final int PROGRESS_INTERVAL_MS = 500;

    private static final int SEEK_MAX = 1000;

    private UniversalVideoView mPlayer;

    private final LinearLayout mBar;

    private final ImageButton mPauseButton;

    private final TextView mCurrentTime;

    private final SeekBar mProgress;

    private final TextView mEndTime;

    private final TextView mFullscreenButton;

    private boolean mDragging;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateViews();
            if (isShowing()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The controls are built in code as one bottom bar with no title, loading or error views,
     * unlike the library's controller, which inflates them from its own layout resource.
     */
    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        mBar.setBackgroundColor(0x99000000);

        mPauseButton = new ImageButton(context);
        mPauseButton.setBackgroundColor(Color.TRANSPARENT);
        mPauseButton.setImageResource(android.R.drawable.ic_media_play);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
                show();
            }
        });
        mBar.addView(mPauseButton);

        mCurrentTime = newTimeView(context);
        mBar.addView(mCurrentTime);

        mProgress = new SeekBar(context);
        mProgress.setMax(SEEK_MAX);
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    int position = (int) ((long) mPlayer.getDuration() * progress / SEEK_MAX);
                    mPlayer.seekTo(position);
                    mCurrentTime.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                removeCallbacks(mHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show();
            }
        });
        mBar.addView(mProgress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mEndTime = newTimeView(context);
        mBar.addView(mEndTime);

        mFullscreenButton = newTimeView(context);
        mFullscreenButton.setText("全屏");
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    mPlayer.setFullscreen(!mPlayer.isFullscreen());
                    show();
                }
            }
        });
        mBar.addView(mFullscreenButton);

        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        mBar.setVisibility(GONE);
    }

    private static TextView newTimeView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    /** Called by UniversalVideoView.setMediaController. */
    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        updateViews();
    }

    /** Shows the bar for three seconds (kept while paused). */
    public void show() {
        if (!isEnabled()) {
            return;
        }
        mBar.setVisibility(VISIBLE);
        updateViews();
        removeCallbacks(mProgressRunnable);
        post(mProgressRunnable);
        removeCallbacks(mHideRunnable);
        if (mPlayer != null && mPlayer.isPlaying()) {
            postDelayed(mHideRunnable, SHOW_TIMEOUT_MS);
        }
    }

    public void hide() {
        mBar.setVisibility(GONE);
        removeCallbacks(mHideRunnable);
        removeCallbacks(mProgressRunnable);
    }

    public boolean isShowing() {
        return mBar.getVisibility() == VISIBLE;
    }

    /** Shows the bar if hidden, hides it if shown. */
    public void toggle() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mPauseButton.setEnabled(enabled);
        mProgress.setEnabled(enabled);
        mFullscreenButton.setEnabled(enabled);
        if (!enabled) {
            hide();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggle();
        }
        return true;
    }

    private void togglePause() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updateViews();
    }

    /** Refreshes the button icons, the times and the seek bar from the player. */
    void updateViews() {
        if (mPlayer == null) {
            return;
        }
        mPauseButton.setImageResource(mPlayer.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mFullscreenButton.setText(mPlayer.isFullscreen() ? "退出全屏" : "全屏");
        if (mDragging) {
            return;
        }
        int position = Math.max(0, mPlayer.getCurrentPosition());
        int duration = Math.max(0, mPlayer.getDuration());
        mCurrentTime.setText(formatTime(position));
        mEndTime.setText(formatTime(duration));
        mProgress.setProgress(duration > 0 ? (int) ((long) SEEK_MAX * position / duration) : 0);
    }

    private static String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
