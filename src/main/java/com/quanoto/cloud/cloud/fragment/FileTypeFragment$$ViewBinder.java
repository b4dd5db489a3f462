/*
 * Wires the fragment's toolbar and file list fields to views in the inflated layout, and sends
 * taps on the search view to the fragment's search handler. unbind clears the two view fields but
 * leaves the click listener in place.
 */
package com.quanoto.cloud.cloud.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class FileTypeFragment$$ViewBinder<T extends FileTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent, so the layout must contain the toolbar,
    // recy_file and cloud_search views.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recy_file, "field 'recyFile'");
    target.recyFile = finder.castView(view, R.id.recy_file, "field 'recyFile'");
    view = finder.findRequiredView(source, R.id.cloud_search, "method 'onSearchClickEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSearchClickEvent();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.recyFile = null;
  }
}
