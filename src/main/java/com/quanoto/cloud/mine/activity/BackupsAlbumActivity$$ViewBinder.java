/*
 * Binds BackupsAlbumActivity's three switch fields to the views with ids sb_album, sb_video and
 * sb_auto in the source. Each view must exist and is cast to the field's type. unbind sets all
 * three back to null.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanoto.cloud.R;

public class BackupsAlbumActivity$$ViewBinder<T extends com.quanoto.cloud.mine.activity.BackupsAlbumActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The same id serves lookup and cast, and the quoted label names the field in any error Finder
    // raises.
    view = finder.findRequiredView(source, R.id.sb_album, "field 'sbAlbum'");
    target.sbAlbum = finder.castView(view, R.id.sb_album, "field 'sbAlbum'");
    view = finder.findRequiredView(source, R.id.sb_video, "field 'sbVideo'");
    target.sbVideo = finder.castView(view, R.id.sb_video, "field 'sbVideo'");
    view = finder.findRequiredView(source, R.id.sb_auto, "field 'sbAuto'");
    target.sbAuto = finder.castView(view, R.id.sb_auto, "field 'sbAuto'");
  }

  @Override public void unbind(T target) {
    target.sbAlbum = null;
    target.sbVideo = null;
    target.sbAuto = null;
  }
}
