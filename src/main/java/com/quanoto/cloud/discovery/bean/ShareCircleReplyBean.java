/*
 * One reply entry, Serializable like its holder ShareCircleBean; flag holds GLAG_COMMENT (0) or
 * FLAG_REPLY (1).
 */
package com.quanoto.cloud.discovery.bean;

import java.io.Serializable;

/**
 * 评论功能
 */

public class ShareCircleReplyBean implements Serializable {

    public static final int GLAG_COMMENT = 0;//评论
    public static final int FLAG_REPLY = 1;//回复
    /**
     * Defaults to 0, so a reply whose flag is never set reads as GLAG_COMMENT.
     */
    public int flag;

    public String replyId;
    public String zoneId;
    public String replyFrom;
    public String replyTo;
    public String nickName;// 用户A的昵称
    public String portrait;// 用户A的头像
    public String nickNameTo;//用户B的昵称
    public String portraitTo;//用户B的头像
    public long replyTime;// 评论时间，毫秒
    public String replyStatus;
    public boolean deleted;
    public String context;//评论内容

}
