/*
 * Web screen that reads a WebBean from the intent extra "bean", sets the title from it and, when
 * the bean has a URL, loads that URL through the base class's status check.
 */
package com.quanoto.cloud.h5.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.h5.BaseH5Activity;
import com.quanoto.cloud.h5.bean.WebBean;
import com.quanoto.cloud.h5.view.BaseWebView;

import java.io.Serializable;

public class NormalH5Activity extends BaseH5Activity {
    @Bind(R.id.wv_webView)
    BaseWebView wv_webView;

    WebBean webBean;

    @Override
    protected int getContentViewLayoutId() {
        Serializable serializable = getIntent().getSerializableExtra("bean");
        if (serializable != null && serializable instanceof WebBean) {
            webBean = (WebBean) serializable;
        }
        // A missing or non-WebBean extra falls back to a default WebBean. webBean is assigned only
        // here, so this method must run before initViewsAndEvents reads it.
        if (webBean == null) {
            webBean = new WebBean();
        }
        setStatusBar();
        return R.layout.activity_legal_provisions;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle(webBean.title);
        // A null or empty URL leaves the web view unloaded.
        if (!TextUtils.isEmpty(webBean.url)) {
            checkWebViewUrl(wv_webView, webBean.url);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public BaseWebView getWebView() {
        return wv_webView;
    }
}
