/*
 * Links AccountSaveActivity's four annotated fields to views in the source by id, failing if any
 * view is missing, and sets them back to null on unbind. The field piv_changeNumberLock is filled
 * from the view with id piv_changeLock, so that field's name and id differ.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanoto.cloud.R;

public class AccountSaveActivity$$ViewBinder<T extends com.quanoto.cloud.mine.activity.AccountSaveActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.piv_changeLock, "field 'piv_changeNumberLock'");
    target.piv_changeNumberLock = finder.castView(view, R.id.piv_changeLock, "field 'piv_changeNumberLock'");
    view = finder.findRequiredView(source, R.id.piv_ImgLock, "field 'piv_ImgLock'");
    target.piv_ImgLock = finder.castView(view, R.id.piv_ImgLock, "field 'piv_ImgLock'");
    view = finder.findRequiredView(source, R.id.sb_lock, "field 'sb_lock'");
    target.sb_lock = finder.castView(view, R.id.sb_lock, "field 'sb_lock'");
    view = finder.findRequiredView(source, R.id.piv_Account, "field 'piv_Account'");
    target.piv_Account = finder.castView(view, R.id.piv_Account, "field 'piv_Account'");
  }

  /**
   * Clears exactly the fields that bind set, dropping the activity's references to those views.
   */
  @Override public void unbind(T target) {
    target.piv_changeNumberLock = null;
    target.piv_ImgLock = null;
    target.sb_lock = null;
    target.piv_Account = null;
  }
}
