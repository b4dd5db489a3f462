/*
 * Copies the eight views the upload-type layout needs into UploadTypeActivity's fields and clears
 * them on unbind. The two camera entries are cast to TextView, while the other six are stored as
 * plain View with no cast. Every lookup is required, so a layout missing any of these ids fails at
 * bind time rather than leaving a null field to fail later.
 */
package com.quanoto.cloud.upload.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class UploadTypeActivity$$ViewBinder<T extends UploadTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_camera_shooting, "field 'tvCameraShooting'");
    target.tvCameraShooting = (TextView) finder.castView(view, R.id.tv_camera_shooting, "field 'tvCameraShooting'");
    view = finder.findRequiredView(source, R.id.tv_camera, "field 'tvCamera'");
    target.tvCamera = (TextView) finder.castView(view, R.id.tv_camera, "field 'tvCamera'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = view;
    view = finder.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto'");
    target.tvPhoto = view;
    view = finder.findRequiredView(source, R.id.tv_video, "field 'tvVideo'");
    target.tvVideo = view;
    view = finder.findRequiredView(source, R.id.tv_music, "field 'tvMusic'");
    target.tvMusic = view;
    view = finder.findRequiredView(source, R.id.tv_doc, "field 'tvDoc'");
    target.tvDoc = view;
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tvOther'");
    target.tvOther = view;
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the eight fields that bind set, so the activity drops its references to the
    // views.
    target.tvCameraShooting = null;
    target.tvCamera = null;
    target.ivClose = null;
    target.tvPhoto = null;
    target.tvVideo = null;
    target.tvMusic = null;
    target.tvDoc = null;
    target.tvOther = null;
  }
}
