/*
 * Binds the download list and the download path text to the download fragment's fields by resource
 * id, and clears both fields on unbind. Both lookups are required, so a missing id fails at bind
 * time.
 */
package com.quanoto.cloud.cloud.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class DownloadFragment$$ViewBinder<T extends com.quanoto.cloud.cloud.fragment.DownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_download, "field 'recyDownload'");
    target.recyDownload = finder.castView(view, R.id.recy_download, "field 'recyDownload'");
    view = finder.findRequiredView(source, R.id.tv_download_path, "field 'tvDownloadPath'");
    target.tvDownloadPath = finder.castView(view, R.id.tv_download_path, "field 'tvDownloadPath'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these fields releases the fragment's references to its old views.
    target.recyDownload = null;
    target.tvDownloadPath = null;
  }
}
