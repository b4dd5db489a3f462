package com.quanoto.cloud.upload;

import com.quanoto.cloud.bean.UploadInfo;

/**
 * Cloud2.0描述:
 */

public class UploadOption {
    /**
     * Codes are not contiguous: 5 has no name here, and PAUSE_ALL and REMOVE_ALL come after the
     * RESTART codes.
     */
    public static final int START_ALL = 1;//开始全部任务
    public static final int START = 2;//开始的任务
    public static final int LOADING = 3;//上传中
    public static final int DELETE = 4;//删除
    public static final int PAUSE = 6;//暂停
    public static final int PAUSE_ALL = 9;//全部暂停
    public static final int REMOVE_ALL = 10;//全部移除
    public static final int RESTART = 7;//重新开始
    public static final int RESTART_ALL = 8;//全部重新开始

    public UploadInfo info;//上传文件的信息
    /**
     * UploadInTask.addTask posts 2 for any type other than 1.
     */
    public int cloudType;//文件1个人网盘，2分享
    public int option;//操作类型
}
