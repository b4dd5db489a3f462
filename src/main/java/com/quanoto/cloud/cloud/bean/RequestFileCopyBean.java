/*
 * Request for copying files under fileParent; files starts as an empty list, so callers can add
 * ids without creating it.
 */
package com.quanoto.cloud.cloud.bean;

import java.util.ArrayList;
import java.util.List;

public class RequestFileCopyBean {

    public String familyId;
    public String userName;
    public List<String> files;
    public String fileParent;

    public RequestFileCopyBean(){
        files = new ArrayList<>();
    }
}
