/*
 * Holds a familyId, preset to a fixed default until assigned, and a userName.
 */
package com.quanoto.cloud.chat.bean;

public class FamilyDetailRequestBean {

    public String familyId = "family0000222206";
    public String userName;

}
