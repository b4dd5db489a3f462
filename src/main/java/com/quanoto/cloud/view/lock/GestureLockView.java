/*
 * Turns finger movement over a 3x3 grid into an ordered list of cell indexes and draws it. On down
 * and move, onTouchEvent finds the cell under the finger with cellAt and records it with addCell.
 * On up it builds the digit string, passes it to LockListener and posts clearRunnable. path,
 * touching and the finger position are shared between the touch handling and onDraw. Cell geometry
 * is recomputed from the current size on every call, so hit-testing and drawing agree.
 */
package com.quanoto.cloud.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock. The cells are numbered 1 to 9, left to right and top to bottom. While the
 * finger moves, each cell it enters joins the pattern once; when the finger lifts, LockListener
 * gets the pattern as the string of those numbers in touch order (e.g. "1235"), and the drawing
 * is cleared shortly after.
 */
public class GestureLockView extends View {
    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFFF75B47;
    /**
     * Milliseconds the finished pattern stays visible before clearRunnable empties it.
     */
    private static final long CLEAR_DELAY = 300;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexes (0 to 8) of the touched cells, in order.
     */
    private final List<Integer> path = new ArrayList<>();
    /**
     * Latest touch position, drawn as the loose end of the line while touching is true.
     */
    private float fingerX, fingerY;
    private boolean touching;
    private LockListener lockListener;

    /**
     * Posted after a finished gesture. A new ACTION_DOWN removes it, so a pending clear cannot
     * wipe the new pattern.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            path.clear();
            invalidate();
        }
    };

    public interface LockListener {
        /**
         * @param pwd the touched cell numbers in order, one digit per cell
         */
        void complete(String pwd);
    }

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setColor(COLOR_SELECTED);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnLockListener(LockListener lockListener) {
        this.lockListener = lockListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Square, as large as the smaller side allows.
        int side = Math.min(width, height);
        // With an unspecified height, getDefaultSize returns the suggested minimum height, so the
        // width alone sets the side.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = width;
        }
        setMeasuredDimension(side, side);
    }

    /**
     * One third of the smaller padded side, e.g. 100 for 300x300 with no padding. The grid starts
     * at the top-left padding, so on a non-square view the spare space lies to the right or below.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int index) {
        // The column is index % 3 and the row is index / 3. Index 5 (cell 6) is column 2, row 1,
        // so with 100px cells its centre is (250, 150).
        return getPaddingLeft() + (index % 3 + 0.5f) * cellSize();
    }

    private float centerY(int index) {
        return getPaddingTop() + (index / 3 + 0.5f) * cellSize();
    }

    private float radius() {
        // Circles span 60% of a cell, so there are gaps between neighbours where the finger hits
        // no cell.
        return cellSize() * 0.3f;
    }

    /**
     * Index of the cell whose circle holds the point, or -1.
     */
    private int cellAt(float x, float y) {
        float r = radius();
        // Compares squared distances, so no square root is needed. Circles 0.3 cells in radius
        // with centres one cell apart cannot overlap, so the first match is the only one.
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves the gesture to the parent; the view then gets no further
            // events of this gesture.
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                path.clear();
                touching = true;
                // The down point may fall between circles and give -1. addCell ignores that, so
                // the pattern starts with the first circle the finger enters.
                addCell(cellAt(fingerX, fingerY));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(cellAt(fingerX, fingerY));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                // A touch that entered no circle reports nothing and schedules no clear.
                if (!path.isEmpty()) {
                    StringBuilder pwd = new StringBuilder();
                    for (int index : path) {
                        // Cell numbers are index + 1, so indexes 0, 1, 2, 4 become "1235".
                        pwd.append(index + 1);
                    }
                    if (lockListener != null) {
                        lockListener.complete(pwd.toString());
                    }
                    postDelayed(clearRunnable, CLEAR_DELAY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without calling the listener.
                touching = false;
                path.clear();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCell(int index) {
        // Because of contains, each cell is added at most once, so re-entering a cell changes
        // nothing.
        if (index >= 0 && !path.contains(index)) {
            path.add(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cellSize() <= 0) {
            return;
        }
        float r = radius();
        // Lines between the touched cells, then on to the finger while it is down.
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)),
                    centerX(path.get(i)), centerY(path.get(i)), linePaint);
        }
        // The line to the finger is drawn only while the finger is down; after ACTION_UP the
        // pattern stays without it until it is cleared.
        if (touching && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            // A touched cell takes the highlight colour for both its ring and its inner dot.
            int color = path.contains(i) ? COLOR_SELECTED : COLOR_NORMAL;
            circlePaint.setColor(color);
            dotPaint.setColor(color);
            canvas.drawCircle(centerX(i), centerY(i), r, circlePaint);
            canvas.drawCircle(centerX(i), centerY(i), r / 3f, dotPaint);
        }
    }
}
