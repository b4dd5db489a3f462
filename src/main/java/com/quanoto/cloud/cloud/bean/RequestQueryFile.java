/*
 * Query parameters for a paged file lookup; pageSize defaults to 15, and pageNo stays 0 unless a
 * caller sets it.
 */
package com.quanoto.cloud.cloud.bean;

public class RequestQueryFile {

    public String familyId;
    public String fileName;
    public String fileParent;
    public String fileType;
    public int pageNo;
    public int pageSize = 15;
    public String flag;
    public String userName;

    public String fileId;
    public String fromUser;
    public String toUser;
}
