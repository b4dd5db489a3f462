package com.quanoto.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay cell of the feedback picture grid (item_img_with_del), shown over each chosen picture.
 * The app only shows and hides it; it draws just the background the layout gives it.
 */
public class RectProgressView extends View {

    public RectProgressView(Context context) {
        this(context, null);
    }

    public RectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
