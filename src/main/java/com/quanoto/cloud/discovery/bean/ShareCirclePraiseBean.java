/*
 * One praise entry; it implements Serializable, as do the other element types of ShareCircleBean's
 * lists.
 */
package com.quanoto.cloud.discovery.bean;

import java.io.Serializable;

public class ShareCirclePraiseBean implements Serializable {

    public String praiseId;//点赞编号
    public String portrait;//点赞人头像
    public String praiseFrom;//点赞人
    public String nickName;//点赞人昵称
    public long praiseTime;//点赞时间

    @Override
    public String toString() {
        // praiseTime is wrapped in quotes in this text although it is a long.
        return "ShareCirclePraiseBean{" +
                "praiseId='" + praiseId + '\'' +
                ", portrait='" + portrait + '\'' +
                ", praiseFrom='" + praiseFrom + '\'' +
                ", nickName='" + nickName + '\'' +
                ", praiseTime='" + praiseTime + '\'' +
                '}';
    }
}
