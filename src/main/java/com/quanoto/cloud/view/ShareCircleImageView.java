/*
 * Rebuilds a rounded-rectangle path whenever the size changes, and clips the image drawing to that
 * path in onDraw.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar of the share circle and the friend screens: the image is clipped to a rectangle with
 * rounded corners (4dp).
 */
public class ShareCircleImageView extends ImageView {
    private final Path clipPath = new Path();
    private final float radius;

    public ShareCircleImageView(Context context) {
        this(context, null);
    }

    public ShareCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // addRoundRect appends to the path, so reset drops the outline built for the previous
        // size.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to this save count limits the clip to the image drawing, so drawing done after
        // onDraw is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
