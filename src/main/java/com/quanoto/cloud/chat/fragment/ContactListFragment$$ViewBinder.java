/*
 * Fills the three view fields a ContactListFragment uses (recycler view, letter strip, centre
 * bubble) by looking each up by id in the source and casting it to its widget type. bind must run
 * before the fragment touches these fields. unbind sets all three back to null, so any later use
 * of them fails.
 */
package com.quanoto.cloud.chat.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.LetterSortView;
import com.quanoto.cloud.view.RoundTextView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

public class ContactListFragment$$ViewBinder<T extends ContactListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup: a layout without this id fails here instead of leaving the field
        // null, and the quoted field name identifies which view was absent.
        view = (View) finder.findRequiredView(source, R.id.xrv_RecycleView, "field 'xrv_RecycleView'");
        target.xrv_RecycleView = (XRecycleView) finder.castView(view, R.id.xrv_RecycleView, "field 'xrv_RecycleView'");
        view = (View) finder.findRequiredView(source, R.id.lsv_letterSortView, "field 'lsv_letterSortView'");
        target.lsv_letterSortView = (LetterSortView) finder.castView(view, R.id.lsv_letterSortView, "field 'lsv_letterSortView'");
        view = (View) finder.findRequiredView(source, R.id.rtv_middle, "field 'rtv_middle'");
        target.rtv_middle = (RoundTextView) finder.castView(view, R.id.rtv_middle, "field 'rtv_middle'");
    }

    @Override
    public void unbind(T target) {
        target.xrv_RecycleView = null;
        target.lsv_letterSortView = null;
        target.rtv_middle = null;
    }

}
