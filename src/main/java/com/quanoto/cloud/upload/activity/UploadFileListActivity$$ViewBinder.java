/*
 * Copies three views out of the inflated layout into the activity's fields and clears them again.
 * bind looks up each id as a required view, then casts it to the field's declared type, and unbind
 * sets the same three fields to null so the activity no longer holds the views.
 */
package com.quanoto.cloud.upload.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class UploadFileListActivity$$ViewBinder<T extends UploadFileListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing id or a view of the wrong type is
    // reported against that field rather than as a bare id.
    view = finder.findRequiredView(source, R.id.recy_doc_music, "field 'recyDocMusic'");
    target.recyDocMusic = (RecyclerView) finder.castView(view, R.id.recy_doc_music, "field 'recyDocMusic'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll'");
    target.tvSelectAll = (TextView) finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
  }

  @Override
  public void unbind(T target) {
    target.recyDocMusic = null;
    target.toolbar = null;
    target.tvSelectAll = null;
  }
}
