/*
 * Carries one system or verification notice as public string fields for the request, the sender, a
 * family and a friend. It is Serializable, and both lists in VetifyMessageListBean hold it.
 */
package com.quanoto.cloud.chat.bean;

import java.io.Serializable;

public class SystemMessageBean implements Serializable{
    public String type;
    public String requestId;
    public String portrait;
    public String userName;
    public String nickName;
    public String content;
    public String familyId;
    public String familyName;
    public String familyPortrait;
    public String status;
    public String requestTime;
    public String message;
    public String friendPortrait;
    public String friendName;
    public String friendNickName;
}
