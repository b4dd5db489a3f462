/*
 * Butter Knife binder for the share activity: bind looks up five required views by id in the given
 * source, casts each and stores it in the matching field of the target, and unbind sets the same
 * five fields back to null so the views are not held after teardown.
 */
package com.quanoto.cloud.discovery.ui;

import android.view.View;

import com.quanoto.cloud.R;

public class ShareFilesToShareCircleActivity$$ViewBinder<T extends com.quanoto.cloud.discovery.ui.ShareFilesToShareCircleActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // inflated layout, so every id bound here must exist in it.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_publishShareCircle_content, "field 'etPublishShareCircleContent'");
    target.etPublishShareCircleContent = finder.castView(view, R.id.et_publishShareCircle_content, "field 'etPublishShareCircleContent'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'tvFileSize'");
    target.tvFileSize = finder.castView(view, R.id.tv_file_size, "field 'tvFileSize'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etPublishShareCircleContent = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvFileSize = null;
  }
}
