/*
 * Binds the member RecyclerView and the toolbar of GroupCheckMemberActivity by id in bind, casting
 * each required view to its field type. unbind sets both fields back to null so the activity no
 * longer holds them.
 */
package com.quanoto.cloud.chat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class GroupCheckMemberActivity$$ViewBinder<T extends GroupCheckMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_all_member, "field 'recy_all_member'");
    target.recy_all_member = (RecyclerView) finder.castView(view, R.id.recy_all_member, "field 'recy_all_member'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.recy_all_member = null;
    target.toolbar = null;
  }
}
