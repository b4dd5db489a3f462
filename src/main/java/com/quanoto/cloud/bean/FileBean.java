/*
 * Mutable record for one file or directory entry: its location, name, parent, size and type;
 * upload bookkeeping such as a success flag, last upload time, operation code and failure count;
 * share and owner details; a favourite marker; group id; encryption and transcoding flags;
 * timestamps; status; md5; and fileId. Every field is public and boxed, so a field never filled
 * reads as null, not false or zero. The constructors build an empty entry, one with only fileId,
 * or one with every field in declaration order, and each getter and setter reads or writes exactly
 * one field.
 */
package com.quanoto.cloud.bean;

public class FileBean {
    /**
     * Boolean rather than boolean, so unknown (null) is kept apart from false.
     */
    public Boolean dir;
    public String fileLoc;
    public String fileName;
    public String fileParent;
    /**
     * Size in a boxed Long; null means the size was not supplied.
     */
    public Long fileSize;
    public String fileType;
    /**
     * Null until set, so it cannot be read as a plain boolean without a null check.
     */
    public Boolean isSuccess;
    public Long lastUploadTime;
    public Integer operateType;
    public Long updateTime;
    /**
     * Boxed count, so null, not 0, is the starting value for an entry built without it.
     */
    public Integer uploadFailTimes;
    public String thumbnailLoc;// 缩略图资源
    /**
     * Stored as a String, unlike updateTime, createTime and lastUploadTime, which are Long.
     */
    public String shareTime;// 分享时间
    public String ownerType;// 所有者类型：USER用户，COMPANY企业
    public String sourceType;// 资源类型：MY个人空间，SHARE分享空间
    public String nickName;//用户昵称
    public String userName;//用户账号
    /**
     * Integer, so any code value fits and null means no marker was given.
     */
    public Integer marked;//收藏标记
    public String familyId;
    public Boolean isEncrypt;
    public String fileExt;
    public String creator;
    public String shareStatus;
    public Integer shareCount;
    public Boolean transcoded;
    public Long createTime;
    public String fileStatus;
    public Boolean deleted;
    public String md5;
    public String fileId;

    public FileBean() {
        // The explicit super() only runs Object's constructor and leaves every field null.
        super();
    }

    /**
     * Builds an entry known only by fileId; the rest stay null.
     */
    public FileBean(String fileId) {
        super();
        this.fileId = fileId;
    }

    /**
     * Arguments are taken in the same order as the field declarations, and many neighbours share a
     * type (fileLoc, fileName and fileParent are all String), so a swapped argument compiles and
     * silently stores data in the wrong field.
     */
    public FileBean(Boolean dir, String fileLoc, String fileName, String fileParent, Long fileSize,
                    String fileType, Boolean isSuccess, Long lastUploadTime, Integer operateType,
                    Long updateTime, Integer uploadFailTimes, String thumbnailLoc, String shareTime,
                    String ownerType, String sourceType, String nickName, String userName, Integer marked,
                    String familyId, Boolean isEncrypt, String fileExt, String creator, String shareStatus, Integer shareCount,
                    Boolean transcoded, Long createTime, String fileStatus, Boolean deleted, String md5, String fileId) {
        super();
        this.dir = dir;
        this.fileLoc = fileLoc;
        this.fileName = fileName;
        this.fileParent = fileParent;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.isSuccess = isSuccess;
        this.lastUploadTime = lastUploadTime;
        this.operateType = operateType;
        this.updateTime = updateTime;
        this.uploadFailTimes = uploadFailTimes;
        this.thumbnailLoc = thumbnailLoc;
        this.shareTime = shareTime;
        this.ownerType = ownerType;
        this.sourceType = sourceType;
        this.nickName = nickName;
        this.userName = userName;
        this.marked = marked;
        this.familyId = familyId;
        this.isEncrypt = isEncrypt;
        this.fileExt = fileExt;
        this.creator = creator;
        this.shareStatus = shareStatus;
        this.shareCount = shareCount;
        this.transcoded = transcoded;
        this.createTime = createTime;
        this.fileStatus = fileStatus;
        this.deleted = deleted;
        this.md5 = md5;
        this.fileId = fileId;
    }

    /**
     * Returns Boolean; writing if (getDir()) throws NullPointerException when dir is null.
     */
    public Boolean getDir() {
        return dir;
    }

    public void setDir(Boolean dir) {
        this.dir = dir;
    }

    public String getFileLoc() {
        return fileLoc;
    }

    public void setFileLoc(String fileLoc) {
        this.fileLoc = fileLoc;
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

    /**
     * Returns null when no size was given; adding it to a long unboxes it and throws in that case.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Accessors are named getIsSuccess and setIsSuccess, keeping the field name including its
     * prefix.
     */
    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Long getLastUploadTime() {
        return lastUploadTime;
    }

    public void setLastUploadTime(Long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Increasing the count through setUploadFailTimes(getUploadFailTimes() + 1) throws
     * NullPointerException while the field is still null.
     */
    public Integer getUploadFailTimes() {
        return uploadFailTimes;
    }

    public void setUploadFailTimes(Integer uploadFailTimes) {
        this.uploadFailTimes = uploadFailTimes;
    }

    public String getThumbnailLoc() {
        return thumbnailLoc;
    }

    public void setThumbnailLoc(String thumbnailLoc) {
        this.thumbnailLoc = thumbnailLoc;
    }

    /**
     * Returns the raw string as set; no date parsing happens here.
     */
    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored marker code or null; no set of allowed values is checked.
     */
    public Integer getMarked() {
        return marked;
    }

    public void setMarked(Integer marked) {
        this.marked = marked;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * Named getIsEncrypt like getIsSuccess, keeping the field's prefix in the accessor name.
     */
    public Boolean getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(Boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    /**
     * Boxed count; null when it was never set, not 0.
     */
    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public Boolean getTranscoded() {
        return transcoded;
    }

    public void setTranscoded(Boolean transcoded) {
        this.transcoded = transcoded;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(String fileStatus) {
        this.fileStatus = fileStatus;
    }

    /**
     * Null, false and true are three distinct states here.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * fileId is the only value set by the one-argument constructor.
     */
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
