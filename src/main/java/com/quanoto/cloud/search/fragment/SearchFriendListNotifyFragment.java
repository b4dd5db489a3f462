/*
 * Shows the current search text in a find-people row and a find-group row, and reports which row
 * was tapped, with that text, to a listener. The text arrives in the arguments under DATA_TYPE and
 * is shown by loadData through updateData. Calling updateData again later replaces it.
 */
package com.quanoto.cloud.search.fragment;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.search.constants.SearchConstants;
import com.quanoto.cloud.search.model.SearchFriendListModel;

/**
 * 搜索功能通知和UI实现
 */
public class SearchFriendListNotifyFragment extends BaseFragment {

    @Bind(R.id.find_people_layout)
    RelativeLayout mPeoleLayout;
    @Bind(R.id.find_group_layout)
    RelativeLayout mGroupLayout;
    @Bind(R.id.people_username)
    TextView mPeopleView;
    @Bind(R.id.group_username)
    TextView mGroupView;

    private String searchStr;

    /**
     * Stays null until setOnSelectClickListener is called, and taps made before then do nothing.
     */
    SearchFriendListModel.OnSelectClickListener listener = null;


    public static SearchFriendListNotifyFragment newInstance() {

        Bundle args = new Bundle();
        SearchFriendListNotifyFragment fragment = new SearchFriendListNotifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_searh_friendlist_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        searchStr = getArguments().getString(SearchConstants.DATA_TYPE);

    }

    @Override
    protected void loadData() {
        updateData(searchStr);
    }

    public void updateData(String searchStr) {
        mPeopleView.setText(searchStr);
        mGroupView.setText(searchStr);
        // Storing the text keeps the click handlers reporting exactly what the rows display.
        this.searchStr = searchStr;
    }

    @OnClick(R.id.find_people_layout)
    public void onFindPeopleClickEvent() {
        if (listener != null) {
            // Passes the text last given to updateData; before updateData runs, this is the value
            // read from the arguments.
            listener.onClickPeople(searchStr);
        }
    }

    @OnClick(R.id.find_group_layout)
    public void onFindGroupClickEvent() {
        if (listener != null) {
            listener.onClickGroup(searchStr);
        }
    }

    public void setOnSelectClickListener(SearchFriendListModel.OnSelectClickListener l) {
        this.listener = l;
    }

}
