/*
 * Carries a coterie id plus a user name, which the constructor reads from the shared AppContext
 * instance at construction time.
 */
package com.quanoto.cloud.discovery.bean;

import com.quanoto.cloud.app.AppContext;

public class DeleteCoterieRequest {

    public String userName;
    public String coterieId;

    public DeleteCoterieRequest(String id) {
        this.coterieId = id;
        userName = AppContext.getInstance().getUsername();
    }
}
