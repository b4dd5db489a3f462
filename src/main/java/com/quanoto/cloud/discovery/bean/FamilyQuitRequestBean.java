/*
 * Holds a user name and family id, both copied from the constructor arguments without validation.
 */
package com.quanoto.cloud.discovery.bean;

public class FamilyQuitRequestBean {
    public String userName;
    public String familyId;

    public FamilyQuitRequestBean(String userName, String familyId) {
        this.familyId = familyId;
        this.userName = userName;
    }
}
