/*
 * Request naming a coterie, the liking user and the target user, with an optional praise id.
 * getInstance fills the liking user from AppContext, and setPraiseId returns this so it can be
 * chained onto that call, e.g. getInstance(id, to).setPraiseId(p).
 */
package com.quanoto.cloud.discovery.bean;

import com.quanoto.cloud.app.AppContext;

public class ShareCircleLikeRequestBean {
    public String coterieId;
    public String userName;
    public String userNameTo;
    public String praiseId;

    public ShareCircleLikeRequestBean setPraiseId(String praiseId) {
        this.praiseId = praiseId;
        return this;
    }

    public static ShareCircleLikeRequestBean getInstance(String coterieId, String userNameTo) {
        ShareCircleLikeRequestBean bean = new ShareCircleLikeRequestBean(
                coterieId,
                AppContext.getInstance().getUsername(),
                userNameTo);
        return bean;
    }

    /**
     * Stores all three values as given; praiseId stays null unless setPraiseId is called.
     */
    public ShareCircleLikeRequestBean(String coterieId, String userName, String userNameTo) {
        this.coterieId = coterieId;
        this.userName = userName;
        this.userNameTo = userNameTo;
    }
}
