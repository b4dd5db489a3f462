package com.quanoto.cloud.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn as a pill or, when square, a circle (red dots, the letter bubble, small buttons).
 * A plain colour background from XML becomes a shape of that colour whose corner radius is half
 * the shorter side; any other background (a selector, an image) is kept as it is.
 */
public class RoundTextView extends TextView {
    private GradientDrawable roundBackground;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            roundBackground = new GradientDrawable();
            roundBackground.setColor(((ColorDrawable) background).getColor());
            setBackground(roundBackground);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (roundBackground != null) {
            roundBackground.setCornerRadius(Math.min(w, h) / 2f);
        }
    }
}
