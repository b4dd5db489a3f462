/*
 * Looks up the gesture lock screen's three views by id in the given source and stores them in the
 * matching fields of the activity; unbind later clears those same fields.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.lock.GestureLockView;

public class SetGestureLockActivity$$ViewBinder<T extends com.quanoto.cloud.mine.activity.SetGestureLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // does likewise when the view has another type, so a layout mismatch shows up as a clear
    // error.
    view = finder.findRequiredView(source, R.id.lockView, "field 'lockView'");
    target.lockView = (GestureLockView) finder.castView(view, R.id.lockView, "field 'lockView'");
    view = finder.findRequiredView(source, R.id.tv_points, "field 'tv_points'");
    target.tv_points = (TextView) finder.castView(view, R.id.tv_points, "field 'tv_points'");
    view = finder.findRequiredView(source, R.id.tv_errorMsg, "field 'tv_errorMsg'");
    target.tv_errorMsg = (TextView) finder.castView(view, R.id.tv_errorMsg, "field 'tv_errorMsg'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the views be released while the activity object lives on.
    target.lockView = null;
    target.tv_points = null;
    target.tv_errorMsg = null;
  }
}
