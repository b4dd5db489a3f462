package com.quanoto.cloud.chat.bean;

/**
 * Paged document query; unset pageNo and pageSize stay 0.
 */
public class DocLibraryRequestBean {
    public String familyId;//家庭id
    public String userId;//用户id
    public String fileType;//文件类型
    public int pageNo;//页码
    public int pageSize;//一页请求数据量
    public String periodTime;
}
