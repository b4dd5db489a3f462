/*
 * Serializable family record with id, name, images, creator, description, capacity and flags; only
 * desc has an accessor, and every field is public.
 */
package com.quanoto.cloud.chat.bean;

import java.io.Serializable;

public class GroupFamilyBean implements Serializable {

    public String familyId;
    public String familyName;
    public String familyAvatar;
    public String portrait;
    public String creator;
    public String deleted;
    public String desc;
    public long createTime;
    public String capacity;
    public int isGroup;
    public boolean isDefault;
    public boolean isFamily;

    public String getDesc() {
        return desc;
    }
}
