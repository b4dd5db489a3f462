/*
 * ButterKnife binder for EditMyNickNameActivity. bind finds the required nickname field by id and
 * casts it into cet_nickName, and unbind sets that field back to null.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class EditMyNickNameActivity$$ViewBinder<T extends EditMyNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cet_nickName, "field 'cet_nickName'");
    target.cet_nickName = finder.castView(view, R.id.cet_nickName, "field 'cet_nickName'");
  }

  @Override public void unbind(T target) {
    target.cet_nickName = null;
  }
}
