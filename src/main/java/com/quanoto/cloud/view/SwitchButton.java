package com.quanoto.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A click flips the state and then
 * tells the listener the new state (toggleToOn / toggleToOff); the listener may set the state
 * back with toggleSwitch. toggleSwitch and setOpened change the state without calling the
 * listener.
 */
public class SwitchButton extends View {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    private static final int COLOR_THUMB_EDGE = 0xFFD0D0D0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(SwitchButton view);

        void toggleToOff(SwitchButton view);
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * A click flips the state, then reports the new state to the listener.
     */
    @Override
    public boolean performClick() {
        opened = !opened;
        invalidate();
        if (listener != null) {
            if (opened) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        }
        return super.performClick();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        toggleSwitch(opened);
    }

    /**
     * Shows the given state without calling the listener.
     */
    public void toggleSwitch(boolean open) {
        if (opened != open) {
            opened = open;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right - left <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;

        // Track
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Thumb, at the right end when on and the left end when off
        float inset = Math.max(1f, height / 15f);
        float thumbRadius = radius - inset;
        float cx = opened ? right - radius : left + radius;
        float cy = top + radius;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(COLOR_THUMB_EDGE);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
    }
}
