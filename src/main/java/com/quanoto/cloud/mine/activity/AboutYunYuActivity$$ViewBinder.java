/*
 * Connects AboutYunYuActivity's three annotated view fields to views in the given source. bind
 * looks each field up by its resource id, requires the view to exist and casts it to the field's
 * type; unbind clears the same three fields.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanoto.cloud.R;

public class AboutYunYuActivity$$ViewBinder<T extends com.quanoto.cloud.mine.activity.AboutYunYuActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in any error Finder reports for this id.
    view = finder.findRequiredView(source, R.id.roundTextView, "field 'roundTextView'");
    target.roundTextView = finder.castView(view, R.id.roundTextView, "field 'roundTextView'");
    view = finder.findRequiredView(source, R.id.rtv_redPoint, "field 'rtv_redPoint'");
    target.rtv_redPoint = finder.castView(view, R.id.rtv_redPoint, "field 'rtv_redPoint'");
    view = finder.findRequiredView(source, R.id.tv_newVersion, "field 'tv_newVersion'");
    target.tv_newVersion = finder.castView(view, R.id.tv_newVersion, "field 'tv_newVersion'");
  }

  @Override public void unbind(T target) {
    target.roundTextView = null;
    target.rtv_redPoint = null;
    target.tv_newVersion = null;
  }
}
