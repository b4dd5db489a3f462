/*
 * Binds the four view fields of FriendListActivity by id and clears them again. For each field,
 * bind looks up the required view in source, casts it to the field's declared type and assigns it.
 * The field description passed along names the field in the failure message for a missing or
 * mistyped view.
 */
package com.quanoto.cloud.chat.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class FriendListActivity$$ViewBinder<T extends FriendListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_share_cloud, "field 'rb_share_cloud'");
    target.rb_share_cloud = (RadioButton) finder.castView(view, R.id.rb_share_cloud, "field 'rb_share_cloud'");
    view = finder.findRequiredView(source, R.id.rb_private_cloud, "field 'rb_private_cloud'");
    target.rb_private_cloud = (RadioButton) finder.castView(view, R.id.rb_private_cloud, "field 'rb_private_cloud'");
    view = finder.findRequiredView(source, R.id.rg_cloud, "field 'rg_cloud'");
    target.rg_cloud = (RadioGroup) finder.castView(view, R.id.rg_cloud, "field 'rg_cloud'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = (TextView) finder.castView(view, R.id.tv_add, "field 'tv_add'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity no longer holds its views
   * after unbinding. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.rb_share_cloud = null;
    target.rb_private_cloud = null;
    target.rg_cloud = null;
    target.tv_add = null;
  }
}
