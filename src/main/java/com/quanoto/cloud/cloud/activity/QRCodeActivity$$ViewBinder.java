/*
 * Binds the QR code screen's five views (share name, QR image, file type icon, file name and file
 * size) to their fields. Each view is looked up with findRequiredView and cast to the field type,
 * and unbind nulls the same five fields.
 */
package com.quanoto.cloud.cloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class QRCodeActivity$$ViewBinder<T extends QRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ShareName, "field 'tvShareName'");
    target.tvShareName = finder.castView(view, R.id.tv_ShareName, "field 'tvShareName'");
    view = finder.findRequiredView(source, R.id.img_qr, "field 'imgQr'");
    target.imgQr = finder.castView(view, R.id.img_qr, "field 'imgQr'");
    view = finder.findRequiredView(source, R.id.img_file_type, "field 'imgFileType'");
    target.imgFileType = finder.castView(view, R.id.img_file_type, "field 'imgFileType'");
    view = finder.findRequiredView(source, R.id.tv_fileName, "field 'tvFileName'");
    target.tvFileName = finder.castView(view, R.id.tv_fileName, "field 'tvFileName'");
    view = finder.findRequiredView(source, R.id.tv_fileSize, "field 'tvFileSize'");
    target.tvFileSize = finder.castView(view, R.id.tv_fileSize, "field 'tvFileSize'");
  }

  /**
   * Clears every field that bind set, so the activity releases its view references.
   */
  @Override public void unbind(T target) {
    target.tvShareName = null;
    target.imgQr = null;
    target.imgFileType = null;
    target.tvFileName = null;
    target.tvFileSize = null;
  }
}
