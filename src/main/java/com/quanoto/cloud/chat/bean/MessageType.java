/*
 * Holds the string tags that name chat message types: joining a channel, normal delivery, login,
 * system notices, receipts, recall, the login and recall receipts, and two group-message tags.
 * Incoming type strings are matched against these values.
 */
package com.quanoto.cloud.chat.bean;

public class MessageType {
    /**
     * 加入通道
     */
    public static final String JOIN = "join";
    /**
     * 正常传递
     */
    public static final String NORMAL = "normal";
    /**
     * 登录
     */
    public static final String LOGIN = "login";
    /**
     * 系统消息
     */
    public static final String SYSTEM = "system";
    /**
     * 回执
     */
    public static final String RECEIPT = "receipt";
    /**
     * 撤回
     */
    public static final String REPEAL = "repeal";
    /**
     * 登录回执
     */
    public static final String LOGIN_RECEIPT = "loginReceipt";
    /**
     * 撤回回执
     */
    public static final String REPEAL_RECEIPT = "repealReceipt";

    /**
     * 群消息
     */
    public static final String COTERIE_NEW = "coterie-new";
    /**
     * 群消息
     */
    public static final String COTERIE_UNREAD = "coterie-unread";
}
