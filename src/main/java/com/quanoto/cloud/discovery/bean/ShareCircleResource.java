/*
 * Describes one attached file by id, extension, type and three thumbnail location strings.
 */
package com.quanoto.cloud.discovery.bean;

import java.io.Serializable;

/**
 * Share circle页面图片资源bean
 */

public class ShareCircleResource implements Serializable {

    public String fileId;//文件唯一id
    public String fileExt;//文件后缀
    public String fileType;//文件类型
    public String thumbnailLocIms;
    public String thumbnailLocApp;
    public String thumbnailLoc;


    /**
     * Returns "" instead of null, so callers can compare it without a null check.
     */
    public String getFileType() {
        return fileType == null ? "" : fileType;
    }
}
