/*
 * Binds the preview player activity's nine layout views into its fields. bind looks up each id in
 * the source view hierarchy with findRequiredView, which throws if the id is absent, then casts
 * the view to the field's declared type. unbind clears the same nine fields so the activity no
 * longer holds its views.
 */
package com.quanoto.cloud.cloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class PreviewVideoPlayActivity$$ViewBinder<T extends PreviewVideoPlayActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vv_audio, "field 'vv_audio'");
    target.vv_audio = finder.castView(view, R.id.vv_audio, "field 'vv_audio'");
    view = finder.findRequiredView(source, R.id.partent, "field 'mPartentView'");
    target.mPartentView = finder.castView(view, R.id.partent, "field 'mPartentView'");
    view = finder.findRequiredView(source, R.id.head_layout, "field 'mHeadView'");
    // mHeadView is declared as a plain View, so the found view is assigned without castView.
    target.mHeadView = view;
    view = finder.findRequiredView(source, R.id.rl_audio, "field 'rl_audio'");
    target.rl_audio = finder.castView(view, R.id.rl_audio, "field 'rl_audio'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoViewNew'");
    target.mVideoViewNew = finder.castView(view, R.id.videoView, "field 'mVideoViewNew'");
    view = finder.findRequiredView(source, R.id.media_controller, "field 'mMediaController'");
    target.mMediaController = finder.castView(view, R.id.media_controller, "field 'mMediaController'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = view;
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = view;
    view = finder.findRequiredView(source, R.id.rl_video, "field 'rl_video'");
    target.rl_video = finder.castView(view, R.id.rl_video, "field 'rl_video'");
  }

  /**
   * Must null every field that bind set, so the two methods stay in step when a binding is added
   * or removed.
   */
  @Override public void unbind(T target) {
    target.vv_audio = null;
    target.mPartentView = null;
    target.mHeadView = null;
    target.rl_audio = null;
    target.mVideoViewNew = null;
    target.mMediaController = null;
    target.mBottomLayout = null;
    target.mVideoLayout = null;
    target.rl_video = null;
  }
}
