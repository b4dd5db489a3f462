package com.quanoto.cloud.h5;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quanoto.cloud.app.BaseActivity;

/**
 * Chrome client of the H5 screens. BaseH5Activity shows its "正在加载..." dialog before the page
 * loads; this closes it once the page reports full progress (onPageFinished closes it too, this
 * covers pages that keep loading sub-resources long after their content is up).
 */
public class MWebChromeClient extends WebChromeClient {

    private final Activity activity;

    public MWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100 && activity instanceof BaseActivity && !activity.isFinishing()) {
            ((BaseActivity) activity).disMissProgress();
        }
    }
}
