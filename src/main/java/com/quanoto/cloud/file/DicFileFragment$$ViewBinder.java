/*
 * Copies the fragment's file list view and its selection-count label from the inflated layout into
 * its fields, and nulls both again on unbind. Each lookup is required, so a layout lacking either
 * id makes bind fail with a message naming the missing field.
 */
package com.quanoto.cloud.file;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class DicFileFragment$$ViewBinder<T extends DicFileFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView_file, "field 'listView_file'");
        target.listView_file = finder.castView(view, R.id.listView_file, "field 'listView_file'");
        view = finder.findRequiredView(source, R.id.tv_choose_item, "field 'tv_choose_item'");
        target.tv_choose_item = finder.castView(view, R.id.tv_choose_item, "field 'tv_choose_item'");
    }

    @Override
    public void unbind(T target) {
        // Once these are cleared the fragment must not touch either view until bind runs again.
        target.listView_file = null;
        target.tv_choose_item = null;
    }
}
