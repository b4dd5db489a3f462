/*
 * Serializable family record whose fields are all public strings, including createTime, isDefault
 * and recommendStatus.
 */
package com.quanoto.cloud.chat.bean;

import java.io.Serializable;

public class HotRecommendBean implements Serializable{
    public String familyId;
    public String familyName;
    public   String familyAvatar;
    public  String creator;
    public  String deleted;
    public  String desc;
    public  String isDefault;
    public String  recommendStatus;
    public  String createTime;
    public  String capacity;
}
