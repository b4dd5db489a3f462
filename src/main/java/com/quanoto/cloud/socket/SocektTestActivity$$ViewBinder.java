/*
 * Binds the five view fields of a SocektTestActivity to the views with matching ids, and clears
 * them again later. Each view must be present, since findRequiredView throws when a required view
 * is absent; castView then casts it to the field's type. unbind sets all five fields to null so
 * the activity no longer holds the views.
 */
package com.quanoto.cloud.socket;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class SocektTestActivity$$ViewBinder<T extends SocektTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_connect, "field 'btn_connect'");
    target.btn_connect = finder.castView(view, R.id.btn_connect, "field 'btn_connect'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view = finder.findRequiredView(source, R.id.edit_info, "field 'edit_info'");
    target.edit_info = finder.castView(view, R.id.edit_info, "field 'edit_info'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.btn_init_msg, "field 'btn_init_msg'");
    target.btn_init_msg = finder.castView(view, R.id.btn_init_msg, "field 'btn_init_msg'");
  }

  /**
   * After this runs, the activity's view fields stay null until bind is called again.
   */
  @Override public void unbind(T target) {
    target.btn_connect = null;
    target.btn_send = null;
    target.edit_info = null;
    target.ll_content = null;
    target.btn_init_msg = null;
  }
}
