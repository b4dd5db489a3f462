/*
 * Wraps a single ShareCircleBean reference; the bean is kept as given, not copied.
 */
package com.quanoto.cloud.discovery.bean;

import java.io.Serializable;

public class ShareCircleItemAvatarClickEvent implements Serializable {
    public ShareCircleBean shareCircleBean;

    public ShareCircleItemAvatarClickEvent(ShareCircleBean shareCircleBean) {
        this.shareCircleBean = shareCircleBean;
    }
}
