/*
 * On bind, finds the view with id recy_upload in the source, casts it and stores it in the
 * fragment's recyUpload field; on unbind, sets that field back to null.
 */
package com.quanoto.cloud.cloud.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class UploadFragment$$ViewBinder<T extends UploadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_upload, "field 'recyUpload'");
    target.recyUpload = finder.castView(view, R.id.recy_upload, "field 'recyUpload'");
  }

  @Override public void unbind(T target) {
    target.recyUpload = null;
  }
}
