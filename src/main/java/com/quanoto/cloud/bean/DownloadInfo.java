/*
 * Mutable record for one file download: bytes done now and at the previous record, total size in
 * bytes, local path, name, md5, state, two timestamps, thumbnail and stream locations, file id and
 * type. All fields are public boxed types, so any field not set is null rather than zero.
 * Constructors build an empty record, one with only fileId, or one with most fields.
 */
package com.quanoto.cloud.bean;

public class DownloadInfo {

    /**
     * Compared with fileSize, this tracks progress: 512 of 2048 bytes done means one quarter
     * complete.
     */
    public Long completeSize;   // 下载完成的文件大小,单位byte
    public Long lastCompleteSize;   // 上次下载完成的文件大小,单位byte
    public Long fileSize;   // 文件大小,单位byte
    public String filePath; // 下载下来的文件的地址
    public String fileName; // 文件名
    public String md5;  // md5
    public Integer downState;   // 下载状态
    /**
     * Boxed Long, no unit or clock is enforced by this class.
     */
    public Long time;
    public Long lastTime;
    public String thumbnailLoc;// 缩略图资源
    public String thumbnailLocIms;// IMS转码生成的图片缩略图地址
    public String streamLoc;// 音视频流路径
    public String fileId;   // 文件fileId
    public Integer type;    // 下载文件类型

    public DownloadInfo() {
    }

    /**
     * Record identified only by fileId; sizes, state and paths stay null until set.
     */
    public DownloadInfo(String fileId) {
        this.fileId = fileId;
    }

    /**
     * fileId comes before type at the end, and thumbnailLoc, thumbnailLocIms and streamLoc are not
     * parameters, so they stay null.
     */
    public DownloadInfo(Long completeSize, Long lastCompleteSize, Long fileSize, String filePath, String fileName, String md5, Integer downState, Long time, Long lastTime, String fileId,Integer type) {
        this.completeSize = completeSize;
        this.lastCompleteSize = lastCompleteSize;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.fileName = fileName;
        this.md5 = md5;
        this.downState = downState;
        this.time = time;
        this.lastTime = lastTime;
        this.fileId = fileId;
        this.type = type;
    }

    /**
     * Returns the boxed value; arithmetic on it unboxes and throws NullPointerException while it
     * is null.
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

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Integer, not an enum, so any code value is accepted and null means unset.
     */
    public Integer getDownState() {
        return downState;
    }

    public void setDownState(Integer downState) {
        this.downState = downState;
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

    /**
     * fileId is the only field set by the one-argument constructor.
     */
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
