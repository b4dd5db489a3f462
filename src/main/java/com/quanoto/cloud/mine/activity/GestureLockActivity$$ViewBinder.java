/*
 * Binds the lockView field of GestureLockActivity to the view with that id during bind, and sets
 * the field back to null in unbind.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class GestureLockActivity$$ViewBinder<T extends GestureLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lockView, "field 'lockView'");
    target.lockView = finder.castView(view, R.id.lockView, "field 'lockView'");
  }

  @Override public void unbind(T target) {
    target.lockView = null;
  }
}
