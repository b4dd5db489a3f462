/*
 * Connects the views of a PreviewVideoFragment layout to the fragment's fields and sends their
 * clicks to its handlers. bind looks up each view by id from source through the Finder, casts it
 * to the field's type and stores it on the target. It also attaches debouncing click listeners to
 * the play button and the four action tabs. unbind clears the same eleven fields, so the fragment
 * stops holding the views once they are released.
 */
package com.quanoto.cloud.cloud.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.FileOptionView;

public class PreviewVideoFragment$$ViewBinder<T extends PreviewVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so every
    // required id here must exist in the fragment's layout; the description is used only in that
    // error.
    view = finder.findRequiredView(source, R.id.preview_video, "field 'mPreviewBackgroundView'");
    target.mPreviewBackgroundView = finder.castView(view, R.id.preview_video, "field 'mPreviewBackgroundView'");
    view = finder.findRequiredView(source, R.id.preview_video_play, "field 'mPlayView' and method 'onPlayEvent'");
    target.mPlayView = finder.castView(view, R.id.preview_video_play, "field 'mPlayView'");
    // The debouncing listener lets one click through and ignores further clicks until a reset
    // posted to the main thread runs, so a fast double tap opens the player once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.video_name, "field 'mVideoFileName'");
    target.mVideoFileName = finder.castView(view, R.id.video_name, "field 'mVideoFileName'");
    view = finder.findRequiredView(source, R.id.video_size, "field 'mVideoFileSize'");
    target.mVideoFileSize = finder.castView(view, R.id.video_size, "field 'mVideoFileSize'");
    view = finder.findRequiredView(source, R.id.file_progress, "field 'mProgressBarView'");
    target.mProgressBarView = finder.castView(view, R.id.file_progress, "field 'mProgressBarView'");
    view = finder.findRequiredView(source, R.id.tv_download, "field 'mDownLoadTabView'");
    target.mDownLoadTabView = finder.castView(view, R.id.tv_download, "field 'mDownLoadTabView'");
    // All four action tabs share the fragment's onClick(View), which tells them apart by the id of
    // the view passed in, so the tapped view must be forwarded unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'mShareTabView'");
    target.mShareTabView = finder.castView(view, R.id.tv_share, "field 'mShareTabView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTabView'");
    target.mDeleteTabView = finder.castView(view, R.id.tv_delete, "field 'mDeleteTabView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mSaveTabView'");
    target.mSaveTabView = finder.castView(view, R.id.tv_save, "field 'mSaveTabView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_preview_color, "field 'iv_preview_color'");
    target.iv_preview_color = finder.castView(view, R.id.iv_preview_color, "field 'iv_preview_color'");
    view = finder.findRequiredView(source, R.id.file_option_view, "field 'optionView'");
    target.optionView = finder.castView(view, R.id.file_option_view, "field 'optionView'");
    // tv_more is optional: no field receives it, and when the layout has no such id the listener
    // is skipped instead of the bind failing.
    view = finder.findOptionalView(source, R.id.tv_more, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  /**
   * Listeners attached in bind are not removed here; only the field references on the target are
   * cleared.
   */
  @Override public void unbind(T target) {
    target.mPreviewBackgroundView = null;
    target.mPlayView = null;
    target.mVideoFileName = null;
    target.mVideoFileSize = null;
    target.mProgressBarView = null;
    target.mDownLoadTabView = null;
    target.mShareTabView = null;
    target.mDeleteTabView = null;
    target.mSaveTabView = null;
    target.iv_preview_color = null;
    target.optionView = null;
  }
}
