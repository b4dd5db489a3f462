/*
 * Connects MyGroupListActivity to its layout: bind finds the required view with id
 * xrv_xrecycleView in the source, casts it and stores it in the target's field, and unbind clears
 * that field again.
 */
package com.quanoto.cloud.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

public class MyGroupListActivity$$ViewBinder<T extends MyGroupListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xrv_xrecycleView, "field 'xrv_xrecycleView'");
    target.xrv_xrecycleView = finder.castView(view, R.id.xrv_xrecycleView, "field 'xrv_xrecycleView'");
  }

  @Override public void unbind(T target) {
    target.xrv_xrecycleView = null;
  }
}
