/*
 * Holds a family name, a user name and a list of friend names, all set once through the
 * constructor.
 */
package com.quanoto.cloud.chat.bean;

import java.util.List;

public class CreateFamilyRequest {

    public String familyName;
    public String userName;
    public List<String> friendNames;

    public CreateFamilyRequest(String familyName, String userName, List<String> friendNames) {
        this.familyName = familyName;
        this.userName = userName;
        this.friendNames = friendNames;
    }
}
