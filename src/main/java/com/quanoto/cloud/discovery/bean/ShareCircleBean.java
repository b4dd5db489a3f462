/*
 * Models one share-circle post: publisher details, text, attached resources, replies, praises and
 * an int source code. The class and the element types of its three lists implement Serializable.
 * The reply and praise getters swap a null field for a new empty ArrayList on first call, so
 * callers can add to the result; the fields stay null until a getter runs. getInstanceForRequest
 * fills only the fields a new post needs and leaves the rest at their defaults.
 */
package com.quanoto.cloud.discovery.bean;

import com.quanoto.cloud.app.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareCircleBean implements Serializable {

    /**
     * Int codes of the kind coterieSource holds; nothing in this class limits the field to these
     * two.
     */
    public static final int SOURCE_SHARE = 2;//共享的
    public static final int SOURCE_MINE = 1;//我的


    public String deviceType;
    public String zoneId;
    public String familyId;
    public String publisher;
    public String portrait;
    public String nickName;
    public long publishTime;
    public String context;
    public String fileName;
    public String fileSize;

    /**
     * Unlike the reply and praise lists, resourceList has no getter that replaces null, so readers
     * must handle null.
     */
    public List<ShareCircleResource> resourceList;
    public List<ShareCircleReplyBean> replyList;
    public String searchContext;
    public List<ShareCirclePraiseBean> praiseList;
    public int coterieSource;


    /**
     * Stores the new list back in the field, so later calls return the same instance and additions
     * persist.
     */
    public List<ShareCirclePraiseBean> getPraiseList() {
        if (praiseList == null) {
            praiseList = new ArrayList<>();
        }
        return praiseList;
    }

    public List<ShareCircleReplyBean> getReplyList() {
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        return replyList;
    }


    /**
     * Sets deviceType to "android" and publisher to the current AppContext user, and keeps imgList
     * by reference; zoneId, familyId and publishTime stay null or 0.
     */
    public static final ShareCircleBean getInstanceForRequest(String content, List<ShareCircleResource> imgList) {

        ShareCircleBean bean = new ShareCircleBean();
        bean.deviceType = "android";
        bean.context = content;
        bean.publisher = AppContext.getInstance().getUsername();
        bean.resourceList = imgList;

        return bean;
    }


    @Override
    public String toString() {
        // fileName, fileSize and coterieSource are not printed; publishTime is quoted even though
        // it is a long.
        return "ShareCircleBean{" +
                "deviceType='" + deviceType + '\'' +
                ", zoneId=" + zoneId +
                ", familyId='" + familyId + '\'' +
                ", publisher='" + publisher + '\'' +
                ", portrait='" + portrait + '\'' +
                ", nickName='" + nickName + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", context='" + context + '\'' +
                ", resourceList=" + resourceList +
                ", replyList=" + replyList +
                ", searchContext=" + searchContext +
                ", praiseList=" + praiseList +
                '}';
    }
}
