/*
 * Carries one instant message: its type, sender, receiver, family, content and send time.
 * familyCfgStatus defaults to the normal setting from GroupDetailBean. equals and hashCode use the
 * same thirteen string fields, so two messages are equal only when every one of those fields
 * matches, with null matching null. pasteToReceiveChatBeanRecord copies a received message into a
 * ChatBeanRecord marked as received.
 */
package com.quanoto.cloud.chat.bean;

import com.quanoto.cloud.bean.ChatBeanRecord;
import com.quanoto.cloud.chat.common.IMConstants;

import java.io.Serializable;

public class IMMessage implements Serializable {
    public String messageType;//类型
    public String toUser;//接收人
    public String fromUser;//发送人
    public String nickname;//发送人 昵称
    public String avatar;//发送人 头像
    public String content;//内容

    public String contentType;//	内容类型
    public String chatType;//	会话类型
    public String toFamily;//	接收方家庭id
    public String familyName;//	家庭名称
    public String familyAvatar;//	家庭图像
    public String sendTime;//发送时间
    public String messageId;//消息id
    /**
     * Left out of equals, hashCode and toString, so two messages that differ only in this value
     * compare equal.
     */
    public int  familyCfgStatus = GroupDetailBean.FAMILYCFGSTATUS_NORMAL;//   	消息免打扰标记


    @Override
    public boolean equals(Object o) {
        // The same reference is equal without checking any fields.
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // IMMessage.
        if (o == null || getClass() != o.getClass()) return false;

        IMMessage imMessage = (IMMessage) o;

        // Each field is checked in turn, and the first mismatch returns false; a null field
        // matches only another null.
        if (messageType != null ? !messageType.equals(imMessage.messageType) : imMessage.messageType != null)
            return false;
        if (toUser != null ? !toUser.equals(imMessage.toUser) : imMessage.toUser != null)
            return false;
        if (fromUser != null ? !fromUser.equals(imMessage.fromUser) : imMessage.fromUser != null)
            return false;
        if (nickname != null ? !nickname.equals(imMessage.nickname) : imMessage.nickname != null)
            return false;
        if (avatar != null ? !avatar.equals(imMessage.avatar) : imMessage.avatar != null)
            return false;
        if (content != null ? !content.equals(imMessage.content) : imMessage.content != null)
            return false;
        if (contentType != null ? !contentType.equals(imMessage.contentType) : imMessage.contentType != null)
            return false;
        if (chatType != null ? !chatType.equals(imMessage.chatType) : imMessage.chatType != null)
            return false;
        if (toFamily != null ? !toFamily.equals(imMessage.toFamily) : imMessage.toFamily != null)
            return false;
        if (familyName != null ? !familyName.equals(imMessage.familyName) : imMessage.familyName != null)
            return false;
        if (familyAvatar != null ? !familyAvatar.equals(imMessage.familyAvatar) : imMessage.familyAvatar != null)
            return false;
        if (sendTime != null ? !sendTime.equals(imMessage.sendTime) : imMessage.sendTime != null)
            return false;
        // The last field's comparison is the result once all earlier fields have matched.
        return messageId != null ? messageId.equals(imMessage.messageId) : imMessage.messageId == null;

    }


    @Override
    public String toString() {
        return "IMMessage{" +
                "messageType='" + messageType + '\'' +
                ", toUser='" + toUser + '\'' +
                ", fromUser='" + fromUser + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", content='" + content + '\'' +
                ", contentType='" + contentType + '\'' +
                ", chatType='" + chatType + '\'' +
                ", toFamily='" + toFamily + '\'' +
                ", familyName='" + familyName + '\'' +
                ", familyAvatar='" + familyAvatar + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", messageId='" + messageId + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Each field's hash, or 0 for null, is folded in as result = 31 * result + hash, in the
        // same field order as equals, so equal messages get equal hashes; for example, with only
        // messageType "a" (hash 97) set, the result is 97 multiplied by 31 twelve times, wrapping
        // in int arithmetic.
        int result = messageType != null ? messageType.hashCode() : 0;
        result = 31 * result + (toUser != null ? toUser.hashCode() : 0);
        result = 31 * result + (fromUser != null ? fromUser.hashCode() : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        result = 31 * result + (chatType != null ? chatType.hashCode() : 0);
        result = 31 * result + (toFamily != null ? toFamily.hashCode() : 0);
        result = 31 * result + (familyName != null ? familyName.hashCode() : 0);
        result = 31 * result + (familyAvatar != null ? familyAvatar.hashCode() : 0);
        result = 31 * result + (sendTime != null ? sendTime.hashCode() : 0);
        result = 31 * result + (messageId != null ? messageId.hashCode() : 0);
        return result;
    }


    /**
     * 接收到的数据转化成 ChatBeanRecord 对象
     */
    public ChatBeanRecord pasteToReceiveChatBeanRecord(IMMessage imMessage) {
        // Reads only the argument and never this instance; messageId, familyName, familyAvatar and
        // familyCfgStatus are not copied.
        ChatBeanRecord record = new ChatBeanRecord();
        record.directType = IMConstants.DIRECT_TYPE_RECEIVE;
        record.nickname = imMessage.nickname;
        record.avatar = imMessage.avatar;
        record.content = imMessage.content;
        record.contentType = imMessage.contentType;
        record.messageType = imMessage.messageType;
        record.chatType = imMessage.chatType;
        record.toFamily = imMessage.toFamily;
        // For a received message, the receiver is recorded as the owner and the sender as the
        // other party.
        record.userOwner = imMessage.toUser;
        record.userOther = imMessage.fromUser;
        record.sendTime = imMessage.sendTime;
        return record;
    }


}
