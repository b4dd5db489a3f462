/*
 * Wraps any view passed to setContentView(View) in a sliding pane so the user can swipe the screen
 * away. A blank full-size view sits underneath, and a FrameLayout holding the real content slides
 * over it. Fully opening the pane finishes the activity.
 */
package com.quanoto.cloud.app;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.cloud.view.MySlidingPaneLayout;

import java.lang.reflect.Field;

public abstract class BaseSwipeBackActivity extends BaseActivity {
    public MySlidingPaneLayout mSlidingPaneLayout;
    public FrameLayout mContainerFl;

    @Override
    public void setContentView(final View view) {
        mSlidingPaneLayout = new MySlidingPaneLayout(this);

        // 去掉右侧面板的悬垂宽度，使其完全覆盖左侧空白面板
        try {
            // Reaches the support library's private overhang field by name; if that fails, a stack
            // trace is printed and the default overhang stays.
            Field f_overHang = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            f_overHang.setAccessible(true);
            f_overHang.set(mSlidingPaneLayout, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                System.out.println("slide" + v);
            }

            @Override
            public void onPanelOpened(View view) {
                System.out.println("opened");
                // Opened means the content pane was swiped fully aside, so the activity closes.
                finish();
            }

            @Override
            public void onPanelClosed(View view) {
                System.out.println("closed");
            }
        });


        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View leftView = new View(this);
        leftView.setLayoutParams(params);
        // Index 0 is the blank pane underneath and index 1 is the pane that slides, so this order
        // matters.
        mSlidingPaneLayout.addView(leftView, 0);

        mContainerFl = new FrameLayout(this);
        mContainerFl.setLayoutParams(params);
        mSlidingPaneLayout.addView(mContainerFl, 1);

        super.setContentView(mSlidingPaneLayout, params);

        mContainerFl.removeAllViews();
        mContainerFl.addView(view, params);
        // Because the container is clickable, it takes touches itself instead of passing them to
        // the blank pane behind it.
        mContainerFl.setClickable(true);
    }
}
