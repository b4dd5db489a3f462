/*
 * Logs a user in by posting the request as JSON to USER_LOGIN. On success it fills AppContext with
 * the password, user info, a per-user database and tasks before notifying a LoginResultListener. A
 * separate method checks strings against a fixed character set.
 */
package com.quanoto.cloud.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.bean.UserRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class LoginUtils {

    public static String TAG = "LoginUtils";
    public static String loginUserKey = "loginUserKey";

    /**
     * Without a network the listener gets an offline message and no request is sent. Otherwise the
     * result arrives through ResponseCallback, and both failure paths report through loginError,
     * with call null when no HTTP call failed.
     */
    public static void login(Context context, final UserRequest userRequest, final LoginResultListener loginResultListener) {
        if (!NetUtil.isNetworkConnected(context)) {
            loginResultListener.loginError(null, "网络连接失败，请检查您的网络");
        } else {
            LogUtils.e(InterfaceMethod.USER_LOGIN);
            CloudHttpUtils.post(InterfaceMethod.USER_LOGIN, JSON.toJSONString(userRequest), new ResponseCallback<UserInfo>() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    if (loginResultListener != null)
                        loginResultListener.loginError(call, e.getMessage());
                }

                @Override
                public void onResponse(ResponseBean<UserInfo> response, int id) {
                    // Success requires both a response and non-null data. The user name is saved
                    // under loginUserKey and used to set up the database before initTask and
                    // setUserInfo run, so AppContext is populated by the time LoginSuccess fires.
                    if (response != null && response.data != null) {
                        AppContext.getInstance().setPassword(userRequest.password);
                        PreferencesUtils.putString(loginUserKey, response.data.getUserName());
                        AppContext.getInstance().setupDatabase(response.data.getUserName());
                        AppContext.getInstance().initTask();
                        AppContext.getInstance().setUserInfo(response.data);

                        if (loginResultListener != null)
                            loginResultListener.LoginSuccess(response,id);

                    } else {
                        if (loginResultListener != null)
                            loginResultListener.loginError(null, "登录失败");
                    }
                }


            });
        }




    }

    public static boolean isValidTagAndAlias(String s) {
        // Accepts one or more characters from the ideograph range 一 to 龥, ASCII letters and
        // digits, and the symbols _!@#$&*+=.|. An empty string fails, a null argument throws, and
        // the pattern is recompiled on every call.
        Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_!@#$&*+=.|]+$");
        Matcher m = p.matcher(s);
        return m.matches();
    }


    /**
     * 登录结果监听
     */
    public interface LoginResultListener {
        /**
         * LoginSuccess receives the raw response and request id after AppContext has been filled.
         * loginError receives a message and either the failed Call or null.
         */
        void LoginSuccess(ResponseBean<UserInfo> response,int id);
        void loginError(Call call, String errorMsg);
    }
}
