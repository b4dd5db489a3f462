/*
 * Holds one family entry from the family list response. Two entries are equal exactly when their
 * familyId values match, so collections dedupe by id whatever the name or other fields hold.
 */
package com.quanoto.cloud.cloud.bean;

import java.io.Serializable;

/**
 * 全部家庭列表响应bean
 */
public class FamilyResponseBean implements Serializable {

    public String familyId;
    public String familyName;
    public String familyAvatar;
    public long createTime;
    public String creator;
    public String deleted;
    public int capacity;
    public String isDefault;

    public FamilyResponseBean(String familyName) {
        this.familyName = familyName;
    }

    public FamilyResponseBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass()))
            return false;
        FamilyResponseBean item = (FamilyResponseBean) o;
        // Null-safe id comparison: a null familyId equals only another null familyId.
        return this.familyId != null ? this.familyId.equals(item.familyId) : item.familyId == null;
    }

    @Override
    public int hashCode() {
        // Hashes familyId alone, which keeps it consistent with equals; a null id hashes to 0.
        return (familyId != null ? familyId.hashCode() : 0);
    }
}
