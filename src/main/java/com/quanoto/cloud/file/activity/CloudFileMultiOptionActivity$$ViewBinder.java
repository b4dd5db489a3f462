/*
 * Binds the multi-select activity's list and its five action labels (save, download, share, delete
 * and more) from the layout into the activity's fields, and clears all six on unbind. Every lookup
 * is required, so a layout missing any of these ids makes bind fail with a message naming the
 * field that could not be found.
 */
package com.quanoto.cloud.file.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class CloudFileMultiOptionActivity$$ViewBinder<T extends CloudFileMultiOptionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a failed lookup reports which binding
        // broke.
        view = finder.findRequiredView(source, R.id.recy_multi_select, "field 'recyMultiSelect'");
        target.recyMultiSelect = finder.castView(view, R.id.recy_multi_select, "field 'recyMultiSelect'");
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
        target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
        view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload'");
        target.tvDownload = finder.castView(view, R.id.tv_download, "field 'tvDownload'");
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
        target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
        target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the references to the old view tree; none of these
        // fields may be used again until bind runs.
        target.recyMultiSelect = null;
        target.tvSave = null;
        target.tvDownload = null;
        target.tvShare = null;
        target.tvDelete = null;
        target.tvMore = null;
    }
}
