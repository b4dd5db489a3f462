package com.quanoto.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider for vertical lists: draws the given drawable under every row, across the list width
 * less an optional left inset (setPaddingLeft, in pixels).
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;
    private int paddingLeft;

    public ItemDivider(Context context, int drawableRes) {
        divider = context.getResources().getDrawable(drawableRes);
        height = Math.max(1, divider.getIntrinsicHeight());
    }

    /**
     * Left inset of the line in pixels, e.g. to start it after an avatar.
     */
    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
