/*
 * Holds familyId, friendName and the current user's name, which is read from AppContext when each
 * instance is created; the constructor replaces the default familyId.
 */
package com.quanoto.cloud.chat.bean;

import com.quanoto.cloud.app.AppContext;

public class FamilyDeleteMemberRequestBean {

    public String familyId = "family0000222206";
    public String userName = AppContext.getInstance().getUsername();
    public String friendName;

    public FamilyDeleteMemberRequestBean(String familyId, String friendName) {
        this.familyId = familyId;
        this.friendName = friendName;
    }
}
