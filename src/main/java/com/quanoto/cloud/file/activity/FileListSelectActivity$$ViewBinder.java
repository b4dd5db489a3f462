/*
 * Copies the list view and the toolbar out of the shared file_doc_music layout into the activity's
 * fields, and nulls them on unbind. findRequiredView throws if either id is absent, and castView
 * gives each view its field type.
 */
package com.quanoto.cloud.file.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class FileListSelectActivity$$ViewBinder<T extends FileListSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_doc_music, "field 'recyDocMusic'");
    target.recyDocMusic = finder.castView(view, R.id.recy_doc_music, "field 'recyDocMusic'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity holds no view references, so nothing may touch these fields.
    target.recyDocMusic = null;
    target.toolbar = null;
  }
}
