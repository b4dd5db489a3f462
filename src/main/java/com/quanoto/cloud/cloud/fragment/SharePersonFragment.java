/*
 * Shows a list of members in a RecyclerView and opens CloudFileSingleOptionActivity for the one
 * tapped. In group mode, created with a familyId, initLazyView fetches the members from the
 * server. In one-to-one mode, created with another user's name, nickname and avatar, it builds a
 * two-row list: that user, then the current user. On a tap, the users passed to
 * startFromDocLibUser depend on the mode and, in one-to-one mode, on which row was tapped.
 * initViewsAndEvents must create the adapter before initLazyView fills it.
 */
package com.quanoto.cloud.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.chat.adapter.SharePersonAdapter;
import com.quanoto.cloud.chat.bean.MemberBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.listener.RecyclerItemClickListener;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.file.activity.CloudFileSingleOptionActivity;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SharePersonFragment extends BaseLazyMainFragment implements RecyclerItemClickListener{

    @Bind(R.id.recy_share_person)
    RecyclerView recySharePerson;
    /**
     * Created in the constructor and reused; each fill clears it first so reloading adds no
     * duplicate rows, and the adapter is handed this same list.
     */
    private List<MemberBean> memberList;
    private SharePersonAdapter adapter;
    private String familyId;
    private String toUser;

    /**
     * Group mode stores only familyId, so toUser stays null.
     */
    public static SharePersonFragment newInstance(String familyId) {
        Bundle args=new Bundle();
        args.putString("familyId", familyId);
        SharePersonFragment fragment=new SharePersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One-to-one mode stores no familyId, which is what sends initLazyView to the local branch.
     */
    public static SharePersonFragment newInstance(String toUser,String nickname,String avatar) {
        Bundle args=new Bundle();
        args.putString("nickname", nickname);
        args.putString("toUser", toUser);
        args.putString("avatar", avatar);
        SharePersonFragment fragment=new SharePersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SharePersonFragment() {
        memberList=new ArrayList<>();
    }
    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        familyId=getArguments().getString("familyId");
        // Any non-null familyId, including an empty string, takes the request path.
        if (familyId!=null) {
            showProgressDialog(getString(R.string.common_loading));
            RequestBean bean=new RequestBean();
            bean.familyId=familyId;
            CloudHttpUtils.post(InterfaceMethod.IM_CHAT_MSG_USERS, bean, new ResponseCallback<List<MemberBean>>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The progress dialog is dismissed on both outcomes so it does not outlive the
                    // request; on error the list keeps whatever it held.
                    SharePersonFragment.this.disMissProgress();
                    CommonUtils.showToast(R.string.common_request_error);
                }

                @Override
                public void onResponse(ResponseBean<List<MemberBean>> response, int id) {
                    SharePersonFragment.this.disMissProgress();
                    // A null data field leaves the list and the adapter unchanged.
                    if (response.data!=null) {
                        memberList.clear();
                        memberList.addAll(response.data);
                        adapter.setData(memberList);
                    }
                }
            });
        } else {
            // Row 0 is the other user and row 1 the current user; itemClickListener relies on this
            // order.
            memberList.clear();
            MemberBean member=new MemberBean();
            toUser=getArguments().getString("toUser");
            member.nickName=getArguments().getString("nickname");
            member.portrait=getArguments().getString("avatar");
            member.userName= toUser;
            memberList.add(member);
            MemberBean myMember=new MemberBean();
            myMember.nickName= AppContext.getInstance().getUserInfo().nickName;
            myMember.portrait=AppContext.getInstance().getUserInfo().portrait;
            myMember.userName=AppContext.getInstance().getUsername();
            memberList.add(myMember);
            adapter.setData(memberList);
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.chat_share_person_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // The adapter must exist before initLazyView calls setData on it.
        adapter=new SharePersonAdapter();
        recySharePerson.setLayoutManager(new LinearLayoutManager(_mActivity));
        recySharePerson.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void itemClickListener(View itemView, int position) {
        // Group mode passes the tapped member's userName and no second user; one-to-one mode
        // passes the pair in tapped order, so row 0 gives toUser then the current user and row 1
        // the current user then toUser.
        if (!TextUtils.isEmpty(familyId)) {
            CloudFileSingleOptionActivity.startFromDocLibUser(_mActivity, memberList.get(position).nickName, familyId, memberList.get(position).userName, null, null, null);
        }else {
            // familyId is null in this branch, so the activity receives null for it.
            if (position==0) {
                CloudFileSingleOptionActivity.startFromDocLibUser(_mActivity, memberList.get(position).nickName, familyId, toUser, AppContext.getInstance().getUsername(), null, null);
            } else {
                CloudFileSingleOptionActivity.startFromDocLibUser(_mActivity, memberList.get(position).nickName, familyId, AppContext.getInstance().getUsername(), toUser, null, null);
            }
        }
    }
}
