package com.quanoto.cloud.cloud.bean;

import java.io.Serializable;

/**
 * Describes a file by int id, path, type, MIME type, size and modification time, plus a selected
 * flag; FileCategory has two values, Doc and Other.
 */
public class PreviewFileBean implements Serializable {

    public int fileId;
    public String fileName;
    public String filePath;
    public String fileType;
    public String fileMimeType;
    public long fileSize;
    public long fileModifyDate;
    public boolean selected;

    public enum FileCategory {
        Doc, Other
    }
}
