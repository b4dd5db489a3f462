/*
 * Asks the user to type a numeric password twice on the custom keyboard and, when both entries
 * match, sends its MD5 hash to the user-update endpoint. NumberPswEditText reports each completed
 * entry through onInputFinish, which uses the time counter and firstPsw to tell the first entry
 * from confirmations. setPsw checks connectivity first. On a non-null response it marks the cached
 * user with isFirst = 1, sets the app's lock type and finishes with RESULT_OK.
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
import com.quanoto.cloud.utils.NetUtil;
import com.quanoto.cloud.view.CustomNumberKeyBoard;
import com.quanoto.cloud.view.NumberPswEditText;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 设置数字密码
 */

public class SetNumberPrivatePswActivity extends BaseSwipeBackActivity implements NumberPswEditText.OnInputFinishListener, View.OnClickListener {

    @Bind(R.id.tv_points)
    TextView tvPoints;
    @Bind(R.id.tv_errorMsg)
    TextView tvErrorMsg;
    @Bind(R.id.npet_numberPSW)
    NumberPswEditText npetNumberPSW;
    /**
     * firstPsw and time are kept across entries: time is 0 until the first entry arrives and 1
     * afterwards, and neither is reset on a mismatch.
     */
    String firstPsw;
    int time;
    @Bind(R.id.tv_forGetPsw)
    TextView tvForGetPsw;
    @Bind(R.id.tv_toImageLock)
    TextView tv_toImageLock;
    @Bind(R.id.ckb_number)
    CustomNumberKeyBoard ckb_number;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        setResize();
        return R.layout.activity_old_number_psw;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        int type = 0;
        if (getIntent().getSerializableExtra("bean") != null) {
            type = (int) getIntent().getSerializableExtra("bean");
        }
        setTitle(type == 0 ? "重置密码" : "设置密码");
        tvPoints.setText("请输入密码");
        npetNumberPSW.setOnInputFinishListener(this);
        tvForGetPsw.setVisibility(View.GONE);
        // The switch-to-pattern link gets a click listener only when the cached user's isGesture
        // is 0.
        if (getUserInfo().isGesture == 0) {
            tv_toImageLock.setVisibility(View.GONE);
            tv_toImageLock.setOnClickListener(this);
        } else {
            tv_toImageLock.setVisibility(View.GONE);
        }
        ckb_number.setEditText(npetNumberPSW);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onInputFinish(String password) {
        // Worked case: entering 1234 stores it and clears the field. Entering 1243 next shows the
        // mismatch message and clears again, with firstPsw still 1234. Entering 1234 after that
        // matches and calls setPsw.
        if (time == 0) {
            firstPsw = password;
            time++;
            npetNumberPSW.clear();
            tvPoints.setText("请再次输入密码");
        } else {
            if (!password.equals(firstPsw)) {
                tvErrorMsg.setText("两次输入的密码不一致");
                npetNumberPSW.clear();
            } else {
                tvErrorMsg.setText("");
                setPsw(password);
            }
        }
    }

    /**
     * Without a connection only a toast is shown and nothing is sent; firstPsw and time stay as
     * they are, so the next matching entry calls setPsw again.
     */
    public void setPsw(String psw) {
        if (!NetUtil.isNetworkConnected(SetNumberPrivatePswActivity.this)) {
            showToast("网络连接失败，请检查您的网络");
        } else {
            String md5Psw = Md5Utils.getMD5String(psw);
            getHttpData(InterfaceMethod.USER_update, new UploadUserInfoRequest(getUserName()).getCheckPrivatePasswordRequest(md5Psw, null), new ResponseCallback<UserInfo>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast(e.getMessage());

                }

                @Override
                public void onResponse(ResponseBean<UserInfo> response, int id) {
                    // Only a non-null data payload counts as success; on failure the screen stays
                    // open and the same firstPsw remains in force.
                    if (response.data != null) {
                        showToast("设置成功");
                        setResult(RESULT_OK);
                        // This screen sets isFirst and passes true to setCheckLockType, while the
                        // pattern screen sets isGesture and passes false.
                        getUserInfo().isFirst = 1;
                        AppContext.getInstance().setCheckLockType(true);
                        finish();
                    } else {
                        showToast("设置失败");
                    }
                }
            });
        }

    }

    @Override
    public void onRightClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toImageLock:
                // Result code 1001 lets the caller tell a switch request apart from RESULT_OK
                // after a successful save.
                setResult(1001);
                finish();
                break;
        }
    }
}
