/*
 * Carries a discovery-search request; the page number and page size are kept as strings rather
 * than numbers.
 */
package com.quanoto.cloud.search.bean;

/**
 * 搜索发现列表request，pageNo,pageSize,search,userName
 */
public class SearchFoundRequestBean {

    public String pageNo;
    public String pageSize;
    public String search;
    public String userName;

}
