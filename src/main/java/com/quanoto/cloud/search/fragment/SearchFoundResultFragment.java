/*
 * Lists share-circle posts that matched a search and opens a post's detail screen when it is
 * tapped. initViewsAndEvents reads the list and the search text from the arguments under "data"
 * and "search" and passes them to updateData. Later calls to updateData can swap in new results.
 */
package com.quanoto.cloud.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.discovery.ui.ShareCircleItemDetailActivity;
import com.quanoto.cloud.search.adapter.SearchFoundResultAdapter;

import java.util.ArrayList;

public class SearchFoundResultFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.listview)
    ListView mListView;
    SearchFoundResultAdapter mAdapter;
    String searchStr;
    ArrayList<ShareCircleBean> list;

    /**
     * The detail screen is started with this request code, so a result coming back from it can be
     * told apart from other results.
     */
    public static final int SEARCH_FOUND_REQUEST_CODE = 101;

    public static SearchFoundResultFragment newInstance() {

        Bundle args = new Bundle();

        SearchFoundResultFragment fragment = new SearchFoundResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_found_result_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        list = (ArrayList<ShareCircleBean>) getArguments().getSerializable("data");
        searchStr = getArguments().getString("search");
        updateData(list, searchStr);
    }

    @Override
    protected void loadData() {
    }

    public void updateData(ArrayList<ShareCircleBean> list,String searchStr) {
        // keep the click handler in step with the data shown
        this.list = list;
        // The adapter and the click listener are created only on the first call. Later calls just
        // hand the new list and search text to the existing adapter.
        if (mAdapter == null) {
            mAdapter = new SearchFoundResultAdapter(getContext(), list, searchStr);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        } else {
            mAdapter.updateData(list, searchStr);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into list, which is the list most recently passed
        // to updateData.
        ShareCircleItemDetailActivity.startActivityFromDetail(getActivity(), list.get(position), true, SEARCH_FOUND_REQUEST_CODE);
    }
}
