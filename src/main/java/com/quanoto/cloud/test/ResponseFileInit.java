/*
 * Holds one file entry returned by the batch file-init request and turns it into the UploadInfo
 * record that the upload code tracks.
 */
package com.quanoto.cloud.test;

import com.quanoto.cloud.bean.UploadInfo;

import java.io.Serializable;

/**
 * Cloud2.0描述: 文件初始化接口返回信息
 */
public class ResponseFileInit implements Serializable {

    /**
     * 文件ID
     */
    public String fileId;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 文件Md5
     */
    public String md5;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 父级目录
     */
    public String fileParent;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 修改时间
     */
    public long updateTime;
    /**
     * 文件类型
     */
    public String fileType;
    /**
     * 文件大小
     */
    public long fileSize;

    /**
     * 文件状态
     */
    public String fileStatus;

    /**
     * 文件卷
     */
    public String fileVolume;
    /**
     * 是否目录
     */
    public boolean isDir;
    /**
     * 文件路径
     */
    public String fileLoc;
    /**
     * 文件扩展名
     */
    public String fileExt;
    /**
     * 共享状态
     */
    public String shareStatus;
    /**
     * 文件创建来源
     */
    public String sourceType;
    /**
     * 对象类型
     */
    public String ownerType;
    /**
     * 创建者
     */
    public String creator;
    /**
     * 文件标记
     */
    public boolean marked;
    /**
     * 文件是否删除
     */
    public boolean deleted;
    /**
     * 是否加密
     */
    public boolean isEncrypt;
    /**
     * 是否转码
     */
    public boolean transcoded;


    /**
     * Builds a fresh UploadInfo carrying only fileId, fileName and fileSize, with every byte
     * counter and lastTime set to zero; callers fill filePath themselves, as UploadManager does
     * from its md5 map.
     */
    public UploadInfo getUploadInfo() {
        UploadInfo uploadInfo = new UploadInfo();
        uploadInfo.fileId = fileId;
        // Starts at -1, not 1: UploadManager sets 1 only once a file counts as stored, and
        // UploadInTask loads state 1 as finished.
        uploadInfo.uploadState = -1;
        uploadInfo.fileSize = fileSize;
        uploadInfo.fileName = fileName;
        uploadInfo.lastCompleteSize = 0L;
        uploadInfo.completeSize = 0L;
        uploadInfo.lastTime = 0L;
        return uploadInfo;
    }
}
