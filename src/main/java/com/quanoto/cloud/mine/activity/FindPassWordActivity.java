/*
 * Runs a two-step phone check: the user requests an SMS code for a valid mobile number, then
 * submits that code with the same number. On success the activity either returns RESULT_OK or
 * opens ReSetPassWordActivity. The int extra "bean", stored in isFindPrivatePsw, picks both the
 * endpoints and the outcome. The phone field carries state between the two button clicks: it is
 * set when a code is requested for a valid number and cleared when that request errors or answers
 * false. Text watchers keep the next button enabled only while both inputs hold text.
 */
package com.quanoto.cloud.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnTextChanged;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.bean.RegisterBean;
import com.quanoto.cloud.mine.request.CheckMsmCodeRequest;
import com.quanoto.cloud.mine.request.GetMSMCodeRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TelephoneUtils;
import com.quanoto.cloud.utils.TimerUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CleanableEditText;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 验证手机号
 */
public class FindPassWordActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Null until a code is requested, and null again after that request fails; while it is null
     * the next step is refused.
     */
    String phone;
    /**
     * The extra is read with default 0. Only 0 uses the plain code endpoints; every other value
     * also sends getUserName(). After a successful check, 1 and 2 return RESULT_OK and -1 opens
     * the reset screen for a result.
     */
    int isFindPrivatePsw;//是否是私密空间密码

    @Bind(R.id.user_name)
    CleanableEditText user_name;
    @Bind(R.id.edt_msgCode)
    EditText edt_msgCode;
    @Bind(R.id.btn_next)
    Button btn_next;
    @Bind(R.id.gbtn_getMsgCode)
    Button gbtn_getMsgCode;

    /**
     * A new TimerUtil is built around the get-code button on every valid request.
     */
    TimerUtil timerUtil;
    int isFish = 0;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        // A missing extra gives 0, the plain account flow.
        isFindPrivatePsw = getIntent().getIntExtra("bean", 0);
        return R.layout.activity_registerone;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        //服务条款和登录隐藏
        findViewById(R.id.tv_ToLogin).setVisibility(View.GONE);
        findViewById(R.id.cb_agree).setVisibility(View.GONE);
        findViewById(R.id.tv_agree).setVisibility(View.GONE);
        // The back image only closes the screen, while both buttons share the onClick below.
        findViewById(R.id.img_back).setOnClickListener(this);
        gbtn_getMsgCode.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }


    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.gbtn_getMsgCode:
                // Trimmed, so surrounding spaces do not fail the isMobile check.
                String number = user_name.getText().toString().trim();
                if (TelephoneUtils.isMobile(number)) {
                    // Stored before the request goes out, so the callbacks and the next step use
                    // the number this code was requested for.
                    phone = number;
                    // Disabled before the request, so repeated taps cannot start a second request
                    // while this one is pending.
                    gbtn_getMsgCode.setEnabled(false);
                    showProgressDialog("正在获取验证码...");
                    timerUtil = new TimerUtil(gbtn_getMsgCode);
                    timerUtil.countDown();
                    GetMSMCodeRequest request = null;
                    String url = "";
                    // Only 0 takes the plain endpoint without a user name; any other value, -1
                    // included, uses the personal-password endpoint.
                    if (isFindPrivatePsw == 0) {
                        request = new GetMSMCodeRequest(phone, null);
                        url = InterfaceMethod.USER_getValidateCode;//获取验证码
                    } else {
                        request = new GetMSMCodeRequest(phone, getUserName());
                        url = InterfaceMethod.USER_getPersonPasswordValidateCode;//获取验证码
                    }
                    getHttpData(url, request, new ResponseCallback<Boolean>() {
                        @Override
                        public void onError(Call call, Exception e, int mId) {
                            disMissProgress();
                            showToast(e.getMessage());
                            // Clearing phone makes the next button ask for a code again.
                            phone = null;
                        }

                        @Override
                        public void onResponse(ResponseBean<Boolean> response, int id) {
                            disMissProgress();
                            // A false data flag counts as failure and clears phone without a
                            // toast; only true shows the sent message.
                            if (!(response.data.booleanValue())) {
                                phone = null;
                            } else {
                                showToast("验证码已经发送,请注意查收");
                            }
                        }
                    });
                } else {
                    showToast("手机号格式错误");
                }
                break;
            case R.id.btn_next:
                final String msmCode = edt_msgCode.getText().toString().trim();
                // The check reads the stored phone, not the field text. If the number is edited
                // after the code is requested, the number the code was requested for is still the
                // one submitted.
                if (phone == null || StringUtil.isNullOrEmpty(msmCode)) {
                    showToast("请先获取验证码");
                } else {
                    if (TelephoneUtils.isMobile(phone)) {
                        showProgressDialog("正在验证...");
                        CheckMsmCodeRequest request = null;
                        String url = "";
                        // Example: extras -1 and 1 send the same request to the same endpoint and
                        // differ only in what onResponse does.
                        if (isFindPrivatePsw == 0) {
                            request = new CheckMsmCodeRequest(msmCode, phone);
                            url = InterfaceMethod.USER_commitValidateCode;
                        } else if (isFindPrivatePsw == -1) {
                            request = new CheckMsmCodeRequest(msmCode, getUserName(), phone);//提交忘记私密空间密码
                            url = InterfaceMethod.USER_commitPersonPasswordValidateCode;
                        } else {
                            request = new CheckMsmCodeRequest(msmCode, getUserName(), phone);
                            url = InterfaceMethod.USER_commitPersonPasswordValidateCode;
                        }
                        getHttpData(url, request, new ResponseCallback<String>() {
                            @Override
                            public void onError(Call call, Exception e, int mId) {
                                disMissProgress();
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onResponse(ResponseBean<String> response, int id) {
                                disMissProgress();
                                // Every response that reaches onResponse is treated as success,
                                // and its String data is not read. Extras 1 and 2 hand RESULT_OK
                                // back to the caller and close the screen.
                                if (isFindPrivatePsw == 1) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (isFindPrivatePsw == 2) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // For 0, -1 or any value other than 1 and 2, the phone and the
                                    // flag go on to ReSetPassWordActivity in a RegisterBean.
                                    RegisterBean bean = new RegisterBean(phone);
                                    bean.type = isFindPrivatePsw;
                                    //忘记私密空间密码
                                    if (isFindPrivatePsw == -1) {
                                        // For -1, request code 1001 is passed through
                                        // turnToNormalActivityF, and onActivityResult closes this
                                        // screen once a result comes back.
                                        TurnToActivityUtils.turnToNormalActivityF(FindPassWordActivity.this, ReSetPassWordActivity.class, bean, 1001);
                                    } else {
                                        TurnToActivityUtils.turnToNormalActivity(FindPassWordActivity.this, ReSetPassWordActivity.class, bean);
                                    }
                                }
                            }
                        });
                    } else {
                        showToast("手机号格式错误");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returned result closes this screen, whatever its request or result code.
        finish();
    }

    @OnTextChanged(value = R.id.user_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterNameTextChanged(Editable editable) {
        // Both watchers run the same check, so editing either field re-evaluates the button.
        checkButtonSatas();
    }

    //在这里处理业务逻辑:checkButton的状态改变
    @OnTextChanged(value = R.id.edt_msgCode, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterMsmCodeTextChanged(Editable editable) {
        checkButtonSatas();
    }

    /**
     * Enables next only when both trimmed texts pass StringUtil.isNotNull. Example: a typed number
     * with a code of "  " trims to empty and leaves the button disabled. The local phone reads the
     * field text and shadows the stored phone field.
     */
    public void checkButtonSatas() {
        final String phone = user_name.getText().toString().trim();
        final String msmCode = edt_msgCode.getText().toString().trim();
        boolean b = StringUtil.isNotNull(phone) && StringUtil.isNotNull(msmCode);
        btn_next.setEnabled(b);
    }

}
