/*
 * Attaches the chat-result layout's title row and RecyclerView to SearchChatResultFragment's
 * fields, and clears them again on unbind.
 */
package com.quanoto.cloud.search.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class SearchChatResultFragment$$ViewBinder<T extends SearchChatResultFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, quoting the field name in its message, if this id is absent from
        // the layout, so a renamed id breaks binding at once.
        view = finder.findRequiredView(source, R.id.search_history_title, "field 'mTitleLayout'");
        target.mTitleLayout = finder.castView(view, R.id.search_history_title, "field 'mTitleLayout'");
        view = finder.findRequiredView(source, R.id.chat_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.chat_listview, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's hold on views that no longer exist.
        target.mTitleLayout = null;
        target.mListView = null;
    }
}
