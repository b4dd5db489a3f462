/*
 * Version-check data: download string, isNew flag, version name and code, and message;
 * Serializable.
 */
package com.quanoto.cloud.mine.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
    /**
     * download : v
     * isNew : true
     * versionCode : 1
     * versionName : v
     * message : v
     */

    public String download;
    public boolean isNew;
    public String versionName;
    public int versionCode;
    public String message;

    @Override
    public String toString() {
        // Prints versionName under the label version and leaves versionCode out.
        return "VersionBean{" +
                "download='" + download + '\'' +
                ", isNew=" + isNew +
                ", version='" + versionName + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

}
