/*
 * Asks the signed-in user to type the login password again in a dialog and reports the server's
 * answer. showDialog builds the dialog: it shows the account's mobile, a link to the find-password
 * screen and an eye button that calls showOrHidePassword. Its confirm button turns down entries
 * shorter than six characters; otherwise it shows a progress dialog and calls checkLoginPsw.
 * checkLoginPsw sends the mobile and password through the activity's getHttpData, passes the
 * result to the OnCheckResultListener, and closes the dialog only when the result is true.
 */
package com.quanoto.cloud.mine.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.activity.FindPassWordActivity;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class CheckLoginPswUtils {
    OnCheckResultListener listener;

    /**
     * 显示或隐藏密码
     * @param hideOrShowIv
     * @param pwdView
     * @param isShowPsw
     */
    public static void showOrHidePassword(ImageView hideOrShowIv, EditText pwdView, boolean isShowPsw) {
        if (isShowPsw) {
            hideOrShowIv.setImageResource(R.drawable.icon_eye_on);
            pwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            hideOrShowIv.setImageResource(R.drawable.icon_eye_off);
            pwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        Editable ea = pwdView.getText();
        pwdView.setSelection(ea.length());
    }

    /**
     * 密码校验弹窗
     * @param baseActivity
     * @param listener 校验结果回调接口
     */
    public static void showDialog(final BaseActivity baseActivity, final OnCheckResultListener listener) {
        View dialog_view = LayoutInflater.from(baseActivity).inflate(R.layout.dialog_checkpsw_password, null);
        final EditText et_password = (EditText) dialog_view.findViewById(R.id.et_password);
        final TextView tv_account = (TextView) dialog_view.findViewById(R.id.tv_account);
        tv_account.setText("帐号：" + baseActivity.getUserInfo().mobile);
        final TextView tv_findPsw = (TextView) dialog_view.findViewById(R.id.tv_findPsw);
        tv_findPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TurnToActivityUtils.turnToNormalActivity(baseActivity, FindPassWordActivity.class, -1);
            }
        });
        final ImageView img_eye = (ImageView) dialog_view.findViewById(R.id.img_eye);
        img_eye.setOnClickListener(new View.OnClickListener() {
            // Starts true, so the first tap calls showOrHidePassword with true and reveals the
            // text, the second tap hides it, and the two states keep alternating after that.
            boolean isShowPsw = true;

            @Override
            public void onClick(View v) {
                showOrHidePassword(img_eye, et_password, isShowPsw);
                isShowPsw = !isShowPsw;
            }
        });
        // Both buttons start with null listeners and the dialog cannot be cancelled with back. The
        // confirm button is rewired only after show(), because getButton returns the button only
        // once the dialog is shown. With its own click listener, that button no longer closes the
        // dialog, so a short or wrong password keeps it open.
        final AlertDialog dialog = new AlertDialog.Builder(baseActivity)
                .setView(dialog_view)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are trimmed before the length check. For example, "12345 " counts as 5
                // characters and is refused with the toast.
                final String psw = et_password.getText().toString().trim();
                if (psw.length() < 6) {
                    baseActivity.showToast("至少要输入6位以上密码!");
                } else {
                    baseActivity.showProgressDialog("正在验证...");
                    checkLoginPsw(baseActivity, psw, listener, dialog);
                }
            }
        });
        // The password field takes focus and the soft keyboard is forced up, so the user can type
        // as soon as the dialog appears.
        et_password.setFocusable(true);
        et_password.setFocusableInTouchMode(true);
        et_password.findFocus();
        InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 验证密码请求接口
     * @param baseActivity
     * @param psw
     * @param listener
     * @param dialog
     */
    public static void checkLoginPsw(final BaseActivity baseActivity, String psw, final OnCheckResultListener listener, final AlertDialog dialog) {
        // The stored mobile goes as loginName along with the typed password. The callback runs
        // later, after the button's click handler has already returned.
        baseActivity.getHttpData(InterfaceMethod.USER_CHECK_LOGIN_PASSWORD, new UploadUserInfoRequest().setCheckLoginPswRequest(baseActivity.getUserInfo().mobile, psw), new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the progress dialog is hidden, the listener gets false, the exception
                // message is shown as a toast and the dialog stays open for another try.
                baseActivity.disMissProgress();
                e.printStackTrace();
                listener.checkResult(false);
                baseActivity.showToast(e.getMessage());
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                baseActivity.disMissProgress();
                // The listener hears every server answer, but the dialog is dismissed only when
                // data is true, and a false answer leaves it open. dialog may be null, so callers
                // can check a password without showDialog.
                listener.checkResult(response.data);
                if (dialog != null && response.data) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Gets true only when the server confirmed the password. false can mean either a wrong
     * password or a failed request.
     */
    public interface OnCheckResultListener {
        void checkResult(boolean result);
    }
}
