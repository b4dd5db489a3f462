/*
 * Looks up the radio group and toolbar of a TransferActivity by id and stores them in its
 * rgTransfer and toolbar fields, and unbind sets both fields back to null.
 */
package com.quanoto.cloud.cloud.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class TransferActivity$$ViewBinder<T extends com.quanoto.cloud.cloud.activity.TransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the source;
    // castView then converts the view to the field's type.
    view = (View) finder.findRequiredView(source, R.id.rg_transfer, "field 'rgTransfer'");
    target.rgTransfer = (RadioGroup) finder.castView(view, R.id.rg_transfer, "field 'rgTransfer'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.rgTransfer = null;
    target.toolbar = null;
  }
}
