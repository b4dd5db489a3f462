package com.quanoto.cloud.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of a keyword inside a text (case-sensitive). Usage:
 * {@code new TextViewFormatUtil(ctx, text, key, R.color.x).fillColor().getResult()}.
 */
public class TextViewFormatUtil {

    private final Context context;
    private final String text;
    private final String keyword;
    private final int colorRes;
    private final SpannableStringBuilder result;

    /**
     * @param colorRes a colour resource id
     */
    public TextViewFormatUtil(Context context, String text, String keyword, int colorRes) {
        this.context = context;
        this.text = text == null ? "" : text;
        this.keyword = keyword;
        this.colorRes = colorRes;
        this.result = new SpannableStringBuilder(this.text);
    }

    /**
     * Applies the colour to each occurrence. An empty or null keyword leaves the text plain.
     */
    public TextViewFormatUtil fillColor() {
        if (keyword == null || keyword.length() == 0) {
            return this;
        }
        int color = ContextCompat.getColor(context, colorRes);
        int start = text.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            result.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, end);
        }
        return this;
    }

    /** The text with its spans, ready for TextView.setText. */
    public SpannableStringBuilder getResult() {
        return result;
    }
}
