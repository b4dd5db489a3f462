/*
 * Carries a mobile number and a user name, both set once by the constructor.
 */
package com.quanoto.cloud.mine.request;

public class GetMSMCodeRequest {
    public String mobile;
    public String userName;

    public GetMSMCodeRequest(String mobile, String userName) {
        this.mobile = mobile;
        this.userName = userName;
    }
}
