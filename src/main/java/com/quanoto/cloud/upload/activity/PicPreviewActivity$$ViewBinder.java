/*
 * Binds PicPreviewActivity's toolbar and ViewPager fields from its layout by id, failing when a
 * view is missing, and sets both back to null on unbind.
 */
package com.quanoto.cloud.upload.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class PicPreviewActivity$$ViewBinder<T extends PicPreviewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

      // Each field follows the same pattern: a required lookup, then a cast to the field's
      // declared type.
      View view;
      view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
      target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
      view = finder.findRequiredView(source, R.id.vp_preview, "field 'vpPreview'");
      target.vpPreview = finder.castView(view, R.id.vp_preview, "field 'vpPreview'");
    }

    @Override
    public void unbind(T target) {
      target.toolbar = null;
      target.vpPreview = null;
    }
}
