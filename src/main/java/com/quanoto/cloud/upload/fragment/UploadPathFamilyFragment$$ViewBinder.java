/*
 * Finds the path list and the current-path row in a source view and assigns them to the family
 * fragment's fields; unbind clears both again.
 */
package com.quanoto.cloud.upload.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class UploadPathFamilyFragment$$ViewBinder<T extends com.quanoto.cloud.upload.fragment.UploadPathFamilyFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this id, so
        // renaming or removing the view breaks binding here.
        view = (View) finder.findRequiredView(source, R.id.recy_path, "field 'recyPath'");
        target.recyPath = (RecyclerView) finder.castView(view, R.id.recy_path, "field 'recyPath'");
        view = (View) finder.findRequiredView(source, R.id.lin_current_path, "field 'linCurrentPath'");
        target.linCurrentPath = (LinearLayout) finder.castView(view, R.id.lin_current_path, "field 'linCurrentPath'");
    }

    @Override
    public void unbind(T target) {

        // Nulling the fields drops the fragment's references to views that have been torn down.
        target.recyPath = null;
        target.linCurrentPath = null;
    }
}
