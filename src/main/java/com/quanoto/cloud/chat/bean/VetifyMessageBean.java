/*
 * Flat, Serializable record of one verification request. It holds who asked (requestFrom) and who
 * is asked (requestTarget), the related family and friend details, the request's type, time and
 * message, and how it was handled (requestStatus, dealAction, deallMessage, status).
 */
package com.quanoto.cloud.chat.bean;

import java.io.Serializable;

public class VetifyMessageBean implements Serializable{
    public String type;
    public String requestId;
    public String portrait;
    public String userName;
    public String nickName;
    public String familyId;
    public String familyName;
    public String friendPortrait;
    public String friendName;
    public String friendNickName;
    public String requestType;
    /**
     * 请求人
     */
    public String requestFrom;
    /**
     * 被请求人
     */
    public String requestTarget;
    public String requestStatus;
    /**
     * 请求时间
     */
    public String requestTime;
    public String dealAction;
    public String deallMessage;
    /**
     * 请求消息
     */
    public String requestMessage;
    /**
     * 状态
     */
    public String status;
}
