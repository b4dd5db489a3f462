/*
 * Fills FileFragment's recyFile and toolBar from the recy_file and toolbar views found in the
 * source. findRequiredView raises an error if either is missing, and unbind sets both back to
 * null.
 */
package com.quanoto.cloud.cloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class FileFragment$$ViewBinder<T extends com.quanoto.cloud.cloud.fragment.FileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_file, "field 'recyFile'");
    target.recyFile = finder.castView(view, R.id.recy_file, "field 'recyFile'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolbar, "field 'toolBar'");
  }

  @Override
  public void unbind(T target) {
    target.recyFile = null;
    target.toolBar = null;
  }
}
