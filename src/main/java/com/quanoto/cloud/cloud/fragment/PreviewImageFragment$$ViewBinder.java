/*
 * Connects a PreviewImageFragment to its inflated layout. bind finds each required view by id in
 * source, casts it to the field's type and stores it on the target. It also sends clicks on the
 * four action tabs and the optional more view to the target's single onClick handler. unbind
 * clears those fields. bind must run before any code reads the fields, and unbind after the views
 * are discarded.
 */
package com.quanoto.cloud.cloud.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;
import com.quanoto.cloud.view.FileOptionView;

public class PreviewImageFragment$$ViewBinder<T extends PreviewImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the field description when the id is
    // missing, so every id here must exist in the fragment's layout.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.preview_image, "field 'mPager'");
    target.mPager = (ViewPager) finder.castView(view, R.id.preview_image, "field 'mPager'");
    view = (View) finder.findRequiredView(source, R.id.file_option_view, "field 'optionView'");
    target.optionView = (FileOptionView) finder.castView(view, R.id.file_option_view, "field 'optionView'");
    view = (View) finder.findRequiredView(source, R.id.tv_download, "field 'mDownLoadTabView'");
    target.mDownLoadTabView = (TextView) finder.castView(view, R.id.tv_download, "field 'mDownLoadTabView'");
    // The debouncing listener drops clicks that arrive while an earlier one is still being
    // handled, so a quick double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'mShareTabView'");
    target.mShareTabView = (TextView) finder.castView(view, R.id.tv_share, "field 'mShareTabView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTabView'");
    target.mDeleteTabView = (TextView) finder.castView(view, R.id.tv_delete, "field 'mDeleteTabView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_save, "field 'mSaveTabView'");
    target.mSaveTabView = (TextView) finder.castView(view, R.id.tv_save, "field 'mSaveTabView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The more view is optional and is not stored in any field, so a layout without tv_more still
    // binds. Its click is wired only when the view is present.
    view = (View) finder.findOptionalView(source, R.id.tv_more, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  /**
   * Only the seven stored fields are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mPager = null;
    target.optionView = null;
    target.mDownLoadTabView = null;
    target.mShareTabView = null;
    target.mDeleteTabView = null;
    target.mSaveTabView = null;
  }
}
