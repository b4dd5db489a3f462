/*
 * Wires the four views of PicActivity's layout into its fields by resource id and clears them
 * again on unbind. bind looks each view up as required and casts it to the field's type. unbind
 * sets every field back to null, so the activity keeps no view reference after unbinding.
 */
package com.quanoto.cloud.upload.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class PicActivity$$ViewBinder<T extends PicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

      // One View local is reused for each lookup, and each lookup passes a description naming the
      // field for its error when the id is missing from source.
      View view;
      view = finder.findRequiredView(source, R.id.recy_doc_music, "field 'mRvContentList'");
      target.mRvContentList = finder.castView(view, R.id.recy_doc_music, "field 'mRvContentList'");
      view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
      target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
      view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll'");
      target.tvSelectAll = finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
      view = finder.findRequiredView(source, R.id.tv_preview, "field 'tvPreview'");
      target.tvPreview = finder.castView(view, R.id.tv_preview, "field 'tvPreview'");
    }

    @Override
    public void unbind(T target) {
      target.mRvContentList = null;
      target.toolbar = null;
      target.tvSelectAll = null;
      target.tvPreview = null;
    }
}
