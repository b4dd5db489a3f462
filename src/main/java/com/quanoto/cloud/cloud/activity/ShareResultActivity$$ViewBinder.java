/*
 * Binds the shared-files list view xrv_share and clears it again on unbind; findRequiredView
 * throws if the id is absent from the layout.
 */
package com.quanoto.cloud.cloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class ShareResultActivity$$ViewBinder<T extends ShareResultActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xrv_share, "field 'xrv_share'");
    target.xrv_share = finder.castView(view, R.id.xrv_share, "field 'xrv_share'");
  }

  @Override public void unbind(T target) {
    target.xrv_share = null;
  }
}
