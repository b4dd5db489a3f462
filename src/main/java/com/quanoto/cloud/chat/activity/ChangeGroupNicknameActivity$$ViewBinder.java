/*
 * Binds the three views of the group nickname screen to the activity's fields. bind looks up each
 * id as a required view and casts it to the field's declared type, and unbind sets the same three
 * fields back to null.
 */
package com.quanoto.cloud.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class ChangeGroupNicknameActivity$$ViewBinder<T extends ChangeGroupNicknameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: if the layout lacks this id, bind fails instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cet_nickName, "field 'cetNickName'");
    target.cetNickName = finder.castView(view, R.id.cet_nickName, "field 'cetNickName'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.cetNickName = null;
    target.tvTips = null;
  }
}
