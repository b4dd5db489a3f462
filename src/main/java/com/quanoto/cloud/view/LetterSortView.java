/*
 * Draws a fixed column of index entries in equal-height cells and maps touches onto the same
 * cells. onMeasure asks for a 24dp width, unless the parent forces another size, and takes the
 * height from the layout. onDraw and onTouchEvent both divide the padded height by the entry count
 * through cellHeight, so the drawn rows and the touch rows line up. The selected field links the
 * two: a down or move sets it, onDraw highlights that row, and the end of the touch resets it to
 * -1.
 */
package com.quanoto.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index beside a contact list. Touching or sliding over it reports the letter
 * under the finger (isUp false, once per letter change); lifting the finger reports the last
 * letter again with isUp true.
 */
public class LetterSortView extends View {
    /**
     * Index entries, top to bottom. "↑" means the top of the list; the letter sections follow,
     * and "#" holds names that do not start with a letter.
     */
    public static final String[] letters = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int COLOR_TEXT = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFFF75B47;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no touch is in progress; lifting the finger reports a letter only when this holds a
     * real index.
     */
    private int selected = -1;
    private OnLetterTouchListener onLetterTouchListener;

    public interface OnLetterTouchListener {
        void onTouch(String letter, boolean isUp);
    }

    public LetterSortView(Context context) {
        this(context, null);
    }

    public LetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp text, since scaledDensity follows the user's font-size setting.
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterTouchListener(OnLetterTouchListener onLetterTouchListener) {
        this.onLetterTouchListener = onLetterTouchListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (24 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = cellHeight();
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the glyph in its cell. Ascent is negative, so a cell of 20 with ascent -10 and
        // descent 3 gives an offset of (20 + 10 - 3) / 2 = 13.5.
        float baselineOffset = (cellHeight - fm.ascent - fm.descent) / 2f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selected ? COLOR_SELECTED : COLOR_TEXT);
            paint.setFakeBoldText(i == selected);
            canvas.drawText(letters[i], x, getPaddingTop() + i * cellHeight + baselineOffset, paint);
        }
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Divides the finger's Y by the cell height. With a height of 560 and no padding the cells
        // are 20 high, so y = 45 gives index 2, "B". The clamp below makes touches above or below
        // the view pick the first or last entry.
        int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
        index = Math.max(0, Math.min(letters.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reports only a change of cell, so sliding within one cell calls the listener
                // once.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (onLetterTouchListener != null) {
                        onLetterTouchListener.onTouch(letters[index], false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selected >= 0 && onLetterTouchListener != null) {
                    onLetterTouchListener.onTouch(letters[selected], true);
                }
                selected = -1;
                invalidate();
                return true;
            default:
                // Other actions, such as a second pointer, get View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
