/*
 * Names a family and the friends to invite into it; the inviting userName is read from AppContext
 * when the instance is created.
 */
package com.quanoto.cloud.chat.bean;

import com.quanoto.cloud.app.AppContext;

import java.util.List;

public class InviteFriendToFamilyRequest {

    public String familyId;
    public String userName = AppContext.getInstance().getUsername();
    public List<String> friendNames;

    public InviteFriendToFamilyRequest(List<String> friendNames,String familyId) {
        this.friendNames = friendNames;
        this.familyId = familyId;
    }
}
