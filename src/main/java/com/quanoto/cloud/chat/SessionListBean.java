/*
 * Holds one row of the session list as a serializable record with public fields and no methods;
 * every field is a String, Integer or Boolean, so the whole object can be serialized as is.
 */
package com.quanoto.cloud.chat;

import java.io.Serializable;

/**
 * -------------------------------------------------------------------------------------------
 * <li><b>description</b> 数据库会话列表表对应数据bean
 * -------------------------------------------------------------------------------------------
 */
public class SessionListBean implements Serializable {

    public String sendTime;         //完成时间

    public String contentType;      //消息内容的格式类型

    public String messageId;        //消息uuid

    public Integer directType;      //消息方向：1.发送消息；2.接收消息

    public Boolean content;         //消息内容

    public String messageType;      //消息发送的类型：normal.普通消息；repeal.撤回消息、join、system

    public String toFamily;         //接收消息家庭id

    public String chatType;

    /**
     * Stored as a single String; the class does not split out the listed parts.
     */
    public String userOwner;        //登录人信息，包括id、avatar、nickname、familyId、familyName、familyAvatar

    public String userOther;        //对方人信息，包括id、avatar、nickname、familyId、familyName、familyAvatar

    public String fileLocPath;      //语言本地路由

    /**
     * Integer, so a count that was never set is null rather than 0.
     */
    public Integer UnReadCount;     //会话未读数量

    public String avatar;           //会话头像

    public String nickname;         //家庭or私聊昵称

    public String familyName;       //家庭名称

    public String familyAvatar;     //家庭头像
}
