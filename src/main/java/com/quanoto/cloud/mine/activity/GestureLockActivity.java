/*
 * Shows the gesture lock layout. In initViewsAndEvents it sets the status bar and attaches a
 * LockListener to the bound lockView, whose complete callback receives the drawn pattern as a
 * String; loadData has no work.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.view.lock.GestureLockView;

public class GestureLockActivity extends BaseSwipeBackActivity {
    @Bind(R.id.lockView)
    GestureLockView lockView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_gesturelock;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        lockView.setOnLockListener(new GestureLockView.LockListener() {
            @Override
            public void complete(String pwd) {
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
