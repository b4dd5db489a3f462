/*
 * Changes the login password. The old and new entries must pass TelephoneUtils.checkPasswordRule,
 * and the confirmation must equal the new entry, before they are sent with the current username to
 * the update endpoint. The right title button and the change button both run the same
 * check-and-send method.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.request.ChangePswRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.TelephoneUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class ChangeLoginPasswordActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    @Bind(R.id.edt_old)
    EditText edtOld;
    @Bind(R.id.edt_new)
    EditText edtNew;
    @Bind(R.id.edt_newOk)
    EditText edtNewOk;
    @Bind(R.id.btn_change)
    Button btnChange;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_change_login_password;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("修改登录密码", "确认");
        btnChange.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRightClick(View view) {
        change();
    }

    public void change() {

        // Entries are trimmed before checking, so leading or trailing spaces never reach the rule
        // or the request.
        String old = edtOld.getText().toString().trim();
        if (!TelephoneUtils.checkPasswordRule(old)) {
            showToast("请输入正确格式的旧密码");
        } else {
            String newPsw = edtNew.getText().toString().trim();
            if (!TelephoneUtils.checkPasswordRule(newPsw)) {
                showToast("请输入正确格式新密码");
            } else {
                String newPswoK = edtNewOk.getText().toString().trim();
                // The confirmation is not checked by the rule itself; being equal to the already
                // checked new password covers it.
                if (!newPsw.equals(newPswoK)) {
                    showToast("两次输入的密码不一致");
                } else {
                    showProgressDialog("正在修改...");
                    getHttpData(InterfaceMethod.USER_updatePwd, new ChangePswRequest(AppContext.getInstance().getUsername(), old, newPsw), new ResponseCallback<String>() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // Errors show the exception message and close the progress dialog. The
                            // entered values stay in place for another attempt.
                            showToast(e.getMessage());
                            disMissProgress();
                        }

                        @Override
                        public void onResponse(ResponseBean<String> response, int id) {
                            disMissProgress();
                            // Any data other than the exact string "false", including null, counts
                            // as success.
                            if (!"false".equals(response.data)) {
                                showToast("修改成功");
                                // The password cached in AppContext is updated to match, so later
                                // readers of that field see the new value.
                                AppContext.getInstance().password = newPsw;
                                finish();
                            } else {
                                showToast("修改失败");
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change:
                change();
                break;
        }
    }
}
