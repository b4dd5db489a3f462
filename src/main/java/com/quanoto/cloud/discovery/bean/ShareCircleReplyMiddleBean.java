/*
 * Pairs a reply with the nickname and id it answers and a position index, all set once in the
 * constructor. The reply is held by reference, so later changes to it show through this wrapper.
 */
package com.quanoto.cloud.discovery.bean;

/**
 * 圈子列表结构嵌套中间类
 */

public class ShareCircleReplyMiddleBean {
    public String replyToNickName;
    public ShareCircleReplyBean shareCircleReplyBean;
    public String replyToID;
    /**
     * Stored as given; nothing here checks its range.
     */
    public int position;

    public ShareCircleReplyMiddleBean(ShareCircleReplyBean shareCircleReplyBean, String replyToNickName, String replyToID, int position) {
        this.shareCircleReplyBean = shareCircleReplyBean;
        this.replyToNickName = replyToNickName;
        this.replyToID = replyToID;
        this.position = position;
    }

    @Override
    public String toString() {
        // ShareCircleReplyBean has no toString of its own, so the nested reply prints in the
        // default class-name-and-hash form.
        return "ShareCircleReplyMiddleBean{" +
                "position=" + position +
                ", shareCircleReplyBean=" + shareCircleReplyBean +
                ", replyToNickName='" + replyToNickName + '\'' +
                ", replyToID='" + replyToID + '\'' +
                '}';
    }
}
