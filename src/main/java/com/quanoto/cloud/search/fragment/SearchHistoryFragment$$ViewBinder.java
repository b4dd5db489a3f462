/*
 * Binds SearchHistoryFragment to its views. bind looks up and casts the list, the clear button,
 * the title and the root layout, and routes clicks on the clear button through a debouncing
 * listener to onCliearClickEvent. unbind nulls those four fields.
 */
package com.quanoto.cloud.search.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;

public class SearchHistoryFragment$$ViewBinder<T extends SearchHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_record, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.search_record, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_clear, "field 'mClearView' and method 'onCliearClickEvent'");
    target.mClearView = finder.castView(view, R.id.search_clear, "field 'mClearView'");
    // Debouncing ignores rapid repeat taps, so the history is cleared once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCliearClickEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.search_history_title, "field 'mSearchTitleLayout'");
    target.mSearchTitleLayout = finder.castView(view, R.id.search_history_title, "field 'mSearchTitleLayout'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
  }

  /**
   * Only the field references are dropped; the listener remains attached to the clear view.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mClearView = null;
    target.mSearchTitleLayout = null;
    target.ll_root = null;
  }
}
