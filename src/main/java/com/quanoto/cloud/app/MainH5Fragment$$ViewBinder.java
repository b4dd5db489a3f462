/*
 * Binds the view with id toolbar into a MainH5Fragment's titleView field. bind must run before the
 * fragment uses titleView, and unbind drops the reference again.
 */
package com.quanoto.cloud.app;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class MainH5Fragment$$ViewBinder<T extends MainH5Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'titleView'");
    target.titleView = finder.<CustomerToolbar>castView(view, R.id.toolbar, "field 'titleView'");
  }

  @Override public void unbind(T target) {
    target.titleView = null;
  }
}
