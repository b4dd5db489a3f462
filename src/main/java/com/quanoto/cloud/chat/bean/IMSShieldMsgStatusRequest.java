/*
 * Builds a request that sets how a family's messages are received: 1 normal, 2 received without
 * notice, 3 not received. The constructor is private, so getInstance is the way in, and it fixes
 * loginDevice to "android". userName is read from AppContext when the instance is created.
 */
package com.quanoto.cloud.chat.bean;

import com.quanoto.cloud.app.AppContext;

public class IMSShieldMsgStatusRequest {

    public static final int TYPE_RECEIVE_NOTIFY = 1;
    public static final int TYPE_RECEIVE_NOT_NOTIFY = 2;
    public static final int TYPE_NOT_RECEIVE = 3;

    public String familyId;//	String	家庭id
    public String loginDevice;//	String	设备类型
    public int setType;//	int	设置类型，1正常接收、2接收不显示、3不接收
    public String userName = AppContext.getInstance().getUsername();//	String	用户名

    private IMSShieldMsgStatusRequest(String familyId, String loginDevice, int setType) {
        this.familyId = familyId;
        this.loginDevice = loginDevice;
        this.setType = setType;
    }

    public static IMSShieldMsgStatusRequest getInstance(String familyId, int type) {
        return new IMSShieldMsgStatusRequest(familyId, "android", type);
    }
}
