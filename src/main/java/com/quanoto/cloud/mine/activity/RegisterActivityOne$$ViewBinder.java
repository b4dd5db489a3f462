/*
 * Connects RegisterActivityOne's fields to the views in its layout and passes text edits on to its
 * handlers. bind finds each of the seven ids in source through the finder, casts the view to the
 * field's type and stores it on target. For the phone field and the code field it also adds a
 * TextWatcher whose afterTextChanged calls the activity's matching method, so every edit re-runs
 * the activity's button check. unbind clears the same seven fields.
 */
package com.quanoto.cloud.mine.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CleanableEditText;

public class RegisterActivityOne$$ViewBinder<T extends RegisterActivityOne> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from source, and castView fails if the view
        // is not a CleanableEditText; the description string names the field and handler, so the
        // failure message points at them.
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
                // Only afterTextChanged does any work, so the handler runs once per edit and sees
                // the finished Editable; the listener is added through TextView, the type that
                // declares addTextChangedListener.
                target.afterNameTextChanged(s);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.edt_msgCode, "field 'edt_msgCode' and method 'afterMsmCodeTextChanged'");
        target.edt_msgCode = (EditText) finder.castView(view, R.id.edt_msgCode, "field 'edt_msgCode'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterMsmCodeTextChanged(s);
            }
        });
        // The remaining five views are only stored here; the activity sets their click and check
        // listeners itself in initViewsAndEvents.
        view = (View) finder.findRequiredView(source, R.id.gbtn_getMsgCode, "field 'gbtn_getMsgCode'");
        target.gbtn_getMsgCode = (Button) finder.castView(view, R.id.gbtn_getMsgCode, "field 'gbtn_getMsgCode'");
        view = (View) finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
        target.btn_next = (Button) finder.castView(view, R.id.btn_next, "field 'btn_next'");
        view = (View) finder.findRequiredView(source, R.id.tv_ToLogin, "field 'tv_ToLogin'");
        target.tv_ToLogin = (TextView) finder.castView(view, R.id.tv_ToLogin, "field 'tv_ToLogin'");
        view = (View) finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
        target.cb_agree = (CheckBox) finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
        view = (View) finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
        target.tv_agree = (TextView) finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the seven fields that bind set; the text watchers added in bind remain on
        // the views themselves.
        target.user_name = null;
        target.edt_msgCode = null;
        target.gbtn_getMsgCode = null;
        target.btn_next = null;
        target.tv_ToLogin = null;
        target.cb_agree = null;
        target.tv_agree = null;
    }
}
