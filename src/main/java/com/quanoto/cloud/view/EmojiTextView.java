package com.quanoto.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanoto.cloud.utils.SmileUtils;

/**
 * TextView that shows the app's smiley tokens (such as "[微笑]") as their images. Every text set
 * on it goes through SmileUtils; spans already on the text (highlights) are kept.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null || text.length() == 0) {
            super.setText(text, type);
        } else {
            super.setText(SmileUtils.getSmiledText(getContext(), text), BufferType.SPANNABLE);
        }
    }
}
