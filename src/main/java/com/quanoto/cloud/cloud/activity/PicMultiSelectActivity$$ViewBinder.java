/*
 * Binds the seven views of the picture multi-select screen into the activity's fields, and clears
 * them again. bind looks up each view by resource id, requires it to exist, and casts it to the
 * field's type. unbind sets the same seven fields back to null, so every field set in bind is
 * released there.
 */
package com.quanoto.cloud.cloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class PicMultiSelectActivity$$ViewBinder<T extends PicMultiSelectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each lookup names the target field, so the error raised for a view
   * missing from the layout points to the field that needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_multi_select, "field 'recyMultiSelect'");
    target.recyMultiSelect = finder.castView(view, R.id.recy_multi_select, "field 'recyMultiSelect'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload'");
    target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.file_option_view, "field 'optionView'");
    target.optionView = finder.castView(view, R.id.file_option_view, "field 'optionView'");
  }

  /**
   * Must mirror bind: a field added there needs a matching null here, or the activity keeps a
   * reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.recyMultiSelect = null;
    target.tvSave = null;
    target.tvDownload = null;
    target.tvShare = null;
    target.tvDelete = null;
    target.tvMore = null;
    target.optionView = null;
  }
}
