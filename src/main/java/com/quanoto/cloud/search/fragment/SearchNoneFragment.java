/*
 * Displays the fragment_search_none layout and nothing more: initViewsAndEvents and loadData are
 * empty, so the fragment only supplies its layout id to BaseFragment.
 */
package com.quanoto.cloud.search.fragment;

import android.os.Bundle;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;

public class SearchNoneFragment extends BaseFragment{

    public static SearchNoneFragment newInstance() {
        Bundle args = new Bundle();
        SearchNoneFragment fragment = new SearchNoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_search_none;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void loadData() {

    }
}
