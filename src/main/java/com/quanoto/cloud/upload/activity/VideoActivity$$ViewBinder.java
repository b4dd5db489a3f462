/*
 * Binds the three views that VideoActivity marks with @Bind. bind looks up each view by resource
 * id in the given source, casts it to the field's type and stores it on the target. unbind sets
 * the same three fields back to null, so the activity stops holding those views.
 */
package com.quanoto.cloud.upload.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class VideoActivity$$ViewBinder<T extends com.quanoto.cloud.upload.activity.VideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the id is not in the source. A
    // layout without any one of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.recy_doc_music, "field 'mRvContentList'");
    target.mRvContentList = finder.<RecyclerView>castView(view, R.id.recy_doc_music, "field 'mRvContentList'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<CustomerToolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll'");
    target.tvSelectAll = finder.<TextView>castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
  }

  @Override
  public void unbind(T target) {
    target.mRvContentList = null;
    target.toolbar = null;
    target.tvSelectAll = null;
  }
}
