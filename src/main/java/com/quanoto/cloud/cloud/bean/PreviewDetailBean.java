/*
 * Carries what a file preview screen needs: identity, type, size, stream and local path, thumbnail
 * lists, and flags for which actions to offer. The two thumbnail lists are created lazily by the
 * add methods, so they stay null until something is added to them. The constructor turns on
 * download and share, while save, move and delete start out disabled.
 */
package com.quanoto.cloud.cloud.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件预览创建的bean
 */
public class PreviewDetailBean implements Serializable{
    /*通用属性*/
    public String fileId;
    public ArrayList<String> thumbnailLoc;//middle
    public ArrayList<String> thumbnailLocIms;//big
    public String fileType; //文件类型
    public String fileName;
    public String fileExt;
    public String thumbnailId;
    public String streamLoc;
    public long fileSize;
    public String fileLocalPath;
    public boolean isCommonType = true;// 是否为普通的文件
    public String text;//文件内容
    public boolean isSaveVisible = false; //是否为可收藏状态
    public boolean isDownloadVisible = false;//是否为可下载状态
    public boolean isShareVisible = false;//是否为可分享状态
    public boolean isMovedVisible = false;//是否为可移动状态
    public boolean isDeleteVisible = false;//是否为可删除状态
    public int isCloudType = 2; //1:为roseCloud类型 2:为家庭云

    /**
     * Field initializers run first and then set these two flags to false; these lines switch them
     * back on, so a fresh bean offers only download and share.
     */
    public PreviewDetailBean() {
        this.isDownloadVisible = true;
        this.isShareVisible = true;
    }

    /**
     * Creates the big-thumbnail list on first use, then appends every given value in order;
     * duplicates are kept.
     */
    public void addThumbnailImageBig(String... val){
        if(thumbnailLocIms == null)
            thumbnailLocIms = new ArrayList<>();
        this.thumbnailLocIms.addAll(Arrays.asList(val));
    }

    /**
     * Works like the big variant but fills the middle list; FileListBean passes one path per call.
     */
    public void addThumbnailImageMiddle(String... val){
        if(thumbnailLoc == null)
            thumbnailLoc = new ArrayList<>();
        this.thumbnailLoc.addAll(Arrays.asList(val));
    }

    @Override
    public String toString() {
        return "PreviewDetailBean{" +
                "fileId='" + fileId + '\'' +
                ", thumbnailLoc=" + thumbnailLoc +
                ", thumbnailLocIms=" + thumbnailLocIms +
                ", fileType='" + fileType + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", thumbnailId='" + thumbnailId + '\'' +
                ", streamLoc='" + streamLoc + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", fileSize=" + fileSize +
                ", isCommonType=" + isCommonType +
                ", text='" + text + '\'' +
                ", isSaveVisible=" + isSaveVisible +
                ", isDownloadVisible=" + isDownloadVisible +
                ", isShareVisible=" + isShareVisible +
                ", isMovedVisible=" + isMovedVisible +
                ", isDeleteVisible=" + isDeleteVisible +
                ", isCloudType=" + isCloudType +
                '}';
    }
}
