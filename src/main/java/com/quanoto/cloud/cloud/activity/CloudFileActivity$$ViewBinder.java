/*
 * Binds CloudFileActivity's toolbar field to the R.id.toolbar view when bound and clears it on
 * unbind.
 */
package com.quanoto.cloud.cloud.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class CloudFileActivity$$ViewBinder<T extends com.quanoto.cloud.cloud.activity.CloudFileActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout lacks R.id.toolbar; the string names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the toolbar field is null.
        target.toolbar = null;
    }
}
