/*
 * Carries a mobile number and a password, both set once by the constructor.
 */
package com.quanoto.cloud.mine.request;

public class UploadUserPwdRequest {
    public String mobile;
    public String password;

    public UploadUserPwdRequest(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
