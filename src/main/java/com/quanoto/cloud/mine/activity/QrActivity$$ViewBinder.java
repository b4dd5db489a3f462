/*
 * Binds the FrameLayout that holds QrActivity's QR fragment to its fl_fragmentContent field,
 * failing when the id is absent, and clears the field on unbind.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class QrActivity$$ViewBinder<T extends QrActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_fragmentContent, "field 'fl_fragmentContent'");
    target.fl_fragmentContent = finder.castView(view, R.id.fl_fragmentContent, "field 'fl_fragmentContent'");
  }

  @Override public void unbind(T target) {
    target.fl_fragmentContent = null;
  }
}
