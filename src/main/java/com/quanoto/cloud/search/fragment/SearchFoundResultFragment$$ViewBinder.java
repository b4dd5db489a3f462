/*
 * Attaches the found-result layout's ListView to SearchFoundResultFragment, and clears it on
 * unbind.
 */
package com.quanoto.cloud.search.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class SearchFoundResultFragment$$ViewBinder<T extends SearchFoundResultFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Binding fails with a message naming mListView if R.id.listview is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
