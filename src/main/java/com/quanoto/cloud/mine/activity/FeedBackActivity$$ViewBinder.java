/*
 * ButterKnife binder for FeedBackActivity. bind looks up five required views by id, casts each
 * into the target's field, and passes text changes in the content field to the activity. unbind
 * sets the five fields back to null.
 */
package com.quanoto.cloud.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description strings are used only in the failure raised when a required id is
    // missing.
    view = finder.findRequiredView(source, R.id.gv_photos, "field 'autoGridView'");
    target.autoGridView = finder.castView(view, R.id.gv_photos, "field 'autoGridView'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'contentEditTextChange'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.contentEditTextChange(text, start, before, count);
      }

      @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable text) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_textLength, "field 'tv_textLength'");
    target.tv_textLength = finder.castView(view, R.id.tv_textLength, "field 'tv_textLength'");
    view = finder.findRequiredView(source, R.id.rg_type, "field 'rg_type'");
    target.rg_type = finder.castView(view, R.id.rg_type, "field 'rg_type'");
  }

  @Override public void unbind(T target) {
    target.autoGridView = null;
    target.et_content = null;
    target.et_phone = null;
    target.tv_textLength = null;
    target.rg_type = null;
  }
}
