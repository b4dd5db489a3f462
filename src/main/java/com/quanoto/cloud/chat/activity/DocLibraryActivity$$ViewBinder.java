/*
 * Fills the DocLibraryActivity's four view fields from the given source by resource id, and nulls
 * them on unbind. Each lookup uses findRequiredView, so a missing view makes the bind fail instead
 * of leaving a null field. castView checks the view's type, and the quoted field name goes into
 * the error message.
 */
package com.quanoto.cloud.chat.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class DocLibraryActivity$$ViewBinder<T extends com.quanoto.cloud.chat.activity.DocLibraryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_doc_library, "field 'vpDocLibrary'");
    target.vpDocLibrary = (ViewPager) finder.castView(view, R.id.vp_doc_library, "field 'vpDocLibrary'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The line field is declared as a plain View, so it needs no castView check.
    target.line = view;
    view = finder.findRequiredView(source, R.id.rg_doc_library, "field 'rgDocLibrary'");
    target.rgDocLibrary = (RadioGroup) finder.castView(view, R.id.rg_doc_library, "field 'rgDocLibrary'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field stops the target from holding its views after unbind.
    target.vpDocLibrary = null;
    target.line = null;
    target.rgDocLibrary = null;
    target.toolbar = null;
  }
}
