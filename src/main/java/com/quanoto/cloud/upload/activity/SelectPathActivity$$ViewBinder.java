/*
 * Binds SelectPathActivity's cancel and action texts, back icon and path label by id, casting each
 * to its field type, and unbind sets all four to null.
 */
package com.quanoto.cloud.upload.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class SelectPathActivity$$ViewBinder<T extends SelectPathActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

      // Each findRequiredView call passes a description naming the field, which goes into the
      // error when that id is absent from source.
      View view;
      view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
      target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
      view = finder.findRequiredView(source, R.id.tv_option, "field 'tvOption'");
      target.tvOption = finder.castView(view, R.id.tv_option, "field 'tvOption'");
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view = finder.findRequiredView(source, R.id.tv_option_path, "field 'tvOptionPath'");
      target.tvOptionPath = finder.castView(view, R.id.tv_option_path, "field 'tvOptionPath'");
    }

    @Override
    public void unbind(T target) {
      // With every field nulled, the activity keeps no reference to the bound views after unbind.
      target.tvCancel = null;
      target.tvOption = null;
      target.ivBack = null;
      target.tvOptionPath = null;
    }
}
