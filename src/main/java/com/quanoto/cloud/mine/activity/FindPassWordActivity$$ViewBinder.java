/*
 * Connects FindPassWordActivity to its layout. bind looks up four views by resource id in the
 * given source and casts each into the matching field of the target. It also attaches text
 * watchers so that edits to the phone and code fields reach the activity. unbind clears the same
 * four fields. bind must run before the activity touches any of these fields.
 */
package com.quanoto.cloud.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class FindPassWordActivity$$ViewBinder<T extends FindPassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with this description instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name' and method 'afterNameTextChanged'");
    target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Only the after-change callback is forwarded, so the activity sees each edit once, after
        // the text has been updated.
        target.afterNameTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_msgCode, "field 'edt_msgCode' and method 'afterMsmCodeTextChanged'");
    target.edt_msgCode = finder.castView(view, R.id.edt_msgCode, "field 'edt_msgCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterMsmCodeTextChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gbtn_getMsgCode, "field 'gbtn_getMsgCode'");
    target.gbtn_getMsgCode = finder.castView(view, R.id.gbtn_getMsgCode, "field 'gbtn_getMsgCode'");
  }

  /**
   * Only the four fields are cleared; the two watchers added in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.btn_next = null;
    target.user_name = null;
    target.edt_msgCode = null;
    target.gbtn_getMsgCode = null;
  }
}
