/*
 * Looks up five required views in the given source through the ButterKnife finder, casts each to
 * its field type and stores it on the fragment, then gives the search view a debouncing click
 * listener that calls the fragment's onSearchClickEvent. A required view that cannot be found
 * fails the bind, with the quoted text naming the field or method that needed it. unbind nulls the
 * five view fields so the fragment keeps no view references once its views are gone.
 */
package com.quanoto.cloud.cloud.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

public class FamilyCloudFragment$$ViewBinder<T extends FamilyCloudFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.iv_menu_transfer, "field 'ivMenuTransfer'");
    target.ivMenuTransfer = finder.castView(view, R.id.iv_menu_transfer, "field 'ivMenuTransfer'");
    view = finder.findRequiredView(source, R.id.iv_menu_more, "field 'ivMenuMore'");
    target.ivMenuMore = finder.castView(view, R.id.iv_menu_more, "field 'ivMenuMore'");
    view = finder.findRequiredView(source, R.id.recy_share_cloud, "field 'recyShareCloud'");
    target.recyShareCloud = finder.castView(view, R.id.recy_share_cloud, "field 'recyShareCloud'");
    // The search view is looked up only to attach its listener and is never stored on the target,
    // so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.cloud_search, "method 'onSearchClickEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClickEvent();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.ivMenuTransfer = null;
    target.ivMenuMore = null;
    target.recyShareCloud = null;
  }
}
