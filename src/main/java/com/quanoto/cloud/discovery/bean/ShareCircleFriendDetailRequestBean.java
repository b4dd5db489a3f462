/*
 * Pairs the requesting user name with a friend name; the constructor stores both without checks.
 */
package com.quanoto.cloud.discovery.bean;

/**
 * Share circle 好友详情页请求bean
 */

public class ShareCircleFriendDetailRequestBean {

    public String userName;
    public String friendName;

    public ShareCircleFriendDetailRequestBean(String userName, String friendName) {
        this.userName = userName;
        this.friendName = friendName;

    }

}
