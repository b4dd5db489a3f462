package com.quanoto.cloud.bean;

/**
 * Where a previewed file was downloaded to, keyed by fileId. locPath is the folder; the file
 * itself is locPath + "/" + fileName.
 */
public class PreviewDownloadPath {
    public String fileId;
    public String fileName;
    public String locPath;

    /**
     * Leaves every field null.
     */
    public PreviewDownloadPath() {
    }

    public PreviewDownloadPath(String fileId, String fileName, String locPath) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.locPath = locPath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocPath() {
        return locPath;
    }

    public void setLocPath(String locPath) {
        this.locPath = locPath;
    }
}
