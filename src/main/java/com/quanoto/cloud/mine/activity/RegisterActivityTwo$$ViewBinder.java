/*
 * Connects RegisterActivityTwo's six fields to the views in its layout and passes edits of the
 * nickname and password fields on to the activity. bind finds each required id in source, casts
 * the view to the field's type and stores it on target. The two text fields also get a TextWatcher
 * whose afterTextChanged calls the matching handler, which re-runs the activity's button check.
 * unbind clears the same six fields.
 */
package com.quanoto.cloud.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CleanableEditText;
import com.quanoto.cloud.view.ShareCircleImageView;

public class RegisterActivityTwo$$ViewBinder<T extends RegisterActivityTwo> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id or a view of another type makes findRequiredView or castView fail, and the
        // description string names the field in the message.
        view = (View) finder.findRequiredView(source, R.id.img_header, "field 'img_header'");
        target.img_header = (ShareCircleImageView) finder.castView(view, R.id.img_header, "field 'img_header'");
        view = (View) finder.findRequiredView(source, R.id.login, "field 'login'");
        target.login = (Button) finder.castView(view, R.id.login, "field 'login'");
        view = (View) finder.findRequiredView(source, R.id.user_name, "field 'user_name' and method 'afterNameTextChanged'");
        target.user_name = (CleanableEditText) finder.castView(view, R.id.user_name, "field 'user_name'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The other two watcher callbacks are empty, so the handler runs once per edit,
                // after the text has changed.
                target.afterNameTextChanged(s);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.pass_word, "field 'pass_word' and method 'afterPswNameTextChanged'");
        target.pass_word = (EditText) finder.castView(view, R.id.pass_word, "field 'pass_word'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterPswNameTextChanged(s);
            }
        });
        // hint_or_show and et_pass_check get no listeners here; the activity sets their click
        // handling itself.
        view = (View) finder.findRequiredView(source, R.id.hint_or_show, "field 'hint_or_show'");
        target.hint_or_show = (ImageView) finder.castView(view, R.id.hint_or_show, "field 'hint_or_show'");
        view = (View) finder.findRequiredView(source, R.id.et_pass_check, "field 'et_pass_check'");
        target.et_pass_check = (TextView) finder.castView(view, R.id.et_pass_check, "field 'et_pass_check'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set; the watchers stay on the views.
        target.img_header = null;
        target.login = null;
        target.user_name = null;
        target.pass_word = null;
        target.hint_or_show = null;
        target.et_pass_check = null;
    }
}
