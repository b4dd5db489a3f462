/*
 * Holds a portrait, nickname and cover string alongside a list of posts.
 */
package com.quanoto.cloud.discovery.bean;

import java.util.List;

public class ShareCircleResponseBean {
    public String portrait;
    public String nickName;
    public String cover;
    public List<ShareCircleBean> list;
}
