/*
 * Pairs the friend to delete with the current user name, read from AppContext when the instance is
 * created.
 */
package com.quanoto.cloud.chat.bean;

import com.quanoto.cloud.app.AppContext;

public class FriendDeleteRequestBean {

    public String userName = AppContext.getInstance().getUsername();
    public String friendName;

    public FriendDeleteRequestBean(String friendName) {
        this.friendName = friendName;
    }
}
