/*
 * Combines a family's details and member list with a message setting whose values 1, 2 and 3 are
 * named by the constants below.
 */
package com.quanoto.cloud.chat.bean;

import java.io.Serializable;
import java.util.List;

public class GroupDetailBean implements Serializable {

    public static final int FAMILYCFGSTATUS_NORMAL = 1; /* 正常接收消息*/
    public static final int FAMILYCFGSTATUS_NOT_NOTIFY = 2;//	接收消息并不提示
    public static final int FAMILYCFGSTATUS_NOT_RECEIVE = 3;//	不接收并不提示

    public int familyCfgStatus;
    public GroupFamilyBean family;
    public List<FamilyMemberBean> familyMember;
}
