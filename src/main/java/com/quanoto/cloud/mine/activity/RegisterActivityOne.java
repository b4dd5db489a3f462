/*
 * First registration step: the user enters a mobile number, requests an SMS code, types it in, and
 * moves on once the server accepts the code. A click on the send button validates the number and
 * calls getMsmCode, whose callbacks record the number that was sent in phone. The next button
 * calls checkCode, which verifies the code against that stored number; on success, turnToNext
 * passes the number and the device id to RegisterActivityTwo. checkButtonSatas runs on every text
 * edit and on each toggle of the agreement box, and enables next only when the box is ticked and
 * both fields have text.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnTextChanged;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.Constants;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.h5.activity.NormalH5Activity;
import com.quanoto.cloud.h5.bean.WebBean;
import com.quanoto.cloud.mine.bean.RegisterBean;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.MyDeviceInfo;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TelephoneUtils;
import com.quanoto.cloud.utils.TimerUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CleanableEditText;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class RegisterActivityOne extends BaseSwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.user_name)
    CleanableEditText user_name;
    @Bind(R.id.edt_msgCode)
    EditText edt_msgCode;
    @Bind(R.id.gbtn_getMsgCode)
    Button gbtn_getMsgCode;
    @Bind(R.id.btn_next)
    Button btn_next;

    @Bind(R.id.tv_ToLogin)
    TextView tv_ToLogin;

    @Bind(R.id.cb_agree)
    CheckBox cb_agree;

    @Bind(R.id.tv_agree)
    TextView tv_agree;

    //计时器
    TimerUtil timerUtil;
    //收到验证码后 手机号自动填入下一步的手机号
    public String phone;

    @Override
    protected int getContentViewLayoutId() {
        // Applies the status-bar setup as a side effect before returning the layout to inflate.
        setStatusBar();
        return R.layout.activity_registerone;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        tv_ToLogin.setOnClickListener(this);
        gbtn_getMsgCode.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        findViewById(R.id.ll_findPassWord).setVisibility(View.GONE);
        tv_agree.setOnClickListener(this);
        // Toggling the agreement box re-runs the button check, just as text edits do through the
        // bound watchers.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkButtonSatas();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gbtn_getMsgCode:
                // The number is read from the field into a local. The send callbacks set phone to
                // the sent number on success, or to null on failure.
                String number = user_name.getText().toString().trim();
                // Only a number that passes TelephoneUtils.isMobile triggers a send; otherwise a
                // toast reports the bad format and phone keeps its earlier value.
                if (TelephoneUtils.isMobile(number)) {
                    getMsmCode(number);
                } else {
                    showToast("手机号格式错误");
                }
                break;
            case R.id.btn_next:
                String code = edt_msgCode.getText().toString().trim();
                checkCode(code);
                break;
            case R.id.tv_ToLogin:
                finish();
                break;
            case R.id.tv_agree:
                // Builds a WebBean from the agreement title and Constants.LegalH5 and hands it to
                // NormalH5Activity.
                WebBean what = new WebBean("云语用户服务协议", Constants.LegalH5);
                TurnToActivityUtils.turnToNormalActivity(this, NormalH5Activity.class, what);
                break;
        }
    }

    /**
     * Verifies against phone, the number the last successful send went to, not the current field
     * text, so editing the field after sending does not change which number is checked. A null
     * phone (no successful send yet, or the last one failed) or an empty code stops here with a
     * prompt to get a code first.
     */
    public void checkCode(String code) {
        if (phone == null || StringUtil.isNullOrEmpty(code)) {
            showToast("请先获取验证码");
            return;
        }
        showProgressDialog("正在验证...");
        getHttpData(InterfaceMethod.USER_commitRegisterValidateCode,
                new UploadUserInfoRequest().getCheckRegisterCodeRequest(code, phone), new ResponseCallback<Boolean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast(e.getMessage());
                        disMissProgress();
                    }

                    @Override
                    public void onResponse(ResponseBean<Boolean> response, int id) {
                        disMissProgress();
                        // A true result moves on to step two; false keeps the user on this screen
                        // to try again.
                        if (response.data) {
                            turnToNext();
                        } else {
                            showToast("验证码错误");
                        }
                    }
                });
    }


    public void turnToNext() {
        // The bean carries the verified number and the MyDeviceInfo device id; RegisterActivityTwo
        // reads it back from its intent.
        RegisterBean bean = new RegisterBean(phone);
        bean.deviceId = MyDeviceInfo.getDeviceId();
        TurnToActivityUtils.turnToNormalActivity(this, RegisterActivityTwo.class, bean);
    }

    /**
     * Each call puts a new TimerUtil on the send button and starts its countdown before the
     * request, whatever the outcome. The parameter shadows the phone field, so the callbacks write
     * the field through RegisterActivityOne.this.
     */
    public void getMsmCode(final String phone) {
        timerUtil = new TimerUtil(gbtn_getMsgCode);
        timerUtil.countDown();
        getHttpData(InterfaceMethod.USER_getRegisterValidateCode, new UploadUserInfoRequest().getRegisterValidateCodeRequest(phone), new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
                disMissProgress();
                RegisterActivityOne.this.phone = null;
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                disMissProgress();
                if (response.data) {
                    RegisterActivityOne.this.phone = phone;
                    showToast("验证码已发送，注意查收");
                } else {
                    RegisterActivityOne.this.phone = null;
                    showToast("获取验证码失败");
                }
            }
        });
    }

    @OnTextChanged(value = R.id.user_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterNameTextChanged(Editable editable) {
        checkButtonSatas();
    }

    @OnTextChanged(value = R.id.edt_msgCode, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterMsmCodeTextChanged(Editable editable) {
        checkButtonSatas();
    }


    /**
     * The && chain stops reading views after the first false condition, so an unticked box alone
     * keeps next disabled.
     */
    public void checkButtonSatas() {
        boolean b = true;
        b = b && cb_agree.isChecked();
        b = b && StringUtil.isNotNull(user_name.getText().toString().trim());
        b = b && StringUtil.isNotNull(edt_msgCode.getText().toString().trim());
        btn_next.setEnabled(b);
    }

}
