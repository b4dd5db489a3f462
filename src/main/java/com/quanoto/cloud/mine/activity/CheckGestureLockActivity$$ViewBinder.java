/*
 * Binds the five view fields of the gesture unlock screen (lock view, prompt, error text, forget
 * link, switch link) to views found by id, and nulls them on unbind. bind must run before the
 * activity uses these fields. Each quoted name appears in ButterKnife's error when a required view
 * is absent or has the wrong type.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class CheckGestureLockActivity$$ViewBinder<T extends com.quanoto.cloud.mine.activity.CheckGestureLockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the layout and match its field's type, or binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lockView, "field 'lockView'");
    target.lockView = finder.castView(view, R.id.lockView, "field 'lockView'");
    view = finder.findRequiredView(source, R.id.tv_points, "field 'tvPoints'");
    target.tvPoints = finder.castView(view, R.id.tv_points, "field 'tvPoints'");
    view = finder.findRequiredView(source, R.id.tv_errorMsg, "field 'tv_errorMsg'");
    target.tv_errorMsg = finder.castView(view, R.id.tv_errorMsg, "field 'tv_errorMsg'");
    view = finder.findRequiredView(source, R.id.tv_forGetPsw, "field 'tvForGetPsw'");
    target.tvForGetPsw = finder.castView(view, R.id.tv_forGetPsw, "field 'tvForGetPsw'");
    view = finder.findRequiredView(source, R.id.tv_toImageLock, "field 'tv_toImageLock'");
    target.tv_toImageLock = finder.castView(view, R.id.tv_toImageLock, "field 'tv_toImageLock'");
  }

  @Override public void unbind(T target) {
    target.lockView = null;
    target.tvPoints = null;
    target.tv_errorMsg = null;
    target.tvForGetPsw = null;
    target.tv_toImageLock = null;
  }
}
