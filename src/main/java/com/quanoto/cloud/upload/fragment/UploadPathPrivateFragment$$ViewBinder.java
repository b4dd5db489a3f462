/*
 * Binds the fragment's recyPath and linCurrentPath fields to the views with the matching ids in
 * the given source, then sets both back to null on unbind. findRequiredView fails when either id
 * is missing, so the layout must contain both views.
 */
package com.quanoto.cloud.upload.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class UploadPathPrivateFragment$$ViewBinder<T extends com.quanoto.cloud.upload.fragment.UploadPathPrivateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_path, "field 'recyPath'");
    target.recyPath = finder.castView(view, R.id.recy_path, "field 'recyPath'");
    view = finder.findRequiredView(source, R.id.lin_current_path, "field 'linCurrentPath'");
    target.linCurrentPath = finder.castView(view, R.id.lin_current_path, "field 'linCurrentPath'");
  }

  /**
   * After unbind, neither field may be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.recyPath = null;
    target.linCurrentPath = null;
  }
}
