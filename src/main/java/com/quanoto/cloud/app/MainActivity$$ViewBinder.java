/*
 * Looks up four views by id in the given source and stores them in MainActivity's package-visible
 * fields, and clears those same fields on unbind.
 */
package com.quanoto.cloud.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

/**
 * {@link MainActivity}'s ViewBinder.
 */
// Generated code. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of yielding null when an id is missing, so every one of the
    // four ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
    target.radio_group = finder.castView(view, R.id.radio_group, "field 'radio_group'");
    view = finder.findRequiredView(source, R.id.img_more, "field 'img_more'");
    target.img_more = finder.castView(view, R.id.img_more, "field 'img_more'");
    view = finder.findRequiredView(source, R.id.unread_msg_number, "field 'unread_msg_number'");
    target.unread_msg_number = finder.castView(view, R.id.unread_msg_number, "field 'unread_msg_number'");
    view = finder.findRequiredView(source, R.id.iv_discovery_newInfo_point, "field 'ivDiscoveryNewInfoPoint'");
    // The discovery dot is held as a plain View, so its lookup needs no cast.
    target.ivDiscoveryNewInfoPoint = view;
  }

  /**
   * After this runs the four fields are null, so any later activity code that touches them would
   * throw.
   */
  @Override public void unbind(T target) {
    target.radio_group = null;
    target.img_more = null;
    target.unread_msg_number = null;
    target.ivDiscoveryNewInfoPoint = null;
  }
}
