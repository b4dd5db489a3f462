/*
 * Friend profile data in which isFriend is an int flag and friend() turns it into a Boolean.
 */
package com.quanoto.cloud.discovery.bean;

import java.io.Serializable;
import java.util.List;

public class ShareCircleFriendDetailbean implements Serializable {

    /**
     * Only the value 1 counts as a friend; 0 and any other number give false.
     */
    public Boolean friend() {
        return isFriend == 1;
    }

    public Boolean isStar = false;

    public String userName;
    public String nickName;
    public String portrait;
    public String birthDay;
    public String mobile;
    public String remark;

    public int isFriend = 0;

    public List<String> filePaths;

}
