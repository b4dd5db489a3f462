package com.quanoto.cloud.cloud.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * List row that can be swiped left to uncover an action (e.g. delete) under it. The first child
 * is the action view, laid out at the right end; the second child is the row itself, which slides
 * left by the action view's width.
 * <p>
 * SwipeItemLayoutDelegate hears when the row starts to open, is fully opened and is fully
 * closed. SimpleSwipeItemLayoutDelegate is asked on every touch down whether to stop this touch
 * (returning true lets the touch pass without swiping, e.g. after closing another open row), and
 * hears when the row starts to open.
 */
public class SwipeItemLayout extends ViewGroup {
    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPENED = 1;
    private static final int STATE_MOVING = 2;

    private final ViewDragHelper dragHelper;
    private View bottomView;
    private View topView;
    private int state = STATE_CLOSED;
    private boolean swipeAble = true;
    /** A touch that the simple delegate stopped: ignored until the next touch down. */
    private boolean touchStopped;
    private SwipeItemLayoutDelegate delegate;
    private SimpleSwipeItemLayoutDelegate simpleDelegate;

    public interface SwipeItemLayoutDelegate {
        void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout);
    }

    public interface SimpleSwipeItemLayoutDelegate {
        /**
         * Called on each touch down; true stops this touch from swiping the row.
         */
        boolean onTouch(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout);
    }

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setSimpleSwipeItemLayoutDelegate(SimpleSwipeItemLayoutDelegate simpleDelegate) {
        this.simpleDelegate = simpleDelegate;
    }

    /**
     * false: the row can no longer be swiped by touch (open/close calls still work).
     */
    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    /**
     * Fully open.
     */
    public boolean isOpened() {
        return state == STATE_OPENED;
    }

    /**
     * Open or partly open (being dragged or settling).
     */
    public boolean getIsOpening() {
        return state != STATE_CLOSED || (topView != null && topView.getLeft() != getPaddingLeft());
    }

    /**
     * Opens the row at once, without animation.
     */
    public void open() {
        moveTo(openLeft());
    }

    /**
     * Closes the row at once, without animation.
     */
    public void close() {
        moveTo(closedLeft());
    }

    /**
     * Slides the row closed.
     */
    public void closeWithAnim() {
        if (topView == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(topView, closedLeft(), topView.getTop())) {
            state = STATE_MOVING;
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            settled();
        }
    }

    private int closedLeft() {
        return getPaddingLeft();
    }

    private int openLeft() {
        return getPaddingLeft() - (bottomView == null ? 0 : bottomView.getMeasuredWidth());
    }

    private void moveTo(int left) {
        if (topView == null) {
            return;
        }
        dragHelper.abort();
        topView.offsetLeftAndRight(left - topView.getLeft());
        settled();
    }

    /** Records the rest state from the row's place and tells the delegate when it changed. */
    private void settled() {
        int newState = topView.getLeft() == closedLeft() ? STATE_CLOSED
                : topView.getLeft() == openLeft() ? STATE_OPENED : STATE_MOVING;
        if (newState == state) {
            return;
        }
        state = newState;
        if (delegate != null) {
            if (state == STATE_OPENED) {
                delegate.onSwipeItemLayoutOpened(this);
            } else if (state == STATE_CLOSED) {
                delegate.onSwipeItemLayoutClosed(this);
            }
        }
    }

    private void startOpen() {
        if (delegate != null) {
            delegate.onSwipeItemLayoutStartOpen(this);
        }
        if (simpleDelegate != null) {
            simpleDelegate.onSwipeItemLayoutStartOpen(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 2) {
            throw new IllegalStateException("SwipeItemLayout needs two children: the action view, then the row");
        }
        bottomView = getChildAt(0);
        topView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (topView == null && getChildCount() == 2) {
            bottomView = getChildAt(0);
            topView = getChildAt(1);
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (topView == null) {
            setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            return;
        }
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        measureChild(topView, widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : topView.getMeasuredHeight() + verticalPadding;
        int childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - verticalPadding), MeasureSpec.EXACTLY);
        // The row spans the whole width; the action view keeps its own width. Both are as tall as
        // this layout.
        topView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.EXACTLY), childHeight);
        measureChild(bottomView, widthMeasureSpec, heightMeasureSpec);
        bottomView.measure(MeasureSpec.makeMeasureSpec(bottomView.getMeasuredWidth(), MeasureSpec.EXACTLY), childHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (topView == null) {
            return;
        }
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        bottomView.layout(right - bottomView.getMeasuredWidth(), top, right, top + bottomView.getMeasuredHeight());
        int left = state == STATE_OPENED ? openLeft() : state == STATE_CLOSED ? closedLeft() : topView.getLeft();
        topView.layout(left, top, left + topView.getMeasuredWidth(), top + topView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchStopped = simpleDelegate != null && simpleDelegate.onTouch(this);
        }
        if (!swipeAble || touchStopped || topView == null) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touchStopped was set for this touch in onInterceptTouchEvent, which sees every down.
        if (!swipeAble || touchStopped || topView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == topView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return bottomView == null ? 0 : bottomView.getMeasuredWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(openLeft(), Math.min(closedLeft(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (state == STATE_CLOSED && left != closedLeft()) {
                state = STATE_MOVING;
                startOpen();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling decides; otherwise the row opens when pulled past half the action width.
            int target;
            if (xvel < -dragHelper.getMinVelocity()) {
                target = openLeft();
            } else if (xvel > dragHelper.getMinVelocity()) {
                target = closedLeft();
            } else {
                target = releasedChild.getLeft() < (openLeft() + closedLeft()) / 2 ? openLeft() : closedLeft();
            }
            dragHelper.settleCapturedViewAt(target, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeItemLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_IDLE && topView != null) {
                settled();
            }
        }
    }
}
