/*
 * Fills the four view fields of MyInfoActivity from its layout and clears them again: bind looks
 * up each id in source through the finder and casts the view into its field, and unbind sets each
 * field back to null.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CircleImageView;
import com.quanoto.cloud.view.PersonalItemView;

public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description when an id is missing, so every one of
   * these ids must exist in the layout bound as source.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.piv_Account, "field 'piv_Account'");
    target.piv_Account = finder.castView(view, R.id.piv_Account, "field 'piv_Account'");
    view = finder.findRequiredView(source, R.id.img_header, "field 'img_header'");
    target.img_header = finder.castView(view, R.id.img_header, "field 'img_header'");
    view = finder.findRequiredView(source, R.id.piv_changeBirthday, "field 'piv_changeBirthday'");
    target.piv_changeBirthday = finder.castView(view, R.id.piv_changeBirthday, "field 'piv_changeBirthday'");
    view = finder.findRequiredView(source, R.id.piv_qr, "field 'piv_qr'");
    target.piv_qr = finder.castView(view, R.id.piv_qr, "field 'piv_qr'");
  }

  /**
   * Dropping these references lets the views be released while target itself lives on.
   */
  @Override public void unbind(T target) {
    target.piv_Account = null;
    target.img_header = null;
    target.piv_changeBirthday = null;
    target.piv_qr = null;
  }
}
