/*
 * Connects the preview fragment to its layout: each required id is looked up in the source, cast
 * and stored in a fragment field, and tappable views get debounced click listeners that call back
 * into the fragment. The download and save listeners call a dedicated handler first and then the
 * shared onClick, so both run on one tap. bind must run before the fragment touches these fields,
 * and unbind clears them again.
 */
package com.quanoto.cloud.cloud.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PreviewFileFragment$$ViewBinder<T extends PreviewFileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the source; the quoted text names the field in
    // that failure message.
    view = finder.findRequiredView(source, com.quanoto.cloud.R.id.file_progress, "field 'mProgressBarView'");
    target.mProgressBarView = finder.castView(view, com.quanoto.cloud.R.id.file_progress, "field 'mProgressBarView'");
    // A single lookup feeds both the field and the click handler, so the icon field and the
    // listener share one view.
    view = finder.findRequiredView(source, com.quanoto.cloud.R.id.file_icon, "field 'mIconView' and method 'onIconEvent'");
    target.mIconView = finder.castView(view, com.quanoto.cloud.R.id.file_icon, "field 'mIconView'");
    // The debouncing wrapper drops repeated taps that arrive in quick succession, so one burst of
    // taps starts a single download or open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onIconEvent();
      }
    });
    view = finder.findRequiredView(source, com.quanoto.cloud.R.id.file_name, "field 'mNameView'");
    target.mNameView = finder.castView(view, com.quanoto.cloud.R.id.file_name, "field 'mNameView'");
    view = finder.findRequiredView(source, com.quanoto.cloud.R.id.file_size, "field 'mSizeView'");
    target.mSizeView = finder.castView(view, com.quanoto.cloud.R.id.file_size, "field 'mSizeView'");
    view = finder.findRequiredView(source, com.quanoto.cloud.R.id.tv_download, "field 'mDownLoadTabView' and method 'onDownLoadEvent'");
    target.mDownLoadTabView = finder.castView(view, com.quanoto.cloud.R.id.tv_download, "field 'mDownLoadTabView'");
    // Order matters: onDownLoadEvent does the work, and the tv_download case in onClick that
    // follows does nothing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDownLoadEvent();
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, com.quanoto.cloud.R.id.tv_share, "field 'mShareTabView'");
    target.mShareTabView = finder.castView(view, com.quanoto.cloud.R.id.tv_share, "field 'mShareTabView'");
    // Share and delete have no handler of their own; onClick picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, com.quanoto.cloud.R.id.tv_delete, "field 'mDeleteTabView'");
    target.mDeleteTabView = finder.castView(view, com.quanoto.cloud.R.id.tv_delete, "field 'mDeleteTabView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, com.quanoto.cloud.R.id.tv_save, "field 'mSaveTabView' and method 'onSaveClickEvent'");
    target.mSaveTabView = finder.castView(view, com.quanoto.cloud.R.id.tv_save, "field 'mSaveTabView'");
    // onSaveClickEvent is empty, so the save request comes from the tv_save case of onClick that
    // follows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSaveClickEvent();
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, com.quanoto.cloud.R.id.file_option_view, "field 'optionView'");
    target.optionView = finder.castView(view, com.quanoto.cloud.R.id.file_option_view, "field 'optionView'");
    // tv_more may be absent from the layout; then the lookup gives null and no listener is set,
    // and it never gets a field.
    view = finder.findOptionalView(source, com.quanoto.cloud.R.id.tv_more, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }
  }

  /**
   * Nulls the nine view fields; the click listeners stay on the views and keep their reference to
   * the target.
   */
  @Override public void unbind(T target) {
    target.mProgressBarView = null;
    target.mIconView = null;
    target.mNameView = null;
    target.mSizeView = null;
    target.mDownLoadTabView = null;
    target.mShareTabView = null;
    target.mDeleteTabView = null;
    target.mSaveTabView = null;
    target.optionView = null;
  }
}
