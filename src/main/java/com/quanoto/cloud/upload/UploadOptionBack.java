package com.quanoto.cloud.upload;

import com.quanoto.cloud.bean.UploadInfo;

/**
 * Cloud2.0描述:
 */

public class UploadOptionBack {
    /**
     * START, LOADING, DELETE and PAUSE use the same values as UploadOption. SUCCESS takes 5, which
     * UploadOption leaves unnamed.
     */
    public static final int START = 2;//开始的任务
    public static final int LOADING = 3;//上传中
    public static final int DELETE = 4;//删除
    public static final int SUCCESS = 5;//上传完成
    public static final int PAUSE = 6;//暂停

    public UploadInfo info;//上传文件的信息
    public int cloudType;//文件1个人网盘，2分享
    public int option;//操作类型
    public String message;
}
