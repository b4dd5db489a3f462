package com.quanoto.cloud.mine.bean;

/**
 * Every field is a String, including state and userType. Absent values stay null.
 */
public class RegisterResponseBean {
    /**
     * id : lv
     * source : lv
     * password : lv
     * state : lv
     * loginName : lv
     * userType : lv
     * mobile : lv
     */

    public String id;
    public String source;
    public String password;
    public String state;
    public String loginName;
    public String userType;
    public String mobile;
}
