/*
 * Plain data holder pairing a user name and file id with a download range string.
 */
package com.quanoto.cloud.download.bean;

public class RequestDownloadBean {

    /*
      用户名
     */
    public String userName;

    /*
      文件id
     */
    public String fileId;
    /*
      下载范围
     */
    public String range;
}
