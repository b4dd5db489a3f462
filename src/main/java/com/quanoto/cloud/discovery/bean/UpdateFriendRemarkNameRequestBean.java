/*
 * Holds a user name, friend name and remark name, each copied from the constructor without checks.
 */
package com.quanoto.cloud.discovery.bean;

public class UpdateFriendRemarkNameRequestBean {
    public UpdateFriendRemarkNameRequestBean(String userName, String friendName, String remarkName) {
        this.userName = userName;
        this.friendName = friendName;
        this.remarkName = remarkName;
    }
    public String userName;
    public String friendName;
    public String remarkName;
}
