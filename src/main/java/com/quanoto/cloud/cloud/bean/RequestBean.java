/*
 * One mutable request body shared by several family operations. Each caller fills only the fields
 * it needs and leaves the rest null; isDir is a String rather than a boolean.
 */
package com.quanoto.cloud.cloud.bean;

import java.util.List;

/**
 * 家庭相关的请求bean
 */
public class RequestBean {

    public String type;
    public String familyId;
    public String fileId;
    public String fileParent;
    public String isDir;
    public String fileName;
    public String opType;
    public String fileType;



    public String userName;
    public String loginDevice;
    public String flag;
    public String toUser;
    public String fromUser;
    public String requestId;
    public List<String> files;

    /**
     * 搜索
     */
    public String search;
}
