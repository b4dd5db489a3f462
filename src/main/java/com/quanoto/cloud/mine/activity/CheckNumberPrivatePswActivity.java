/*
 * Checks the user's numeric private password against the server and reports the outcome to the
 * screen that started it. The custom keyboard writes into the NumberPswEditText, and that field's
 * completion callback sends the MD5 of the entry. A true reply sets RESULT_OK and finishes; any
 * other reply counts as a miss. After maxWorngCount misses the input is disabled for waitTime
 * seconds, and the lock's start time is saved in preferences so loadData can resume the countdown
 * on a later visit. The two text links either hand back with result code 1000 or check the login
 * password before opening the set-password screen.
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
import com.quanoto.cloud.utils.NetUtil;
import com.quanoto.cloud.utils.PreferencesUtils;
import com.quanoto.cloud.utils.TimerUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CustomNumberKeyBoard;
import com.quanoto.cloud.view.NumberPswEditText;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 验证私密密码界面
 */
public class CheckNumberPrivatePswActivity extends BaseSwipeBackActivity implements NumberPswEditText.OnInputFinishListener, View.OnClickListener {

    @Bind(R.id.tv_points)
    TextView tvPoints;
    @Bind(R.id.tv_errorMsg)
    TextView tvErrorMsg;
    @Bind(R.id.npet_numberPSW)
    NumberPswEditText npetNumberPSW;
    @Bind(R.id.tv_forGetPsw)
    TextView tvForGetPsw;
    @Bind(R.id.tv_toImageLock)
    TextView tv_toImageLock;
    @Bind(R.id.ckb_number)
    CustomNumberKeyBoard ckb_number;
    /**
     * 设置请求码
     */
    public static final int TO_SET_REQUEST = 1001;
    public static final int TO_CHECK_IMG_PSW = 1002;
    /**
     * Number of wrong entries in a row that triggers the lockout. checkError compares with ==, so
     * the counter must reach exactly this value.
     */
    int maxWorngCount = 10;
    /**
     * Lockout length in seconds. loadData multiplies it by 1000 to compare it with elapsed
     * milliseconds, and both lock paths divide it by 60 for the minutes shown.
     */
    public static int waitTime = 300;
    /**
     * Preferences key whose stored value is the millisecond time the last lockout began, not a
     * count.
     */
    public static String checkCountKey = "validateOldPswCount";
    /**
     * Wrong entries since the last lockout. As a plain instance field it starts at zero each time
     * the screen is created.
     */
    int validateOldPswCount;
    int time;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        setResize();
        return R.layout.activity_old_number_psw;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("输入密码");
        tvPoints.setText("请输入密码");
        npetNumberPSW.setOnInputFinishListener(this);
        tvForGetPsw.setOnClickListener(this);
        npetNumberPSW.setEnabled(true);
        tv_toImageLock.setVisibility(View.VISIBLE);
        tv_toImageLock.setOnClickListener(this);
        ckb_number.setEditText(npetNumberPSW);
    }

    @Override
    protected void loadData() {
        // A missing key gives 0, which makes the elapsed time very large, so the input stays
        // enabled.
        long lastTime = PreferencesUtils.getLong(checkCountKey, 0);
        long nowTime = System.currentTimeMillis();
        long haiYouTime = nowTime - lastTime;
        if (haiYouTime < waitTime * 1000) {//上次锁定后仍在等待时间内
            npetNumberPSW.setEnabled(false);
            // Example: waitTime 300 with 90 s elapsed shows 300/60 - 90/60 = 5 - 1 = 4 minutes,
            // and the countdown starts with the remaining 300 - 90 = 210 seconds.
            tvErrorMsg.setText("已经输入错" + maxWorngCount + "次了," + (waitTime / 60 - (haiYouTime / 1000) / 60) + "分钟后再试吧");
            new TimerUtil(npetNumberPSW, tvErrorMsg, (int) (waitTime - (haiYouTime / 1000))).countDownNumberEdiText();
        } else {
            npetNumberPSW.setEnabled(true);
        }
    }


    @Override
    public void onInputFinish(String password) {
        validateOldPsw(password);
    }

    /**
     * 检查原密码是否正确
     *
     * @param oldPsw
     */

    public void validateOldPsw(String oldPsw) {
        // Without a network the entry is neither checked nor counted as a wrong attempt.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("网络连接失败，请检查您的网络");
            return;
        }
        // Only the MD5 hash of the typed digits is sent. The request is built for the logged-in
        // user name with null as its second argument.
        String oldMd5Psw = Md5Utils.getMD5String(oldPsw);

        getHttpData(InterfaceMethod.USER_checkPrivatePassword, new UploadUserInfoRequest(getUserName()).getCheckPrivatePasswordRequest(oldMd5Psw, null), new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request re-enables and clears the field so the user can retype, and it
                // does not count against maxWorngCount.
                npetNumberPSW.setEnabled(true);
                npetNumberPSW.clear();
                showToast("请求失败，请稍后重试");
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                // 输入密码正确
                if (Boolean.TRUE.equals(response.data)) {
                    npetNumberPSW.setEnabled(true);
                    tvPoints.setText("请输入密码");
                    tvErrorMsg.setText("");
                    setResult(RESULT_OK);
                    // This path passes true to AppContext, while the default branch of
                    // onActivityResult passes false.
                    AppContext.getInstance().setCheckLockType(true);
                    finish();

                } else {//校验返回false
                    // A null data value also fails Boolean.TRUE.equals, so it is treated the same
                    // as a wrong password.
                    checkError();
                }
            }
        });
    }


    public void checkError() {
        time = 0;
        npetNumberPSW.clear();
        // 第count次密码输入错误
        validateOldPswCount++;
        tvErrorMsg.setText("第" + validateOldPswCount + "次密码输入错误");
        // 错误次数达到maxWorngCount次时，需要等待waitTime秒才能重新输入
        if (validateOldPswCount == maxWorngCount) {
            // On the maxWorngCount-th miss the keyboard is hidden and the input locked. The start
            // time is then saved for loadData, and a countdown of the full waitTime begins.
            hideSoftInput(npetNumberPSW.getWindowToken());
            npetNumberPSW.setEnabled(false);
            tvErrorMsg.setText("已经输入错" + maxWorngCount + "次了," + waitTime / 60 + "分钟后再试吧");
            PreferencesUtils.putLong(checkCountKey, System.currentTimeMillis());
            new TimerUtil(npetNumberPSW, tvErrorMsg, waitTime).countDownNumberEdiText();
            // Resetting here means a full new set of maxWorngCount misses is needed after the wait
            // before the input locks again.
            validateOldPswCount = 0;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果输入原始密码正确
        if (resultCode == RESULT_OK) {
            // Results other than RESULT_OK are ignored. TO_SET_REQUEST opens the set-password
            // screen. Every other request code, including TO_CHECK_IMG_PSW, reports RESULT_OK
            // upward with the check lock type set to false.
            switch (requestCode) {
                case TO_SET_REQUEST:
                    TurnToActivityUtils.turnToNormalActivity(this, SetNumberPrivatePswActivity.class);
                    break;

                default:
                    setResult(RESULT_OK);
                    AppContext.getInstance().setCheckLockType(false);
                    finish();
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_toImageLock:
                if (getUserInfo().isGesture == 0) {//无手势密码时提示
                    showToast("还未设置手势密码");
                } else {
                    // Result code 1000 is neither RESULT_OK nor RESULT_CANCELED. It marks that the
                    // user picked gesture unlock, and it is sent only when isGesture is not 0.
                    setResult(1000);
                    npetNumberPSW.clear();
                    finish();
                }
                break;
            case R.id.tv_forGetPsw:
                // For a forgotten password, the login-password dialog must report success before
                // the set-password screen opens. A failed check does nothing here.
                CheckLoginPswUtils.showDialog(this, new CheckLoginPswUtils.OnCheckResultListener() {
                    @Override
                    public void checkResult(boolean isRight) {
                        if (isRight) {
                            TurnToActivityUtils.turnToNormalActivity(CheckNumberPrivatePswActivity.this, SetNumberPrivatePswActivity.class);
                        }
                    }
                });
                break;

        }
    }

    /**
     * 右上角退出
     */
    @Override
    public void onRightClick(View view) {
        finish();
    }

}
