/*
 * Reuses the quit bean's two fields unchanged; this subclass adds no state.
 */
package com.quanoto.cloud.discovery.bean;

public class FamilyInRequestBean extends FamilyQuitRequestBean {
    public FamilyInRequestBean(String userName, String familyid) {
        super(userName, familyid);
    }
}
