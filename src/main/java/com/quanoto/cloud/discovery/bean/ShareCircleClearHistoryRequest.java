/*
 * Holds only the current user name, read from AppContext when the request is constructed.
 */
package com.quanoto.cloud.discovery.bean;

import com.quanoto.cloud.app.AppContext;

public class ShareCircleClearHistoryRequest {
    public String userName;
    public ShareCircleClearHistoryRequest() {
        userName = AppContext.getInstance().getUsername();
    }
}
