/*
 * Carries a refreshFamily flag plus an optional familyId and fileParent; no constructor takes
 * fileParent, so callers must assign it directly.
 */
package com.quanoto.cloud.cloud.bean;

/**
 * 刷新列表数据的bean
 */
public class RefreshFileBean {

    public boolean refreshFamily;

    public String familyId;

    public String fileParent;

    public RefreshFileBean(){}


    public RefreshFileBean (boolean refreshFamily){
        this.refreshFamily = refreshFamily;
    }

    public RefreshFileBean(String familyId , boolean refreshFamily){
        this.familyId = familyId;
        this.refreshFamily = refreshFamily;
    }
}
