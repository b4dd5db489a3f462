package com.quanoto.cloud.view;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Sliding pane used for swipe-back. A swipe only starts from a strip along the left edge (24dp),
 * so horizontal gestures inside the content (lists, pagers, swipe rows) still reach the content.
 */
public class MySlidingPaneLayout extends SlidingPaneLayout {
    private final float edgeWidth;
    private boolean fromEdge;

    public MySlidingPaneLayout(Context context) {
        this(context, null);
    }

    public MySlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeWidth = 24 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            fromEdge = ev.getX() <= edgeWidth;
        }
        if (!fromEdge && !isOpen()) {
            // Let the base class see a cancel, so it drops the gesture it started tracking.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onInterceptTouchEvent(cancel);
            cancel.recycle();
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
