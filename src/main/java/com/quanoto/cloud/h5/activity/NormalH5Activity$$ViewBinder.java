/*
 * Connects NormalH5Activity's wv_webView field to the view with id wv_webView in the given source,
 * and clears the field again on unbind.
 */
package com.quanoto.cloud.h5.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.h5.view.BaseWebView;

public class NormalH5Activity$$ViewBinder<T extends NormalH5Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no such id, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.wv_webView, "field 'wv_webView'");
    target.wv_webView = finder.castView(view, R.id.wv_webView, "field 'wv_webView'");
  }

  @Override public void unbind(T target) {
    target.wv_webView = null;
  }
}
