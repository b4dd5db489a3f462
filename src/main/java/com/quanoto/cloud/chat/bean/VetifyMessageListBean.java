/*
 * Groups notices into two lists, system and validate, which share the SystemMessageBean element
 * type.
 */
package com.quanoto.cloud.chat.bean;

import java.io.Serializable;
import java.util.List;

public class VetifyMessageListBean implements Serializable{
    public List<SystemMessageBean> system;
    public List<SystemMessageBean> validate;
}
