/*
 * Carries one chat message from its creation, through sending or downloading, and back out of the
 * database. ChatActivity.newRecord fills in a new sent row, which is then inserted. After that,
 * ChatActivity changes status, percent, messageId, content and fileLocPath on that same object as
 * uploads, IM receipts and downloads report back, and writes each change with updateChatRecord.
 * The fields and the getter/setter pairs are the same state, so code may use either. No method
 * checks or converts a value.
 */
package com.quanoto.cloud.bean;

/**
 * One stored chat message. The row key is id, which SQLite assigns on the first insert, so a new
 * record has a null id until it is inserted. primaryKey is a plain column naming the message for
 * deletes. directType, status, percent and isRead are primitives and default to 0 or false.
 */
public class ChatBeanRecord {

    /**
     * 自增主键，插入时由数据库生成
     */
    public Long id;

    /**
     * 消息唯一标识
     */
    public String primaryKey;

    /**
     * 服务端消息id，撤回时按它查找
     */
    public String messageId;

    /**
     * 消息方向：0 接收，1 发送
     */
    public int directType;

    /**
     * 发送人昵称
     */
    public String nickname;

    /**
     * 发送人头像
     */
    public String avatar;

    /**
     * 内容
     */
    public String content;

    /**
     * 内容类型：text、picture、audio、video、file、shareFiles
     */
    public String contentType;

    /**
     * 消息类型：normal、repeal 等
     */
    public String messageType;

    /**
     * 会话类型
     */
    public String chatType;

    /**
     * 接收方群id
     */
    public String toFamily;

    /**
     * 本地用户
     */
    public String userOwner;

    /**
     * 会话的另一方
     */
    public String userOther;

    /**
     * 发送时间（毫秒数的字符串）
     */
    public String sendTime;

    /**
     * 文件本地路径
     */
    public String fileLocPath;

    /**
     * 发送状态
     */
    public int status;

    /**
     * 上传进度（百分比）
     */
    public int percent;

    /**
     * 语音是否已读
     */
    public boolean isRead;

    /**
     * Leaves the references null and the primitives at 0 or false.
     */
    public ChatBeanRecord() {
    }

    /**
     * Takes every field in declaration order, from id to isRead.
     */
    public ChatBeanRecord(Long id, String primaryKey, String messageId, int directType, String nickname, String avatar,
                          String content, String contentType, String messageType, String chatType, String toFamily,
                          String userOwner, String userOther, String sendTime, String fileLocPath, int status,
                          int percent, boolean isRead) {
        // Each argument is assigned unchanged, with no check of ranges or nulls.
        this.id = id;
        this.primaryKey = primaryKey;
        this.messageId = messageId;
        this.directType = directType;
        this.nickname = nickname;
        this.avatar = avatar;
        this.content = content;
        this.contentType = contentType;
        this.messageType = messageType;
        this.chatType = chatType;
        this.toFamily = toFamily;
        this.userOwner = userOwner;
        this.userOther = userOther;
        this.sendTime = sendTime;
        this.fileLocPath = fileLocPath;
        this.status = status;
        this.percent = percent;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * For each new sent row, forwarded copies included, ChatActivity sets this to a random UUID
     * with its dashes removed, which leaves 32 hexadecimal characters.
     */
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * This stays null on a sent row until a successful IM receipt supplies the server id. An
     * incoming recall is matched against it.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getDirectType() {
        return directType;
    }

    /**
     * Rows that ChatActivity creates get IMConstants.DIRECT_TYPE_SEND. forwardContent compares
     * this field with DIRECT_TYPE_RECEIVE.
     */
    public void setDirectType(int directType) {
        this.directType = directType;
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
     * For ChatActivity's rows this is a JSON ImFileDesBean. A text message sets only its text,
     * while a media message holds the file name, size, extension, server ids and thumbnail
     * locations. Content that does not parse is treated as having no description.
     */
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

    public String getToFamily() {
        return toFamily;
    }

    /**
     * Null for a friend chat. For a group chat it is the group id, which is the same value as
     * userOther.
     */
    public void setToFamily(String toFamily) {
        this.toFamily = toFamily;
    }

    public String getUserOwner() {
        return userOwner;
    }

    public void setUserOwner(String userOwner) {
        this.userOwner = userOwner;
    }

    public String getUserOther() {
        return userOther;
    }

    /**
     * Holds the conversation key: the friend's user name, or the group id for a group chat.
     */
    public void setUserOther(String userOther) {
        this.userOther = userOther;
    }

    public String getSendTime() {
        return sendTime;
    }

    /**
     * ChatActivity's nextSendTime makes each value distinct and increasing. The same value keys
     * the IM receipt and is the cut-off used when older rows are loaded.
     */
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getFileLocPath() {
        return fileLocPath;
    }

    /**
     * For a sent row this is the source file's path. For a downloaded video it is the copy in the
     * chat video folder. A resend that has to upload again reads the file from here and stops if
     * it is gone.
     */
    public void setFileLocPath(String fileLocPath) {
        this.fileLocPath = fileLocPath;
    }

    public int getStatus() {
        return status;
    }

    /**
     * ChatActivity writes IMConstants.STATUS_INPROGRESS when a row is sent or resent and when a
     * download starts. It writes STATUS_SUCCESS on a receipt or a finished download, and
     * STATUS_FAILURE on a failed upload, receipt or download.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * The value runs from 0 to 100 and comes from ChatActivity's percent helper. Progress during
     * an upload or download lives only in memory, and the value is written to the database only
     * when the transfer ends.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean getIsRead() {
        return isRead;
    }

    /**
     * Every row that ChatActivity creates starts out as read.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
