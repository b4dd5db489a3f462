/*
 * Shows a group's members, minus the current user, so that one can be picked and returned to the
 * calling activity as a result. getInstance stores the GroupDetailBean and the result key in the
 * arguments. initAdapter creates the adapter, and initHttpData fills it from the bean.
 */
package com.quanoto.cloud.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.chat.adapter.SelectGroupMemberAdapter;
import com.quanoto.cloud.chat.bean.FamilyMemberBean;
import com.quanoto.cloud.chat.bean.GroupDetailBean;
import com.quanoto.cloud.chat.bean.LetterSortInterface;
import com.quanoto.cloud.utils.PinYinUtil;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群组人员
 *
 */
public class ChooseGroupMemberFragment extends ContactListFragment implements SelectGroupMemberAdapter.OnClickPosition {

    private SelectGroupMemberAdapter mSelectGroupMemberAdapter;
    private String resultKey;
    private static final String EXTRA_BEAN = "bean";
    protected static final String RESULT_KEY = "result_memeber";

    public static ChooseGroupMemberFragment getInstance(GroupDetailBean groupDetailBean, String resultKey) {
        ChooseGroupMemberFragment chooseGroupMemberFragment = new ChooseGroupMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_BEAN, groupDetailBean);
        bundle.putString(RESULT_KEY, resultKey);
        chooseGroupMemberFragment.setArguments(bundle);

        return chooseGroupMemberFragment;
    }

    @Override
    public void initHttpData() {
        GroupDetailBean groupDetailBean = (GroupDetailBean) getArguments().getSerializable(EXTRA_BEAN);
        // When no key was stored, the RESULT_KEY string itself becomes the extra's name.
        resultKey = getArguments().getString(RESULT_KEY, RESULT_KEY);
        // Works on a copy, so removing the current user leaves groupDetailBean.familyMember
        // unchanged; only the first matching entry is removed.
        List<FamilyMemberBean> tempFriendItems = new ArrayList<>();
        tempFriendItems.addAll(groupDetailBean.familyMember);
        for (int i = 0; i < tempFriendItems.size(); i++) {
            if (AppContext.getInstance().getUsername().equals(tempFriendItems.get(i).userName)) {
                tempFriendItems.remove(i);
                break;
            }
        }
        List<FamilyMemberBean> friendItems = PinYinUtil.getLetterSort(tempFriendItems);
        // mSelectGroupMemberAdapter must already exist from initAdapter, or this throws
        // NullPointerException.
        mSelectGroupMemberAdapter.setData(friendItems);
        // The count comes from the unfiltered familyMember list, so it includes the current user
        // when that user is present.
        xrv_RecycleView.loadComplete("共" + groupDetailBean.familyMember.size() + "位好友");
    }

    @Override
    public XRecycleView.XRecycleViewAdapter initAdapter() {
        mSelectGroupMemberAdapter = new SelectGroupMemberAdapter(this);
        return mSelectGroupMemberAdapter;
    }

    @Override
    public List<LetterSortInterface> initData() {
        return null;
    }

    @Override
    public void onClick(int position) {
        // position indexes the adapter's data after PinYinUtil.getLetterSort, not the original
        // member list.
        FamilyMemberBean result = mSelectGroupMemberAdapter.getData().get(position);
        Intent intent = new Intent();
        intent.putExtra(resultKey, result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // The result carries the member under resultKey with RESULT_OK, and then the activity
        // closes.
        getActivity().finish();
    }
}
