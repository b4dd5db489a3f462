/*
 * Looks up the WebView with id wv_webView in the source and stores it in the target's field during
 * bind; unbind sets that field back to null.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class LegalProvisionsActivity$$ViewBinder<T extends LegalProvisionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_webView, "field 'wv_webView'");
    target.wv_webView = finder.castView(view, R.id.wv_webView, "field 'wv_webView'");
  }

  @Override public void unbind(T target) {
    target.wv_webView = null;
  }
}
