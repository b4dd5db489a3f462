/*
 * Shows an agreement page in a WebView. The boolean extra "bean" picks the title, loadData loads
 * the fixed H5 address, and onDestroy destroys the WebView before the base class teardown.
 */
package com.quanoto.cloud.mine.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseSwipeBackActivity;

public class LegalProvisionsActivity extends BaseSwipeBackActivity {
    String url = "http://h5.example/#/agreement";//H5地址
    @Bind(R.id.wv_webView)
    WebView wv_webView;
    boolean isRegister;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        // A missing extra defaults to true, which gives the user service agreement title; false
        // gives the legal terms title.
        isRegister = getIntent().getBooleanExtra("bean", true);
        return R.layout.activity_legal_provisions;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle(isRegister ? "示例应用用户服务协议" : "法律条款");
    }



    @Override
    protected void loadData() {
        wv_webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        wv_webView.destroy();
        super.onDestroy();
    }

}
