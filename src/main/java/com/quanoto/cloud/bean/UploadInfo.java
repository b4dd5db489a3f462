/*
 * Holds the state of one file upload as a mutable record: each field is public and also has a
 * getter and setter, so both routes read and write the same value. All fields are boxed types, so
 * any field that no constructor or setter has set stays null. The class keeps no rule linking
 * fields, such as completeSize against fileSize or time against lastTime, so any caller that
 * relies on one must keep it itself.
 */
package com.quanoto.cloud.bean;

public class UploadInfo {
    public Long completeSize;
    public Long lastCompleteSize;
    public Long fileSize;
    public String filePath;
    public String fileName;
    public String fileParent;
    public String familyId;
    public Integer uploadState;
    public Long time;
    public Long lastTime;
    public String fileId;
    public Integer type;

    public UploadInfo() {
        super();
    }

    /**
     * Sets only fileId and leaves every other field null, so code that unboxes a size, state or
     * time from such an object throws NullPointerException.
     */
    public UploadInfo(String fileId) {
        super();
        this.fileId = fileId;
    }

    /**
     * Assigns each argument to the field of the same name with no checks. Three Long parameters
     * come first and four String parameters follow, so swapped arguments of the same type still
     * compile and land in the wrong fields.
     */
    public UploadInfo(Long completeSize, Long lastCompleteSize, Long fileSize, String filePath, String fileName, String fileParent, String familyId, Integer uploadState, Long time, Long lastTime, String fileId, Integer type) {
        this.completeSize = completeSize;
        this.lastCompleteSize = lastCompleteSize;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileParent = fileParent;
        this.familyId = familyId;
        this.uploadState = uploadState;
        this.time = time;
        this.lastTime = lastTime;
        this.fileId = fileId;
        this.type = type;
    }

    /**
     * Returns the boxed value unchanged, which may be null.
     */
    public Long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(Long completeSize) {
        this.completeSize = completeSize;
    }

    public Long getLastCompleteSize() {
        return lastCompleteSize;
    }

    public void setLastCompleteSize(Long lastCompleteSize) {
        this.lastCompleteSize = lastCompleteSize;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileParent() {
        return fileParent;
    }

    public void setFileParent(String fileParent) {
        this.fileParent = fileParent;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public Integer getUploadState() {
        return uploadState;
    }

    public void setUploadState(Integer uploadState) {
        this.uploadState = uploadState;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
