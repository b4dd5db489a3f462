/*
 * Builds a star-flag request for a friend; the user name is read from AppContext when the object
 * is constructed.
 */
package com.quanoto.cloud.discovery.bean;

import com.quanoto.cloud.app.AppContext;

public class SetFriendStarRequest {
    public SetFriendStarRequest(String friendId, boolean isStar) {
        this.friendName = friendId;
        this.star = isStar;
        userName = AppContext.getInstance().getUsername();
    }
    public String userName;
    public String friendName;
    public boolean star;

}
