/*
 * Runs the login screen. On creation it clears the previous user's cached data and fills in the
 * last login mobile number. It then checks the typed number and password and hands them to
 * LoginUtils, moving on to MainActivity when the login succeeds. The login button is enabled only
 * while both text fields hold text, through the after-text callbacks wired by the generated
 * binder. Seven quick taps on an image, followed by a confirmation password, open a popup that
 * saves a server address choice in preferences and restarts the app. Touches outside the two input
 * fields hide the soft keyboard.
 */
package com.quanoto.cloud.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.OnTextChanged;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.config.Constants;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.discovery.ShareCirclePushManager;
import com.quanoto.cloud.mine.bean.UserRequest;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LoginUtils;
import com.quanoto.cloud.utils.PreferencesUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TelephoneUtils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CleanableEditText;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.user_name)
    CleanableEditText usernameView;
    @Bind(R.id.pass_word)
    EditText pwdView;
    @Bind(R.id.login)
    View loginView;
    @Bind(R.id.hint_or_show)
    ImageView hideOrShowIv;
    @Bind(R.id.rl_passCheck)
    RelativeLayout rl_passCheck;
    @Bind(R.id.et_pass_check)
    EditText et_pass_check;
    @BindString(R.string.login)
    String login;
    /**
     * Applies the status bar setup as a side effect before returning the layout id.
     */
    @Override

    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.login_activity_layout;
    }

    /**
     * Time of the previous tap on the hidden image, in milliseconds; used with mClickedCount to
     * tell when taps are close together.
     */
    private double mLastTime = 0;
    private int mClickedCount = 0;
    private String TAG = LoginActivity.class.getSimpleName();
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * When true, the next focus on the password field empties it; the field starts as false.
     */
    private boolean isClearPwd;
    /**
     * Kept as a field so the option listeners and onPause can dismiss the same popup.
     */
    private PopupWindow popupWindow;
    private TextView tv_official_address;
    private TextView tv_develop_address;
    private TextView tv_test_address;
    private TextView tv_cancel;
    private EditText et_password;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // The old user's database data and in-memory user info are dropped, and the share-circle
        // counters are cleared, before the DAO is closed, so nothing from the old session remains.
        AppContext.getInstance().clearUserInfoDB(getUserInfo());
        AppContext.getInstance().setUserInfoNull();
        ShareCirclePushManager.clearUnreadMessage();
        ShareCirclePushManager.clearNewMessage();
        CloudDaoManager.getInstance().closeDao();

        // 预填上次登录用户的手机号
        String userid = PreferencesUtils.getString(LoginUtils.loginUserKey, null);
        if (StringUtil.isNotNull(userid)) {
            // The last user's database is opened again only to read the stored mobile number for
            // prefilling.
            AppContext.getInstance().setupDatabase(userid);
            if (AppContext.getInstance().getUserInfo() != null) {
                String mobile = AppContext.getInstance().getUserInfo().getMobile();
                usernameView.setText(mobile);
                // Moves the cursor to the end of the filled-in number, e.g. after 11 digits it
                // sits at index 11.
                usernameView.setSelection(mobile.length());
            }
        }

        pwdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && isClearPwd) {
                    pwdView.setText("");
                    isClearPwd = false;
                }
            }
        });
        hideOrShowIv.setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);
        loginView.setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.imageView).setOnClickListener(this);
        rl_passCheck.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }

    /**
     * When the activity is reused, the "bean" extra replaces whatever number is in the user name
     * field.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String phone = intent.getStringExtra("bean");
        usernameView.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hint_or_show:
                showOrhidePassword();
                break;
            case R.id.login:
                login();
                break;
            case R.id.imageView:
                changeInterface();
                break;
            case R.id.regist:
                TurnToActivityUtils.turnToNormalActivity(this, RegisterActivityOne.class);
                break;
            case R.id.forget_password:
                TurnToActivityUtils.turnToNormalActivity(this, FindPassWordActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * false means the password is masked, which is the field's starting state; showOrhidePassword
     * flips it.
     */
    boolean showStatu;

    private void showOrhidePassword() {
        if (showStatu) {
            showStatu = false;
            hideOrShowIv.setImageResource(R.mipmap.icon_eye);
            // When masked, the eye icon invites the user to reveal the password; when shown, the
            // disabled eye icon is used.
            pwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            showStatu = true;
            hideOrShowIv.setImageResource(R.mipmap.icon_eye_disable);
            pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        Editable ea = pwdView.getText();
        // Puts the cursor back at the end of the text after the transformation method changes.
        pwdView.setSelection(ea.length());
    }

    static final String ERRORPHONE = "手机号格式错误";

    /**
     * Checks run in order and stop at the first failure: an empty field, then the mobile format,
     * then a length under 6. Both values are trimmed, so " 12345 " has length 5 and is rejected,
     * while 6 characters pass.
     */
    private void login() {
        String telNumber = usernameView.getText().toString().trim();
        String password = pwdView.getText().toString().trim();
        et_pass_check.getText().toString().trim();
        if (TextUtils.isEmpty(telNumber) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "帐号或者密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!TelephoneUtils.isMobile(telNumber)) {// 检验手机号码格式是否正确
            showToast(ERRORPHONE);
        } else if (password.length() < 6) {
            Toast.makeText(this, "至少要输入6位以上密码!", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is closed in both callbacks, so it never stays up after the
            // request ends.
            showProgressDialog("正在登录...");
            LoginUtils.login(this, new UserRequest(telNumber, password), new LoginUtils.LoginResultListener() {


                @Override
                public void loginError(Call call, String errorMsg) {
                    showToast(errorMsg);
                    disMissProgress();
                }

                @Override
                public void LoginSuccess(ResponseBean<UserInfo> response, int id) {
                    disMissProgress();

                    // The alias comes from the returned user name, and the flag marks it as ready
                    // for later use.
                    Constants.alias = response.data.userName;
                    Constants.isSetAlias = true;
                    listenDB();
                }
            });
        }
    }

    /**
     * Re-initialises the app state for the new user before leaving the login screen.
     */
    private void listenDB() {
        AppContext.getInstance().resetInit();
        turnToMain();
    }

    public void turnToMain() {
        TurnToActivityUtils.turnToNormalActivity(this, MainActivity.class, true);
        // finish removes the login screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * The count restarts whenever more than 2000 ms pass between two taps. The window therefore
     * runs between each pair of taps, not over the whole sequence: taps every 1.5 s still reach 7.
     * The dialog opens only when the count equals exactly 7. If the dialog is cancelled or the
     * password is wrong, the count stays at 7, so the next quick tap makes 8 and does nothing. A
     * pause of over 2 s is needed before trying again.
     */
    private void changeInterface() {
        // 2秒内连续点击7次才弹出切换地址的身份确认框
        if (System.currentTimeMillis() - mLastTime > 2000) {
            mClickedCount = 0;
        }
        mLastTime = System.currentTimeMillis();
        mClickedCount++;
        if (mClickedCount == 7) {
            View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_change_address_password, null);
            et_password = (EditText) dialog_view.findViewById(R.id.et_password);
            new AlertDialog.Builder(this).setTitle("身份确认").setView(dialog_view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Compares the trimmed input to a fixed string; only a match builds and shows
                    // the address popup.
                    if ("YOUR_SWITCH_PASSWORD".equals(et_password.getText().toString().trim())) {
                        View mMenuView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.popup_menu_address_change, null);
                        tv_official_address = (TextView) mMenuView.findViewById(R.id.tv_official_address);
                        tv_develop_address = (TextView) mMenuView.findViewById(R.id.tv_develop_address);
                        tv_test_address = (TextView) mMenuView.findViewById(R.id.tv_test_address);
                        tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
                        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        //设置动画
                        popupWindow.setAnimationStyle(R.style.commonAnimDialogStyle);
                        // The popup is anchored at the bottom of the screen through loginView's
                        // window, at full width.
                        popupWindow.showAtLocation(loginView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        tv_official_address.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stored values follow the toasts: 1 for the official address,
                                // 3 for development and 2 for test. The popup is dismissed before
                                // the restart so it does not stay open.
                                PreferencesUtils.putInt("requestAddress", 1);
                                CommonUtils.showToast("切换到正式地址");
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                //重启APP
                                AppContext.getInstance().restartApp();
                            }
                        });
                        tv_develop_address.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferencesUtils.putInt("requestAddress", 3);
                                CommonUtils.showToast("切换到开发地址");
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                //重启APP
                                AppContext.getInstance().restartApp();
                            }
                        });
                        tv_test_address.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferencesUtils.putInt("requestAddress", 2);
                                CommonUtils.showToast("切换到测试地址");
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                //重启APP
                                AppContext.getInstance().restartApp();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        // Resets the tap count only after a correct password, so a new round of
                        // seven taps is needed to open it again.
                        mClickedCount = 0;
                    } else {
                        showToast("");
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Enables the login button only when the password field also has text; an empty user name
     * always disables it. In the case where the name is non-empty and the password empty, the
     * button keeps its current state.
     */
    @OnTextChanged(value = R.id.user_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterNameTextChanged(Editable s) {
        if (s.length() == 0) {
            loginView.setEnabled(false);
        } else if (pwdView.getText().length() > 0) {
            loginView.setEnabled(true);
        }
    }

    /**
     * Mirrors afterNameTextChanged, with the roles of the two fields swapped.
     */
    @OnTextChanged(value = R.id.pass_word, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPassTextChanged(Editable s) {
        if (s.length() == 0) {
            loginView.setEnabled(false);
        } else if (usernameView.getText().length() > 0) {
            loginView.setEnabled(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN, and always passes the event on to super so normal touch
        // handling still happens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isShouldHideInput(usernameView, pwdView, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each field's hit box is its on-screen bounds stretched 20 px upward and 10 px downward; the
     * x limits are strict. For example, a field at top 300 with height 100 counts a touch with y
     * between 280 and 410 as on the field. It returns true only when the touch is outside both
     * boxes.
     */
    private boolean isShouldHideInput(View v, View v2, MotionEvent event) {
        int[] leftTop = {0, 0};
        //获取输入框当前的location位置
        v.getLocationOnScreen(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();

        // The same array is reused, so the second field's location overwrites the first after its
        // values have been copied out.
        v2.getLocationOnScreen(leftTop);
        //获取输入框当前的location位置
        int left1 = leftTop[0];
        int top1 = leftTop[1];
        int bottom1 = top1 + v2.getHeight();
        int right1 = left1 + v2.getWidth();

        if ((event.getX() > left && event.getX() < right
                && event.getY() > top - 20 && event.getY() < bottom + 10) || (event.getX() > left1 && event.getX() < right1
                && event.getY() > top1 - 20 && event.getY() < bottom1 + 10)) {
            // 点击的是输入框区域，保留点击EditText的事件
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the address popup when the activity pauses, so it is not left showing over a
        // screen in the background.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
