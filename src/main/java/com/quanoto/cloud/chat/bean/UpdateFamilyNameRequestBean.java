/*
 * Request body for renaming a family, holding the family ID, the new name and the acting user.
 */
package com.quanoto.cloud.chat.bean;

/**
 * 修改家名称
 */
public class UpdateFamilyNameRequestBean {

    /**
     * 当前家庭ID
     */
    public String familyId;

    /**
     * 当前操作人ID
     */
    public String userName;
    /**
     * 家庭名称
     */
    public String familyName;

    /**
     * Leaves every field null for callers that fill the public fields afterwards.
     */
    public UpdateFamilyNameRequestBean() {
    }

    /**
     * Unlike the member-rename request, the caller passes the acting user in.
     */
    public UpdateFamilyNameRequestBean(String familyId, String familyName, String userName) {
        this.familyId = familyId;
        this.familyName = familyName;
        this.userName = userName;
    }
}
