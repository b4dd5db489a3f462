/*
 * Request body that carries a verification code and a mobile number, plus an optional user name;
 * the two-argument constructor leaves userName null.
 */
package com.quanoto.cloud.mine.request;

public class CheckMsmCodeRequest {
    public CheckMsmCodeRequest(String code, String mobile) {
        this.code = code;
        this.mobile = mobile;
    }

    public CheckMsmCodeRequest(String code, String userName, String mobile) {
        this.code = code;
        this.userName = userName;
        this.mobile = mobile;
    }

    public String userName;
    public String code;//验证码
    public String mobile;
}
