/*
 * Holds a single int familyCfgStatus field and nothing else.
 */
package com.quanoto.cloud.chat.bean;

public class ChatFriendNotifyUserMsg {

    public int familyCfgStatus;

}
