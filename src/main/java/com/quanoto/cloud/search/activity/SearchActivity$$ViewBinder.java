/*
 * Connects a SearchActivity's layout to its fields. bind looks up nine views by resource id in the
 * source, casts each to its field's type, stores it on the target, and wires the back arrow to the
 * activity's onBackClickEvent. unbind clears the same nine fields, so it only makes sense after
 * bind has run.
 */
package com.quanoto.cloud.search.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.SearchEditView;
import com.quanoto.cloud.view.ShareCircleImageView;

/**
 * Typed on T so the same field assignments serve SearchActivity and any subclass of it.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description that the finder uses to name the field if the required view
   * is absent; castView then converts to the declared field type, so a layout whose id points at
   * another widget type fails during binding rather than later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.rl_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackView' and method 'onBackClickEvent'");
    target.mBackView = finder.castView(view, R.id.iv_back, "field 'mBackView'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on the back arrow
    // does not call onBackClickEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClickEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.searcheditview, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.searcheditview, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.ll_recomend, "field 'll_recomend'");
    target.ll_recomend = finder.castView(view, R.id.ll_recomend, "field 'll_recomend'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.contactitem_avatar_iv, "field 'contactitem_avatar_iv'");
    target.contactitem_avatar_iv = finder.castView(view, R.id.contactitem_avatar_iv, "field 'contactitem_avatar_iv'");
    view = finder.findRequiredView(source, R.id.rl_search_result, "field 'rl_search_result'");
    target.rl_search_result = finder.castView(view, R.id.rl_search_result, "field 'rl_search_result'");
    view = finder.findRequiredView(source, R.id.tv_label_result, "field 'tv_label_result'");
    target.tv_label_result = finder.castView(view, R.id.tv_label_result, "field 'tv_label_result'");
    view = finder.findRequiredView(source, R.id.tv_result_count, "field 'tv_result_count'");
    target.tv_result_count = finder.castView(view, R.id.tv_result_count, "field 'tv_result_count'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays attached to the
   * back view itself.
   */
  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mBackView = null;
    target.mSearchView = null;
    target.ll_recomend = null;
    target.textView3 = null;
    target.contactitem_avatar_iv = null;
    target.rl_search_result = null;
    target.tv_label_result = null;
    target.tv_result_count = null;
  }
}
