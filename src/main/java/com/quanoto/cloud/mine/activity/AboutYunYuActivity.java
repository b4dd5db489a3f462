/*
 * Shows the about screen with the installed version and a version-check item. After the base class
 * uses the returned layout, loadData fills in the version, hides both update markers and runs a
 * check with isShowDialog false. Tapping the check item shows a progress dialog first and then
 * runs the same check with true.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.utils.CheckVersionUtils;
import com.quanoto.cloud.utils.SysUtils;
import com.quanoto.cloud.view.RoundTextView;

public class AboutYunYuActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.roundTextView)
    RoundTextView roundTextView;
    @Bind(R.id.rtv_redPoint)
    RoundTextView rtv_redPoint;
    @Bind(R.id.tv_newVersion)
    TextView tv_newVersion;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_about_yunyu;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("关于云语");
        findViewById(R.id.piv_checkVersion).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        roundTextView.setText(SysUtils.getVersion(this));
        // Both markers start hidden here, so they stay hidden unless the version check makes them
        // visible.
        rtv_redPoint.setVisibility(View.GONE);
        tv_newVersion.setVisibility(View.GONE);
        checkVersion(this,false,rtv_redPoint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.piv_checkVersion:
                showProgressDialog("正在检测...");
                checkVersion(this,true,rtv_redPoint);
                break;
        }
    }

    public void checkVersion(BaseActivity baseActivity, boolean isShowDialog, RoundTextView rtv_redPoint) {
        // The bound tv_newVersion field is always passed along, while the red-point view comes
        // from the caller; both callers in this class pass rtv_redPoint.
        CheckVersionUtils.checkVersion(baseActivity,isShowDialog,rtv_redPoint,tv_newVersion);
    }
}
