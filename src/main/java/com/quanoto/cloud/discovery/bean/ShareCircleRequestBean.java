/*
 * Paged request holding a user name, page number and page size, with both numbers stored as
 * strings.
 */
package com.quanoto.cloud.discovery.bean;

/**
 * 功能描述：网络请求封装
 */

public class ShareCircleRequestBean {
    public String userName;//用户名
    public String pageNo;//第几页
    public String pageSize;//每页显示条数

    /**
     * Private, so instances come only from getInstance.
     */
    private ShareCircleRequestBean(String userName, int pageNo, int pageSize) {
        this.userName = userName;
        // String.valueOf turns pageNo 2 and pageSize 20 into "2" and "20"; zero or negative values
        // pass through unchecked, e.g. "-1".
        this.pageNo = String.valueOf(pageNo);
        this.pageSize = String.valueOf(pageSize);
    }

    public static ShareCircleRequestBean getInstance(String userName, int pageNo, int pageSize) {
        return new ShareCircleRequestBean(userName, pageNo, pageSize);
    }

    @Override
    public String toString() {
        return "ShareCircleRequestBean{" +
                "userName='" + userName + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }
}
