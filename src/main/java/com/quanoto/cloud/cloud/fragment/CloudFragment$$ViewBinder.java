/*
 * Binds the cloud fragment's toolbar views to its fields by resource id, and sends clicks on the
 * search layout to onSearchClickEvent through a debouncing listener. Every lookup is required, so
 * a layout without one of these ids fails while binding rather than leaving a field null. unbind
 * clears the same five fields.
 */
package com.quanoto.cloud.cloud.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;

public class CloudFragment$$ViewBinder<T extends com.quanoto.cloud.cloud.fragment.CloudFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_cloud, "field 'rgCloud'");
    target.rgCloud = finder.castView(view, R.id.rg_cloud, "field 'rgCloud'");
    view = finder.findRequiredView(source, R.id.iv_menu_transfer, "field 'ivMenuTransfer'");
    target.ivMenuTransfer = finder.castView(view, R.id.iv_menu_transfer, "field 'ivMenuTransfer'");
    view = finder.findRequiredView(source, R.id.iv_menu_more, "field 'ivMenuMore'");
    target.ivMenuMore = finder.castView(view, R.id.iv_menu_more, "field 'ivMenuMore'");
    // The description names both the field and the method, so an error about a missing view
    // mentions both users of this id.
    view = finder.findRequiredView(source, R.id.cloud_search, "field 'mSearchLayout' and method 'onSearchClickEvent'");
    target.mSearchLayout = finder.castView(view, R.id.cloud_search, "field 'mSearchLayout'");
    // The click is handled only by the fragment's onSearchClickEvent; the layout itself is also
    // stored in mSearchLayout above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClickEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.rb_share_cloud, "field 'rb_share_cloud'");
    target.rb_share_cloud = finder.castView(view, R.id.rb_share_cloud, "field 'rb_share_cloud'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the fragment from holding its old views after they are released.
    target.rgCloud = null;
    target.ivMenuTransfer = null;
    target.ivMenuMore = null;
    target.mSearchLayout = null;
    target.rb_share_cloud = null;
  }
}
