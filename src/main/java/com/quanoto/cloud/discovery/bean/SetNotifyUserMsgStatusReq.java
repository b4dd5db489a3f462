/*
 * Request naming a friend and an op type, stamped with the current user name and the device string
 * "android".
 */
package com.quanoto.cloud.discovery.bean;

import com.quanoto.cloud.app.AppContext;

public class SetNotifyUserMsgStatusReq {
    public SetNotifyUserMsgStatusReq(String friendId, int uType) {
        this.friendId = friendId;
        opType = uType;
        loginDevice = "android";
    }

    /**
     * opType stays at its default 0, which equals TYPE_NO, when this constructor is used.
     */
    public SetNotifyUserMsgStatusReq(String friendId) {
        this.friendId = friendId;
        loginDevice = "android";
    }

    public String loginDevice = "android";
    /**
     * Field initializers run before either constructor body, so AppContext is read each time a
     * request is created.
     */
    public String userName = AppContext.getInstance().getUsername();
    public String friendId;
    public int opType;
    public final static int TYPE_YES = 1;
    public final static int TYPE_NO = 0;
}
