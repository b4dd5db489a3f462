package com.quanoto.cloud.index.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The "more" popup of the main screen: a full-width window at the bottom of the screen that a
 * touch outside closes. MainActivity's path to it is no longer reached (the "+" button opens
 * UploadTypeActivity).
 */
public class MoreWindow extends PopupWindow {

    private final Activity mActivity;

    public MoreWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Builds the window: an empty white panel, focusable, dismissed by a touch outside.
     */
    public void init() {
        FrameLayout content = new FrameLayout(mActivity);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the window at the bottom of the anchor's window, bottomMargin pixels above the edge.
     */
    public void showMoreWindow(View anchor, int bottomMargin) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
    }
}
