/*
 * Finds the recycler view of the group message settings screen in the given source and stores it
 * in the target's xrv_xrecycleView field. unbind sets that field back to null.
 */
package com.quanoto.cloud.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class GroupMessageSettingActivity$$ViewBinder<T extends GroupMessageSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xrv_xrecycleView, "field 'xrv_xrecycleView'");
    target.xrv_xrecycleView = finder.castView(view, R.id.xrv_xrecycleView, "field 'xrv_xrecycleView'");
  }

  @Override
  public void unbind(T target) {
    target.xrv_xrecycleView = null;
  }
}
