/*
 * Paged request with a user name and search string; unlike ShareCircleRequestBean it keeps page
 * number and size as ints.
 */
package com.quanoto.cloud.discovery.bean;

public class ShareCircleUnreadMessageRequest {

    public ShareCircleUnreadMessageRequest(String userName, String searchContext, int pageNo, int pageSize) {
        this.userName = userName;
        this.searchContext = searchContext;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public String userName;//用户名

    public String searchContext;//上次消息时间
    public int pageNo;
    public int pageSize;
}
