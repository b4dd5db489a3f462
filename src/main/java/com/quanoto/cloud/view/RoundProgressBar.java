/*
 * Stores a clamped percentage and draws it as a ring that fits the smaller padded side, centred in
 * the padded area. setProgress redraws only when the stored value changes.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress (0 to 100) of a transfer row: a grey ring with the done part drawn over it,
 * clockwise from the top.
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private static final int COLOR_RING = 0xFFE5E5E5;
    private static final int COLOR_PROGRESS = 0xFFF75B47;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both the full ring and the arc use this 2dp stroke, since they share one Paint.
        ringWidth = 2 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
    }

    /**
     * @param progress percent done; values outside 0 to 100 are clamped
     */
    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(MAX, progress));
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the circle, so the stroke width is subtracted to keep it inside
        // the box. A 40px box with a 4px ring gives a radius of 18, and the outer edge then
        // reaches 20.
        float radius = (Math.min(width, height) - ringWidth) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        paint.setColor(COLOR_RING);
        canvas.drawCircle(cx, cy, radius, paint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(COLOR_PROGRESS);
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise. Progress 25 sweeps
        // 360 * 25 / 100 = 90 degrees, ending at three o'clock; the float 360f keeps the division
        // from truncating.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
