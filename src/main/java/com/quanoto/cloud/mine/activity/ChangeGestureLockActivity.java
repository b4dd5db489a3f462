/*
 * Lets a user replace their gesture pattern in stages, all driven by one lock-view listener. The
 * first completed pattern is checked with the server as the old one. A new pattern is then entered
 * twice and, if both entries match, sent to the update endpoint together with the verified old
 * hash. A forgot link instead verifies the login password in a dialog and opens the screen for
 * setting a new pattern.
 */
package com.quanoto.cloud.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.mine.util.CheckLoginPswUtils;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.Md5Utils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.lock.GestureLockView;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class ChangeGestureLockActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.lockView)
    GestureLockView lockView;
    @Bind(R.id.tv_points)
    TextView tv_points;
    @Bind(R.id.tv_errorMsg)
    TextView tv_errorMsg;
    @Bind(R.id.tv_forGetPsw)
    TextView tvForGetPsw;
    @Bind(R.id.tv_toImageLock)
    TextView tv_toImageLock;

    /**
     * Request code checked in onActivityResult; a RESULT_OK result carrying it opens the
     * set-gesture screen.
     */
    public static final int TO_SET_REQUEST = 1001;

    /**
     * first and second hold the two new-pattern entries; old holds the latest pattern sent for
     * checking as the old one.
     */
    String first, second, old;
    /**
     * Becomes true only when the server confirms the old pattern; until then every completed
     * pattern is treated as another old-pattern attempt.
     */
    boolean isOldOk = false;
    /**
     * MD5 hash of the old pattern that the server accepted, sent along with the new hash when
     * updating.
     */
    private String oldGesturePassword;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_gesturelock;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("修改图案密码");

        tv_points.setText("输入旧图案密码");
        lockView.setOnLockListener(new GestureLockView.LockListener() {
            @Override
            public void complete(String pwd) {
                // Patterns shorter than four characters are rejected before any stage logic, e.g.
                // a three-character string only shows the error and leaves all state unchanged.
                if (pwd.length() < 4) {
                    tv_errorMsg.setText("图案密码至少四位");
                    return;
                }

                // While the old pattern is unverified, including while a check is still pending,
                // each entry replaces old and starts a new server check.
                if (old == null || !isOldOk) {
                    old = pwd;
                    validateOldPsw(old);
                } else {
                    if (first == null) {
                        first = pwd;
                        tv_errorMsg.setText("");
                        tv_points.setText("再次设置图案密码");
                    } else {
                        second = pwd;
                        // On a mismatch first is kept, so each later entry is compared with that
                        // same first pattern.
                        if (first.equals(second)) {

                            setPsw(second);
                        } else {
                            tv_errorMsg.setText("两次密码输入不一致");
                        }
                    }
                }

            }

        });

        tvForGetPsw.setOnClickListener(this);
        tv_toImageLock.setVisibility(View.GONE);
    }

    public void setPsw(String psw) {
        showProgressDialog("正在设置新密码...", false);

        // Only the MD5 hash of the new pattern is passed on; oldGesturePassword holds a value only
        // after a successful validateOldPsw.
        String md5Psw = Md5Utils.getMD5String(psw);
        getHttpData(InterfaceMethod.USER_updateGesturePassword, new UploadUserInfoRequest(getUserName()).getCheckGesturePasswordRequest(md5Psw, oldGesturePassword),
                new ResponseCallback<Boolean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        disMissProgress();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(ResponseBean<Boolean> response, int id) {
                        disMissProgress();
                        // Boolean.TRUE.equals treats null data as failure; on success the user
                        // record is marked as having a gesture, the check-lock type is set to
                        // false and RESULT_OK goes back to the caller.
                        if (Boolean.TRUE.equals(response.data)) {
                            showToast("设置成功");
                            setResult(RESULT_OK);
                            getUserInfo().isGesture = 1;
                            AppContext.getInstance().setCheckLockType(false);
                            finish();
                        } else {
                            showToast("设置失败");
                        }
                    }
                });

    }

    public void validateOldPsw(String oldPsw) {
        showProgressDialog("正在验证...", false);

        String oldMd5Psw = Md5Utils.getMD5String(oldPsw);
        // The check passes null as the second hash argument, unlike the update call, which also
        // passes the old hash.
        getHttpData(InterfaceMethod.USER_checkGesturePassword, new UploadUserInfoRequest(getUserName()).getCheckGesturePasswordRequest(oldMd5Psw, null),
                new ResponseCallback<Boolean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        disMissProgress();
                        showToast(e.getMessage());
                        // A network failure counts as a wrong old pattern, so the next entry is
                        // checked again.
                        isOldOk = false;
                        tv_errorMsg.setText("请输入正确的旧密码");
                    }

                    @Override
                    public void onResponse(ResponseBean<Boolean> response, int id) {
                        disMissProgress();
                        isOldOk = Boolean.TRUE.equals(response.data);
                        if (!isOldOk)
                            tv_errorMsg.setText("请输入正确的旧密码");
                        else {
                            oldGesturePassword = oldMd5Psw;
                            tv_points.setText("设置图案密码");
                            tv_errorMsg.setText("");
                        }
                    }
                });

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRightClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 修改密码 去手势密码界面
                case TO_SET_REQUEST:
                    TurnToActivityUtils.turnToNormalActivity(this, SetGestureLockActivity.class);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 忘记密码 校验登录密码然后进入设置手势密码界面
            case R.id.tv_forGetPsw:
                // On a correct login password the set-gesture screen opens, and this activity
                // stays open underneath it.
                CheckLoginPswUtils.showDialog(this, new CheckLoginPswUtils.OnCheckResultListener() {
                    @Override
                    public void checkResult(boolean isRight) {
                        if (isRight) {
                            TurnToActivityUtils.turnToNormalActivity(ChangeGestureLockActivity.this, SetGestureLockActivity.class);
                        }
                    }
                });
                break;
        }
    }

}
