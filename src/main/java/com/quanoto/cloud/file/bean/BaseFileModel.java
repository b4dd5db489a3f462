/*
 * Serializable holder for a file's name, path, size, extension, saved time and selection flag,
 * kept in public fields.
 */
package com.quanoto.cloud.file.bean;

import java.io.Serializable;

public class BaseFileModel implements Serializable{
    /**
     * 名字
     */
    public String name;
    /**
     * 路径
     */
    public String path;
    /**
     * 文件大小
     */
    public long size;

    public String fileExt;
    /**
     * 保存时间
     */
    public long time;

    public boolean selected;
}
