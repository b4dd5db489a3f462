/*
 * Holds what the session list shows for one conversation: who it is with, the display name and
 * avatar, and one message's content, type, direction and time. ChatActivity.ensureSession builds
 * one when a conversation has no row yet, and the DAO loads it back by primaryKey. The public
 * fields and the getter/setter pairs are the same state, so code may use either, and no method
 * checks or converts a value.
 */
package com.quanoto.cloud.bean;

import java.io.Serializable;

/**
 * One row of the chat session list (table "chatSession"), keyed by primaryKey: the other user's
 * name for a single chat, the group id for a group chat. Every field is a reference, so any may be
 * null; check directType and isAccept before unboxing.
 */
public class ChatBean implements Serializable {

    /**
     * 会话唯一id
     */
    public String primaryKey;

    /**
     * 消息接收方id
     */
    public String toUser;

    /**
     * 会话名称（用户名或群名）
     */
    public String name;

    /**
     * 用户昵称
     */
    public String nickname;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 最后一条消息内容
     */
    public String content;

    /**
     * One of the IMConstants.Type values that ChatActivity uses (TXT, PICTURE, AUDIO, VEDIO,
     * FILE); the placeholder row that ensureSession creates uses TXT.
     */
    public String contentType;

    /**
     * 消息类型：normal、repeal、join、system
     */
    public String messageType;

    /**
     * 会话类型：群组或者是single
     */
    public String chatType;

    /**
     * 消息方向（发送/接收）
     */
    public Integer directType;

    /**
     * 发送时间（毫秒数的字符串）
     */
    public String sendTime;

    /**
     * Do-not-disturb status. ChatActivity treats 1 as normal and shows the silent icon for any
     * other value (2 silent, 3 blocked). A session row that ChatActivity creates itself starts at
     * 1.
     */
    public Integer isAccept;

    /**
     * Leaves every field null.
     */
    public ChatBean() {
    }

    /**
     * Takes every field in declaration order, from primaryKey to isAccept.
     */
    public ChatBean(String primaryKey, String toUser, String name, String nickname, String avatar, String content,
                    String contentType, String messageType, String chatType, Integer directType, String sendTime,
                    Integer isAccept) {
        // Each argument is assigned unchanged, so a null directType or isAccept stays null and the
        // matching getter returns null.
        this.primaryKey = primaryKey;
        this.toUser = toUser;
        this.name = name;
        this.nickname = nickname;
        this.avatar = avatar;
        this.content = content;
        this.contentType = contentType;
        this.messageType = messageType;
        this.chatType = chatType;
        this.directType = directType;
        this.sendTime = sendTime;
        this.isAccept = isAccept;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * ensureSession in ChatActivity sets this to the same key as primaryKey, and it does so for a
     * group too.
     */
    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * ensureSession in ChatActivity copies the session name here, so both fields hold the same
     * text until something else changes one of them.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public Integer getDirectType() {
        return directType;
    }

    public void setDirectType(Integer directType) {
        this.directType = directType;
    }

    public String getSendTime() {
        return sendTime;
    }

    /**
     * ChatActivity writes String.valueOf(System.currentTimeMillis()) here when it creates a
     * session row.
     */
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public Integer getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(Integer isAccept) {
        this.isAccept = isAccept;
    }
}
