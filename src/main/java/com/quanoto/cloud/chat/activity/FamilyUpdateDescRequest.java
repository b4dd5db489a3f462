/*
 * Request body holding a family id and its new description, plus the current user's name, which
 * the constructor reads from AppContext.
 */
package com.quanoto.cloud.chat.activity;

import com.quanoto.cloud.app.AppContext;

public class FamilyUpdateDescRequest {
    public String familyId;
    public String desc;
    public String userName;

    public FamilyUpdateDescRequest(String familyId, String desc) {
        this.familyId = familyId;
        this.desc = desc;
        this.userName = AppContext.getInstance().getUsername();
    }
}
