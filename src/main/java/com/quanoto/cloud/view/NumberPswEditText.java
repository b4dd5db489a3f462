package com.quanoto.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Four-digit number password field. It draws four boxes and a dot for each digit typed (the digits
 * themselves are never shown), keeps the cursor at the end, and calls the OnInputFinishListener
 * once the fourth digit is in. Its length limit is an InputFilter.LengthFilter, which
 * CustomNumberKeyBoard reads to know how many digits to accept.
 */
public class NumberPswEditText extends EditText {
    /**
     * Number of digits in the password.
     */
    private static final int LENGTH = 4;
    private static final int COLOR_BOX = 0xFFCCCCCC;
    private static final int COLOR_DOT = 0xFF333333;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnInputFinishListener onInputFinishListener;
    /**
     * False while the EditText constructor runs, when the text may not be editable yet.
     */
    private boolean ready;

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    public NumberPswEditText(Context context) {
        this(context, null);
    }

    public NumberPswEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        boxPaint.setColor(COLOR_BOX);
        dotPaint.setColor(COLOR_DOT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != getSelectionEnd()) {
                    setSelection(s.length());
                }
                if (s.length() == LENGTH && onInputFinishListener != null) {
                    onInputFinishListener.onInputFinish(s.toString());
                }
            }
        });
        ready = true;
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    /**
     * Empties the field for a new try.
     */
    public void clear() {
        setText("");
    }

    /**
     * Keeps the cursor after the last digit, since the number keyboard deletes from the end.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int length = length();
        if (ready && (selStart != length || selEnd != length)) {
            setSelection(length);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(height, (width - gap * (LENGTH - 1)) / LENGTH);
        if (size <= 0) {
            return;
        }
        // The row of boxes is centred in the field.
        float start = left + (width - (size * LENGTH + gap * (LENGTH - 1))) / 2f;
        float boxTop = top + (height - size) / 2f;
        int typed = length();
        for (int i = 0; i < LENGTH; i++) {
            float boxLeft = start + i * (size + gap);
            box.set(boxLeft, boxTop, boxLeft + size, boxTop + size);
            canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
            if (i < typed) {
                canvas.drawCircle(box.centerX(), box.centerY(), size / 6f, dotPaint);
            }
        }
    }
}
