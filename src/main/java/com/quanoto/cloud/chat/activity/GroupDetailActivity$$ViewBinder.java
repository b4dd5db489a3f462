/*
 * Binds the toolbar and the member RecyclerView of GroupDetailActivity by id in bind, casting each
 * required view to its field type. unbind sets both fields back to null so the activity no longer
 * holds them.
 */
package com.quanoto.cloud.chat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.gv_group_member, "field 'gv_group_member'");
    target.gv_group_member = (RecyclerView) finder.castView(view, R.id.gv_group_member, "field 'gv_group_member'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.gv_group_member = null;
  }
}
