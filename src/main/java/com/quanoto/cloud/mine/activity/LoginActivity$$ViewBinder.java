/*
 * Connects LoginActivity's annotated fields to the views in its layout and passes text edits on to
 * the activity's handlers. bind looks up each required view by id and casts it to the field's
 * type. For the user name and password fields it also attaches a TextWatcher whose
 * afterTextChanged calls the matching activity method. Last, it reads the login string from
 * resources. unbind clears the view fields so the activity keeps no old views, but it leaves the
 * string field set.
 */
package com.quanoto.cloud.mine.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field and the method, and is used in the error raised when the id
    // is not in the inflated layout.
    view = finder.findRequiredView(source, R.id.user_name, "field 'usernameView' and method 'afterNameTextChanged'");
    target.usernameView = finder.castView(view, R.id.user_name, "field 'usernameView'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterNameTextChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.pass_word, "field 'pwdView' and method 'afterPassTextChanged'");
    target.pwdView = finder.castView(view, R.id.pass_word, "field 'pwdView'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterPassTextChanged(s);
      }
    });
    // loginView keeps the plain View type, so no cast is needed here.
    view = finder.findRequiredView(source, R.id.login, "field 'loginView'");
    target.loginView = view;
    view = finder.findRequiredView(source, R.id.hint_or_show, "field 'hideOrShowIv'");
    target.hideOrShowIv = finder.castView(view, R.id.hint_or_show, "field 'hideOrShowIv'");
    view = finder.findRequiredView(source, R.id.rl_passCheck, "field 'rl_passCheck'");
    target.rl_passCheck = finder.castView(view, R.id.rl_passCheck, "field 'rl_passCheck'");
    view = finder.findRequiredView(source, R.id.et_pass_check, "field 'et_pass_check'");
    target.et_pass_check = finder.castView(view, R.id.et_pass_check, "field 'et_pass_check'");
    // The context comes from the same source the views were found in, so the string resolves
    // against that activity's resources.
    Context context = finder.getContext(source);
    target.login = context.getResources().getString(R.string.login);
  }

  /**
   * Only the view references are cleared; the TextWatchers stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.usernameView = null;
    target.pwdView = null;
    target.loginView = null;
    target.hideOrShowIv = null;
    target.rl_passCheck = null;
    target.et_pass_check = null;
  }
}
