package com.quanoto.cloud.test;

/**
 * Cloud2.0描述: 文件上传参数
 */
public class UploadBean {

    /**
     * 文件ID
     */
    public String fileId;

    /**
     * 文件目录ID
     */
    public String fileParent;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 开始位置
     */
    public int start;

    /**
     * 上传文件字节流
     */
    public String data;
}
