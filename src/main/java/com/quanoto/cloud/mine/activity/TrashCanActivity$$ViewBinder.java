/*
 * Copies the two views with ids trv_bottom and xrv_RecycleView from the layout into the matching
 * fields of a TrashCanActivity, casting each to its widget type, and sets both fields back to null
 * on unbind.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.TrashCanDel_RestoreView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

public class TrashCanActivity$$ViewBinder<T extends TrashCanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes binding fail if the layout lacks either id, instead of leaving a null
    // field; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.trv_bottom, "field 'trv_bottom'");
    target.trv_bottom = (TrashCanDel_RestoreView) finder.castView(view, R.id.trv_bottom, "field 'trv_bottom'");
    view = finder.findRequiredView(source, R.id.xrv_RecycleView, "field 'xrv_RecycleView'");
    target.xrv_RecycleView = (XRecycleView) finder.castView(view, R.id.xrv_RecycleView, "field 'xrv_RecycleView'");
  }

  @Override public void unbind(T target) {
    target.trv_bottom = null;
    target.xrv_RecycleView = null;
  }
}
