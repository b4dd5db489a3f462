/*
 * Finds the toolbar and the recommendation recycler view in the given source and stores them in
 * the target's toolbar and recyRecommend fields. The quoted descriptions are what the finder
 * reports for each lookup. unbind sets both fields back to null.
 */
package com.quanoto.cloud.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class HotRecommendActivity$$ViewBinder<T extends HotRecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recy_recommend, "field 'recyRecommend'");
    target.recyRecommend = finder.castView(view, R.id.recy_recommend, "field 'recyRecommend'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.recyRecommend = null;
  }
}
