/*
 * Lets the user draw a gesture pattern twice and, when both drawings match, sends its MD5 hash to
 * the user-update endpoint. The listener set up in initViewsAndEvents keeps the first accepted
 * pattern in a field and compares each later one against it. A match calls setPsw, whose response
 * callback marks the cached user info as having a gesture lock and finishes with RESULT_OK. When
 * tv_toImageLock is clickable, it finishes with result code 1001 instead.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.Md5Utils;
import com.quanoto.cloud.view.lock.GestureLockView;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 *
 * 设置手势锁页面
 */

public class SetGestureLockActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    @Bind(R.id.lockView)
    GestureLockView lockView;
    @Bind(R.id.tv_points)
    TextView tv_points;
    @Bind(R.id.tv_errorMsg)
    TextView tv_errorMsg;

    /**
     * first holds the first pattern of at least four characters and is never reset, so after a
     * mismatch each new drawing is compared to that same first pattern; second holds the latest
     * candidate.
     */
    private String first,second;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_gesturelock;
    }


    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

        // The "bean" extra picks the wording: a missing extra or 0 gives the reset titles, and any
        // other value gives the set titles, e.g. an extra of 1 shows 设置密码.
        int type = 0;
        if (getIntent().getSerializableExtra("bean") != null) {
            type = (int) getIntent().getSerializableExtra("bean");
        }
        setTitle(type == 0 ? "重置密码" : "设置密码");
        tv_points.setText(type == 0 ? "重置图案密码" : "设置图案密码");
        // A click listener is attached to tv_toImageLock only when the cached user's isFirst is 0.
        if (getUserInfo().isFirst == 0) {
            findViewById(R.id.tv_toImageLock).setVisibility(View.GONE);
            findViewById(R.id.tv_toImageLock).setOnClickListener(this);
        } else {
            findViewById(R.id.tv_toImageLock).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_forGetPsw).setVisibility(View.GONE);

        lockView.setOnLockListener(new GestureLockView.LockListener() {
            @Override
            public void complete(String pwd) {
                // A pattern shorter than four characters is rejected before the first/second
                // logic, so a three-character pwd neither sets first nor counts as a confirmation.
                if (pwd.length() < 4) {
                    tv_errorMsg.setText("图案密码至少四位");
                } else {
                    if (first == null) {//第一次
                        first = pwd;
                        tv_errorMsg.setText("");
                        tv_points.setText("再次设置图案密码");
                    } else {
                        second = pwd;
                        if (first.equals(second)) {
                            setPsw(second);
                        } else {
                            tv_errorMsg.setText("两次密码输入不一致");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Hashes the confirmed pattern and sends it. The progress dialog is not cancelable and is
     * dismissed in both callbacks. Only a non-null response.data counts as success; otherwise a
     * failure toast is shown and the screen stays open.
     */
    public void setPsw(String psw){
        showProgressDialog("正在设置新密码...",false);
        String md5Psw = Md5Utils.getMD5String(psw);
        getHttpData(InterfaceMethod.USER_update, new UploadUserInfoRequest(getUserName()).getCheckGesturePasswordRequest(md5Psw,null), new ResponseCallback<UserInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                disMissProgress();
                showToast(e.getMessage());

            }

            @Override
            public void onResponse(ResponseBean<UserInfo> response, int id) {
                disMissProgress();
                if (response.data != null) {
                    showToast("设置成功");
                    setResult(RESULT_OK);
                    // Records in the cached user info and in the app context that a gesture lock
                    // is now set; the number-password screen passes true to setCheckLockType where
                    // this one passes false.
                    getUserInfo().isGesture = 1;
                    AppContext.getInstance().setCheckLockType(false);
                    finish();
                } else {
                    showToast("设置失败");
                }
            }
        });
    }

    @Override
    public void onRightClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toImageLock:
                // Result code 1001 lets the caller tell this exit apart from RESULT_OK after a
                // successful save.
                setResult(1001);
                finish();
                break;
        }
    }
}
