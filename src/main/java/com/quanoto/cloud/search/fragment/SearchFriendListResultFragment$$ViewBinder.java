/*
 * Binds SearchFriendListResultFragment to its inflated views. bind looks up each required view by
 * id and casts it into the matching target field, and it hooks the two "more" rows to the
 * fragment's handlers through debouncing click listeners. unbind clears the same six fields.
 */
package com.quanoto.cloud.search.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;

public class SearchFriendListResultFragment$$ViewBinder<T extends SearchFriendListResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing id using the description string, so a layout without this
    // view fails at bind time and not later.
    view = finder.findRequiredView(source, R.id.search_group_list, "field 'mGroupList'");
    target.mGroupList = finder.castView(view, R.id.search_group_list, "field 'mGroupList'");
    view = finder.findRequiredView(source, R.id.search_people_list, "field 'mPeopleList'");
    target.mPeopleList = finder.castView(view, R.id.search_people_list, "field 'mPeopleList'");
    view = finder.findRequiredView(source, R.id.people_layout, "field 'mPeopleLayout'");
    target.mPeopleLayout = finder.castView(view, R.id.people_layout, "field 'mPeopleLayout'");
    view = finder.findRequiredView(source, R.id.group_layout, "field 'mGroupLayout'");
    target.mGroupLayout = finder.castView(view, R.id.group_layout, "field 'mGroupLayout'");
    view = finder.findRequiredView(source, R.id.search_more_group, "field 'mGroupMoreLayout' and method 'onSearchGroupMoreClickEvent'");
    target.mGroupMoreLayout = finder.castView(view, R.id.search_more_group, "field 'mGroupMoreLayout'");
    // The debouncing listener drops rapid repeat clicks before it forwards one to the fragment's
    // handler, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSearchGroupMoreClickEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.search_more_people, "field 'mPeopleMoreLayout' and method 'onSearchPeopleMoreClickEnent'");
    target.mPeopleMoreLayout = finder.castView(view, R.id.search_more_people, "field 'mPeopleMoreLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSearchPeopleMoreClickEnent();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mGroupList = null;
    target.mPeopleList = null;
    target.mPeopleLayout = null;
    target.mGroupLayout = null;
    target.mGroupMoreLayout = null;
    target.mPeopleMoreLayout = null;
  }
}
