/*
 * Binds the splash background image and the intro ViewPager from their layout ids into a
 * SplashActivity's fields. findRequiredView fails when either view is missing from the layout.
 */
package com.quanoto.cloud.app;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash_bg, "field 'ivSplashBg'");
    target.ivSplashBg = finder.<ImageView>castView(view, R.id.iv_splash_bg, "field 'ivSplashBg'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.<ViewPager>castView(view, R.id.viewpager, "field 'viewpager'");
  }

  /**
   * Clears both fields so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.ivSplashBg = null;
    target.viewpager = null;
  }
}
