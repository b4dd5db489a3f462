/*
 * Holds an unread count as a string and a long time, with two constant key names.
 */
package com.quanoto.cloud.discovery.bean;

/**
 * 用于封装存储到sp中的内容
 */

public class ShareCircleUnreadPush {

    public String unreadTotal;//未读消息数量
    public long longTime;//最后消息时间
    public static final String PREF_KEY_UNREADTOTAL = "unreadTotal";
    public static final String PREF_KEY_TIME_UNREAD = "longTimeUnread";
}
