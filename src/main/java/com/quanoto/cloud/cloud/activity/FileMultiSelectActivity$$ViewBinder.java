/*
 * Binds seven views of FileMultiSelectActivity by id and nulls them all on unbind. Each view is
 * looked up with findRequiredView and then cast to its field type by castView. The quoted field
 * name is used in the message if the view is missing or has the wrong type.
 */
package com.quanoto.cloud.cloud.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.FileOptionView;

public class FileMultiSelectActivity$$ViewBinder<T extends com.quanoto.cloud.cloud.activity.FileMultiSelectActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A layout without any one of these ids makes binding fail at this point, not later at
        // first use.
        view = finder.findRequiredView(source, R.id.recy_multi_select, "field 'recyMultiSelect'");
        target.recyMultiSelect = (RecyclerView) finder.castView(view, R.id.recy_multi_select, "field 'recyMultiSelect'");
        view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
        target.tvSave = (TextView) finder.castView(view, R.id.tv_save, "field 'tvSave'");
        view = finder.findRequiredView(source, R.id.tv_download, "field 'tvDownload'");
        target.tvDownload = (TextView) finder.castView(view, R.id.tv_download, "field 'tvDownload'");
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = (TextView) finder.castView(view, R.id.tv_share, "field 'tvShare'");
        view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
        target.tvMore = (TextView) finder.castView(view, R.id.tv_more, "field 'tvMore'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
        target.tvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        // The view with id R.id.bottom is bound to the optionView field and must be a
        // FileOptionView.
        view = finder.findRequiredView(source, R.id.bottom, "field 'optionView'");
        target.optionView = (FileOptionView) finder.castView(view, R.id.bottom, "field 'optionView'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every bound field is null, so the activity must not touch these views after
        // that.
        target.recyMultiSelect = null;
        target.tvSave = null;
        target.tvDownload = null;
        target.tvShare = null;
        target.tvMore = null;
        target.tvDelete = null;
        target.optionView = null;
    }
}
