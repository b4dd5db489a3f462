/*
 * Request body for renaming a family member, pairing the family ID, member name and remark name
 * with the acting user's name.
 */
package com.quanoto.cloud.chat.bean;

import com.quanoto.cloud.app.AppContext;

/**
 * 入参 更改家庭成员名称(请求)
 *
 */
public class UpdateFamilyMemberNameRequest {

    /**
     * 当前家庭ID
     */
    public String familyId;

    /**
     * 当前操作人ID
     */
    public String userName;
    /**
     * 成员名称
     */
    public String memberName;
    /**
     * 成员备注
     */
    public String memberRemarkName;

    public UpdateFamilyMemberNameRequest(String familyId, String memberName, String memberRemarkName) {
        this.familyId = familyId;
        this.memberName = memberName;
        this.memberRemarkName = memberRemarkName;
        // The acting user is not a parameter; it is read from AppContext when the object is built,
        // so the request carries whatever username AppContext held at that moment.
        this.userName = AppContext.getInstance().getUsername();
    }
}
