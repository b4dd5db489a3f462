/*
 * Pairs a login name and a password, both set by the constructor.
 */
package com.quanoto.cloud.mine.bean;

public class UserRequest {
    public String loginName;
    public String password;

    public UserRequest(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }
}
