/*
 * Shows chat search entries in a RecyclerView, in one of two modes chosen by the chatType
 * argument. initViewsAndEvents reads the mode and result list from the arguments, and loadData
 * hands both to updateData, which can also be called again later with fresh values. Found mode
 * shows SearchChatModel's locally kept entries, with a title row only when there are any. Result
 * mode shows the passed list with no title.
 */
package com.quanoto.cloud.search.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.bean.ChatBean;
import com.quanoto.cloud.search.adapter.SearchChatResultAdapter;
import com.quanoto.cloud.search.constants.SearchConstants;
import com.quanoto.cloud.search.model.SearchChatModel;

import java.util.ArrayList;

public class SearchChatResultFragment extends BaseFragment {

    @Bind(R.id.chat_listview)
    RecyclerView mListView;
    private SearchChatResultAdapter mAdapter;
    @Bind(R.id.search_history_title)
    LinearLayout mTitleLayout;

    private int chatType;
    private ArrayList<ChatBean> mChatResultList = null;

    public static SearchChatResultFragment newInstance() {

        Bundle args = new Bundle();

        SearchChatResultFragment fragment = new SearchChatResultFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_chat_result_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        chatType = getArguments().getInt(SearchConstants.CHAT_TYPE);
        // This is an unchecked cast: the arguments must hold an ArrayList of ChatBean under
        // DATA_TYPE, or nothing at all, which gives null.
        mChatResultList = (ArrayList<ChatBean>) getArguments().getSerializable(SearchConstants.DATA_TYPE);
    }

    @Override
    protected void loadData() {
        updateData(chatType, mChatResultList);
    }


    public void updateData(int chatType, ArrayList<ChatBean> mChatResultList) {
        // A new adapter and layout manager are set on every call, so rows from an earlier call are
        // discarded rather than merged.
        mAdapter = new SearchChatResultAdapter(getActivity());
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(mAdapter);
        mAdapter.setChatType(chatType);
        // For any chatType other than 0 or 1 the adapter stays empty and the title row keeps
        // whatever visibility it had before.
        if (chatType == SearchConstants.CHAT_FOUND_TYPE) {
            // Found mode ignores the mChatResultList parameter.
            ArrayList<ChatBean> loclFoundChatList = SearchChatModel.getLoclFoundChatList();
            mAdapter.setData(loclFoundChatList);
            if ((loclFoundChatList != null) && (loclFoundChatList.size() > 0)) {
                mTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }
        } else if (chatType == SearchConstants.CHAT_RESULT_TYPE) {
            mTitleLayout.setVisibility(View.GONE);
            mAdapter.setData(mChatResultList);
        }
    }
}
