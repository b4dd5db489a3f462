/*
 * Connects LibDateFragment's recyDate field to the RecyclerView with id recy_date in the bound
 * source, and clears that field again on unbind so the fragment keeps no view reference.
 */
package com.quanoto.cloud.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class LibDateFragment$$ViewBinder<T extends LibDateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_date, "field 'recyDate'");
    target.recyDate = finder.castView(view, R.id.recy_date, "field 'recyDate'");
  }

  @Override public void unbind(T target) {
    target.recyDate = null;
  }
}
