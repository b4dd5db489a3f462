package com.quanoto.cloud.h5.bean;

import java.io.Serializable;

/**
 * Page to open in NormalH5Activity, passed as the "bean" extra: the toolbar title and the URL.
 */
public class WebBean implements Serializable {

    public String title;
    public String url;

    public WebBean() {
    }

    public WebBean(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
