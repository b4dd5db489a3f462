/*
 * Finds the settings screen's red-dot badge, about and check-version rows, and new-version label
 * by id, and stores them in the activity's fields; unbind sets all four back to null.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.PersonalItemView;
import com.quanoto.cloud.view.RoundTextView;

public class SettingActivity$$ViewBinder<T extends com.quanoto.cloud.mine.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The badge and the label are the views the activity hands to its version checks, and the
    // about row is where it shows the installed version, so all three must exist in the layout.
    view = finder.findRequiredView(source, R.id.rtv_redPoint, "field 'rtv_redPoint'");
    target.rtv_redPoint = (RoundTextView) finder.castView(view, R.id.rtv_redPoint, "field 'rtv_redPoint'");
    view = finder.findRequiredView(source, R.id.piv_about, "field 'piv_about'");
    target.piv_about = (PersonalItemView) finder.castView(view, R.id.piv_about, "field 'piv_about'");
    view = finder.findRequiredView(source, R.id.piv_check, "field 'piv_check'");
    target.piv_check = (PersonalItemView) finder.castView(view, R.id.piv_check, "field 'piv_check'");
    view = finder.findRequiredView(source, R.id.tv_newVersion, "field 'tv_newVersion'");
    target.tv_newVersion = (TextView) finder.castView(view, R.id.tv_newVersion, "field 'tv_newVersion'");
  }

  @Override
  public void unbind(T target) {
    target.rtv_redPoint = null;
    target.piv_about = null;
    target.piv_check = null;
    target.tv_newVersion = null;
  }
}
