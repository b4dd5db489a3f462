/*
 * Mutable record for one chat session row, keyed by toUser, holding the message direction and
 * type, sender, display name, avatar, a Boolean content flag, content type, unread count, chat
 * kind, group id and a local file path. Every field is public and boxed, so any field never set
 * reads as null, and the getters and setters only read and write those fields. The constructors
 * fill nothing, only toUser, or every field.
 */
package com.quanoto.cloud.bean;

public class ChatSessionBean {

    /**
     * 会话唯一id即userName
     */
    public String toUser;


    /**
     * 消息方向（发送/接收）
     */
    public Integer directType;

    /**
     * 消息类型
     */
    public String messageType;

    /**
     * 消息发送方id
     */
    public String fromUser;

    /**
     * 用户昵称
     */
    public String nickname;

    /**
     * 头像
     */
    public String avatar;

    /**
     * Declared Boolean, so it holds a three-state flag (true, false or null), not message text.
     */
    public Boolean content;

    /**
     * No range or set of values is enforced; any string is stored as given.
     */
    public String contentType;
    /**
     * 未读消息
     */
    public Integer UnReadCount;

    /**
     * 会话消息类型：群组或者是single，区分用户和用户的会话还是用户和群组的会话
     */
    public String chatType;


    /**
     * 群会话时为groupId，非群会话则为""
     */
    public String toFamily;

    /**
     * 文件本地路径
     */
    public String fileLocPath;

    /**
     * Leaves every field null, including toUser.
     */
    public ChatSessionBean() {

    }

    /**
     * Builds a session known only by toUser; all other fields stay null.
     */
    public ChatSessionBean(String toUser) {
        this.toUser = toUser;
    }

    /**
     * Parameters do not follow field order: directType and messageType come before toUser, so
     * positional mistakes between the String arguments compile without error.
     */
    public ChatSessionBean(Integer directType, String messageType, String toUser, String fromUser, String nickname, String avatar, Boolean content, String contentType, Integer unReadCount, String chatType, String toFamily, String fileLocPath) {
        this.directType = directType;
        this.messageType = messageType;
        this.toUser = toUser;
        this.fromUser = fromUser;
        this.nickname = nickname;
        this.avatar = avatar;
        this.content = content;
        this.contentType = contentType;
        // The capitalised field name differs from the parameter unReadCount, so no this. qualifier
        // is needed.
        UnReadCount = unReadCount;
        this.chatType = chatType;
        this.toFamily = toFamily;
        this.fileLocPath = fileLocPath;
    }

    /**
     * Returns the boxed value; unboxing it to int throws NullPointerException when it was never
     * set.
     */
    public Integer getDirectType() {
        return directType;
    }

    public void setDirectType(Integer directType) {
        this.directType = directType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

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

    /**
     * Returns the Boolean flag as stored; a null value fails in a plain if test.
     */
    public Boolean getContent() {
        return content;
    }

    public void setContent(Boolean content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Getter and setter use a lower-case name but read and write the capitalised field
     * UnReadCount.
     */
    public Integer getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        UnReadCount = unReadCount;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * For a group session the field comment gives groupId here; otherwise it is expected to be an
     * empty string.
     */
    public String getToFamily() {
        return toFamily;
    }

    public void setToFamily(String toFamily) {
        this.toFamily = toFamily;
    }

    public String getFileLocPath() {
        return fileLocPath;
    }

    public void setFileLocPath(String fileLocPath) {
        this.fileLocPath = fileLocPath;
    }
}
