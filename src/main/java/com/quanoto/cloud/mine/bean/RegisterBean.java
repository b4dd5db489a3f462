/*
 * Registration request data; Serializable, built empty or with only the mobile number set.
 */
package com.quanoto.cloud.mine.bean;

import java.io.Serializable;

public class RegisterBean implements Serializable {
    public RegisterBean(String mobile) {
        this.mobile = mobile;
    }

    public RegisterBean() {

    }

    public String mobile;
    public String password;
    public int type;
    public String deviceId;
}
