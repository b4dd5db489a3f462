package com.quanoto.cloud.mine.request;

/**
 * Body of the change-login-password call; nothing is checked here.
 */
public class ChangePswRequest {
    public String userName;
    public String oldPassword;
    public String newPassword;

    public ChangePswRequest(String userName, String oldPassword, String newPassword) {
        this.userName = userName;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
