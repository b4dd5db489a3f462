/*
 * Fills EditGroupNameActivity's toolbar and cetNickName fields from the source by resource id, and
 * fails the bind if either view is missing or has the wrong type. unbind nulls both fields again
 * so the target no longer holds those views.
 */
package com.quanoto.cloud.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CleanableEditText;
import com.quanoto.cloud.view.CustomerToolbar;

public class EditGroupNameActivity$$ViewBinder<T extends com.quanoto.cloud.chat.activity.EditGroupNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cet_nickName, "field 'cetNickName'");
    target.cetNickName = (CleanableEditText) finder.castView(view, R.id.cet_nickName, "field 'cetNickName'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.cetNickName = null;
  }
}
