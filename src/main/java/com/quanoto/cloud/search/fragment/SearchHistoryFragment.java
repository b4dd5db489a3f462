/*
 * Lists the saved search history for one type, with a button that clears it. The type comes from
 * the "type" argument. loadData reads the stored list from SearchHistoryModel, reverses it and
 * shows it, or hides the list, the clear button and the title when there is nothing stored. A
 * click listener may arrive before or after the views exist: it is stored, and initViewsAndEvents
 * attaches it to the adapter it creates.
 */
package com.quanoto.cloud.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.search.adapter.SearchHistoryAdapter;
import com.quanoto.cloud.search.model.SearchHistoryModel;

import java.util.ArrayList;
import java.util.Collections;

public class SearchHistoryFragment extends BaseFragment {
    @Bind(R.id.search_record)
    RecyclerView mListView;

    @Bind(R.id.search_clear)
    RelativeLayout mClearView;

    @Bind(R.id.search_history_title)
    LinearLayout mSearchTitleLayout;

    @Bind(R.id.ll_root)
    LinearLayout ll_root;

    SearchHistoryAdapter mAdapter;
    int historyType;
    SearchHistoryAdapter.OnItemClickListener listener;

    /**
     * Showing the fragment again restores the root that a clear hid.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            ll_root.setVisibility(View.VISIBLE);
        }
    }

    public static SearchHistoryFragment newInstance() {
        Bundle args = new Bundle();
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected void initViewsAndEvents() {

        ll_root.setVisibility(View.VISIBLE);

        historyType = getArguments().getInt("type");
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SearchHistoryAdapter(getContext());
        mAdapter.setOnItemClicklistener(listener);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        ArrayList<String> data = SearchHistoryModel.getSearchHistoryListByType(historyType);
        if(data != null && data.size()>0){
            // Reverses in place so that the entries stored last are listed first.
            Collections.reverse(data);
            mAdapter.setData(data);
        }else{
            mListView.setVisibility(View.GONE);
            mClearView.setVisibility(View.GONE);
            mSearchTitleLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.search_clear)
    public void onCliearClickEvent(){
        // Deletes the stored history for this type, empties the adapter and hides the whole root
        // until the fragment is shown again.
        SearchHistoryModel.deleteSearchHistoryByType(historyType);
        mAdapter.setData(null);
        ll_root.setVisibility(View.GONE);
    }

    /**
     * Stores the listener so that initViewsAndEvents can apply it; initViewsAndEvents replaces any
     * adapter created here.
     */
    public void setOnItemClickListener(SearchHistoryAdapter.OnItemClickListener listener){
        this.listener = listener;
        if(mAdapter == null){
            mAdapter = new SearchHistoryAdapter(getContext());
        }

        mAdapter.setOnItemClicklistener(listener);
    }

}
