/*
 * Resets the password for the mobile number that the previous screen passes in. initViewsAndEvents
 * reads the bean and wires the confirm button. reset checks both fields locally before any request
 * is made, and the server callback decides where the user goes next. The bean field is shared with
 * that callback, so the screen closes at once when the bean is missing.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.bean.RegisterBean;
import com.quanoto.cloud.mine.request.UploadUserPwdRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.TelephoneUtils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 重置登录密码: opened by FindPassWordActivity after the SMS code was accepted, with the "bean"
 * extra RegisterBean{mobile, type}. The new password is typed twice and sent with the mobile.
 * Afterwards type -1 (forgot it while checking the private space, so still logged in) returns
 * RESULT_OK to FindPassWordActivity; any other type goes to the login screen with the phone
 * filled in.
 */
public class ReSetPassWordActivity extends BaseActivity {

    private RegisterBean bean;
    private EditText edtNew;
    private EditText edtNewOk;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("重置密码");
        bean = (RegisterBean) getIntent().getSerializableExtra(TurnToActivityUtils.beanKey);
        edtNew = (EditText) findViewById(R.id.edt_new);
        edtNewOk = (EditText) findViewById(R.id.edt_newOk);
        // Returning here leaves the confirm button without a listener, so the button cannot start
        // a reset without a mobile.
        if (bean == null || bean.mobile == null) {
            showToast("数据为空");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_mobile)).setText("帐号：" + bean.mobile);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    public void reset() {
        final String psw = edtNew.getText().toString().trim();
        // The rule check comes before the match check, so a password that breaks the rule shows
        // the 6-20 hint even when both fields agree.
        if (!TelephoneUtils.checkPasswordRule(psw)) {
            showToast("请输入6-20位新密码");
            return;
        }
        String pswOk = edtNewOk.getText().toString().trim();
        // Both values are trimmed first, so "abc123 " and "abc123" count as the same password.
        if (!psw.equals(pswOk)) {
            showToast("两次输入的密码不一致");
            return;
        }
        showProgressDialog("正在修改...");
        getHttpData(InterfaceMethod.USER_uploadUserPwd, new UploadUserPwdRequest(bean.mobile, psw), new ResponseCallback<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is closed on every path out of the request, so a failed call never
                // leaves it spinning.
                disMissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onResponse(ResponseBean<String> response, int id) {
                disMissProgress();
                // Only the string "false" in data counts as a rejection; any other data, null
                // included, is treated as success.
                if ("false".equals(response.data)) {
                    showToast("修改失败");
                    return;
                }
                showToast("修改成功");
                if (bean.type == -1) {
                    // Type -1 stays logged in, so the password kept in AppContext is updated to
                    // the new one here.
                    AppContext.getInstance().password = psw;
                    setResult(RESULT_OK);
                } else {
                    TurnToActivityUtils.turnToLoginClearAll(ReSetPassWordActivity.this, bean.mobile);
                }
                finish();
            }
        });
    }
}
