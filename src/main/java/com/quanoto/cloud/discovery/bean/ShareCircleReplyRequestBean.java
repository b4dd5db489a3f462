/*
 * Holds the fields of a reply to send, plus two private ints kept with it: a list position and an
 * item bottom location. Those two have their own getters and setters and are left out of toString,
 * as is nickNameTo.
 */
package com.quanoto.cloud.discovery.bean;

/**
 * 评论请求bean
 */

public class ShareCircleReplyRequestBean {
    public String coterieId;//圈子id
    public String replyFrom;//发出评论人
    public String replyTo;//评论接收人
    public String nickNameTo;//被评论人昵称
    public String context;//评论内容
    public int flag;
    /**
     * Private unlike the public request fields, so it is read and written only through the
     * accessors below.
     */
    private int position;//点击圈子item对应index

    private int itemViewBottomLocation;//点击评论属性-在整个rv中item 底部的位置

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemViewBottomLocation(int itemViewBottomLocation) {
        this.itemViewBottomLocation = itemViewBottomLocation;
    }

    public int getItemViewBottomLocation() {
        return itemViewBottomLocation;
    }

    @Override
    public String toString() {
        // flag is an int but is printed between quotes.
        return "ShareCircleReplyRequestBean{" +
                "coterieId='" + coterieId + '\'' +
                ", replyFrom='" + replyFrom + '\'' +
                ", replyTo='" + replyTo + '\'' +
                ", context='" + context + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
