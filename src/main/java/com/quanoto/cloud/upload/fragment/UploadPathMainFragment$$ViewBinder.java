/*
 * Binds the radio group with id rg_path from a source view to the fragment's rgPath field and
 * clears it again on unbind.
 */
package com.quanoto.cloud.upload.fragment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class UploadPathMainFragment$$ViewBinder<T extends UploadPathMainFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // A layout without rg_path makes findRequiredView fail at this point.
        view = (View) finder.findRequiredView(source, R.id.rg_path, "field 'rgPath'");
        target.rgPath = (RadioGroup) finder.castView(view, R.id.rg_path, "field 'rgPath'");
    }

    @Override
    public void unbind(T target) {

        target.rgPath = null;
    }
}
