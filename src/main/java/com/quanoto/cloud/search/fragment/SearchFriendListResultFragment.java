/*
 * Shows search results as a people list and a group list, each capped at MAX_NUM rows until the
 * user asks for more. initViewsAndEvents reads the type, the full result bean and the input text
 * from the arguments and creates one adapter per list. It then hands a trimmed copy from
 * filterList to setLayoutByType, and updateDataType repeats that flow for a new result. commonBean
 * keeps the untrimmed result so the "more" handlers can later hand every entry to an adapter. Item
 * clicks come back through onItemViewClick, which opens a group or a friend detail screen.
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
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.chat.activity.GroupDetailActivity;
import com.quanoto.cloud.cloud.bean.FamilyResponseBean;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.search.adapter.SearchFriendListResultAdapter;
import com.quanoto.cloud.search.bean.SearchFileFriendListBean;
import com.quanoto.cloud.search.model.SearchFriendListModel;

import java.util.ArrayList;

public class SearchFriendListResultFragment extends BaseFragment implements SearchFriendListModel.OnItemClickListener{

    @Bind(R.id.search_group_list)
    RecyclerView mGroupList;

    @Bind(R.id.search_people_list)
    RecyclerView mPeopleList;

    @Bind(R.id.people_layout)
    LinearLayout mPeopleLayout;

    @Bind(R.id.group_layout)
    LinearLayout mGroupLayout;

    @Bind(R.id.search_more_group)
    RelativeLayout mGroupMoreLayout;

    @Bind(R.id.search_more_people)
    RelativeLayout mPeopleMoreLayout;


     /**
      * Each adapter is told which half of a bean it shows through setDataType: the people adapter
      * gets 1 and the group adapter gets 2, as setLayoutByType shows.
      */
     SearchFriendListResultAdapter mGroupAdapter;
     SearchFriendListResultAdapter mPeopleAdapter;

     /**
      * 1 shows people only, 2 shows groups only and 3 shows both; initViewsAndEvents defaults to 3
      * when no type argument is present.
      */
     public int dataType;
     /**
      * Full, untrimmed result. It decides whether the "more" rows appear and is what they hand to
      * the adapters.
      */
     SearchFileFriendListBean commonBean;

     /**
      * Rows shown per list before "more": with 5 users, 3 are shown and the people "more" row is
      * visible.
      */
     public static final int MAX_NUM = 3;
     private String inputType;

    /**
     * The bundle starts empty, so callers must put "stringType", "dataType" and "inputType" into
     * it before the fragment initialises.
     */
    public static SearchFriendListResultFragment newInstance() {
        Bundle args = new Bundle();
        SearchFriendListResultFragment fragment = new SearchFriendListResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_search_friendlist_result_layout;
    }

    @Override
    protected void initViewsAndEvents() {
        // The int type is read under the key "stringType" and the result bean under "dataType", so
        // callers must use exactly these keys.
        dataType = getArguments().getInt("stringType",3);
        SearchFileFriendListBean initBean = (SearchFileFriendListBean)getArguments().getSerializable("dataType");

        commonBean = initBean;
        inputType = getArguments().getString("inputType");

        // Both adapters start without data; setLayoutByType fills them just below.
        mGroupAdapter = new SearchFriendListResultAdapter(getContext(),null);
        mPeopleAdapter = new SearchFriendListResultAdapter(getContext(),null);

        mPeopleList.setLayoutManager(new LinearLayoutManager(getContext()));
        mGroupList.setLayoutManager(new LinearLayoutManager(getContext()));
        mGroupList.setAdapter(mGroupAdapter);
        mPeopleList.setAdapter(mPeopleAdapter);



        setLayoutByType(filterList(dataType,initBean));
        mGroupAdapter.setOnItemClickListener(this);
        mPeopleAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {

    }


    /**
     * Replaces the stored result, type and input, then redraws. The views must already be bound,
     * because setLayoutByType touches them directly.
     */
    public void updateDataType(SearchFileFriendListBean data,int type,String inputType){
        dataType = type;
        commonBean = data;
        this.inputType = inputType;
        setLayoutByType(filterList(dataType,data));
    }

    /**
     * The lists get the trimmed data, but each "more" row is decided from commonBean's full sizes,
     * so commonBean must be set first. Example for type 3 with 2 users and 7 families: the people
     * "more" row is hidden, the group "more" row is shown, and the adapters receive 2 users and 3
     * families.
     */
    public void setLayoutByType(SearchFileFriendListBean data){
        if(dataType == 1){
            mPeopleList.setLayoutManager(new LinearLayoutManager(getContext()));
            if(commonBean.user.size()<=MAX_NUM){
                mPeopleMoreLayout.setVisibility(View.GONE);
            }else{
                mPeopleMoreLayout.setVisibility(View.VISIBLE);
            }
            mPeopleAdapter.setDataType(dataType);
            mPeopleLayout.setVisibility(View.VISIBLE);
            mGroupLayout.setVisibility(View.GONE);
            mPeopleAdapter.setData(data,inputType);
        }else if(dataType == 2){
            mGroupList.setLayoutManager(new LinearLayoutManager(getContext()));
            if(commonBean.family.size()<=MAX_NUM){
                mGroupMoreLayout.setVisibility(View.GONE);
            }else{
                mGroupMoreLayout.setVisibility(View.VISIBLE);
            }
            mGroupAdapter.setDataType(dataType);
            mPeopleLayout.setVisibility(View.GONE);
            mGroupLayout.setVisibility(View.VISIBLE);
            mGroupAdapter.setData(data,inputType);
        }else if(dataType == 3){
            mPeopleList.setLayoutManager(new LinearLayoutManager(getContext()));
            mGroupList.setLayoutManager(new LinearLayoutManager(getContext()));
            // In type 3 both adapters share one trimmed bean, so each is told which half to
            // render.
            mGroupAdapter.setDataType(2);
            mPeopleAdapter.setDataType(1);
            if(commonBean.user.size()<=MAX_NUM){
                mPeopleMoreLayout.setVisibility(View.GONE);
            }else{
                mPeopleMoreLayout.setVisibility(View.VISIBLE);
            }
            if(commonBean.family.size()<=MAX_NUM){
                mGroupMoreLayout.setVisibility(View.GONE);
            }else{
                mGroupMoreLayout.setVisibility(View.VISIBLE);
            }


            // An empty section is hidden and its adapter is not updated, so that adapter keeps
            // whatever data it held before.
            if(data.user == null || data.user.size() == 0){
                mPeopleLayout.setVisibility(View.GONE);
            }else{
                mPeopleLayout.setVisibility(View.VISIBLE);
                mPeopleAdapter.setData(data,inputType);
            }
            if(data.family == null || data.family.size() == 0){
                mGroupLayout.setVisibility(View.GONE);
            }else{
                mGroupLayout.setVisibility(View.VISIBLE);
                mGroupAdapter.setData(data,inputType);
            }
        }
    }


    @Override
    public void onItemViewClick(int resultType, SearchFileFriendListBean searchFileFriendListBean, int position) {
        // position indexes into the bean the adapter passes back. Type 2 opens group detail with
        // request code 21, and type 1 opens friend detail with request code 1005, passing the
        // user's name, portrait and nickname.
        if(resultType == 2){
            //点击的是群组
            GroupDetailActivity.startForResult(getActivity(), searchFileFriendListBean.family.get(position).familyId, 21);
        }else if(resultType == 1){
            ShareCircleFriendDetailActivity.startActivityForResultShowSendMessageButton(this, searchFileFriendListBean.user.get(position).userName, searchFileFriendListBean.user.get(position).portrait, searchFileFriendListBean.user.get(position).nickName, 1005);
        }
    }


    @OnClick(R.id.search_more_group)
    public void onSearchGroupMoreClickEvent(){
        // Hides the "more" row first. If the adapter already holds at least as many rows as the
        // full family list, only a toast appears; otherwise the full bean replaces the trimmed
        // one, for example going from 3 shown to all 7.
        mGroupMoreLayout.setVisibility(View.GONE);
        if(mGroupAdapter.getItemCount() >= commonBean.family.size()){
            showToast(getString(R.string.search_friendlist_more_nofity_text));
        }else{
            mGroupAdapter.setData(commonBean,inputType);
        }
    }

    @OnClick(R.id.search_more_people)
    public void onSearchPeopleMoreClickEnent(){
        mPeopleMoreLayout.setVisibility(View.GONE);
        // Same check as for groups, made against the full user list.
        if(mPeopleAdapter.getItemCount() >= commonBean.user.size()){
            showToast(getString(R.string.search_friendlist_more_nofity_text));
        }else{
            mPeopleAdapter.setData(commonBean,inputType);
        }
    }

    /**
     * Returns the input bean itself when every list it uses is within MAX_NUM. Otherwise it
     * returns a new bean holding at most the first MAX_NUM entries. A null bean or an unknown type
     * gives null. In type 3, once either list is over the limit, both lists are copied through the
     * trim helpers, even one that was already short.
     */
    private SearchFileFriendListBean filterList(int type,SearchFileFriendListBean commonBean){
        SearchFileFriendListBean newdata = null;
        if(commonBean == null){
             newdata = null;
        }else if(type == 1){
            if(commonBean.user.size()<=MAX_NUM){
                newdata = commonBean;
            }else{
                newdata = filterPeoleList(commonBean);
            }
        }else if(type == 2){
            if(commonBean.family.size()<=MAX_NUM){
                newdata = commonBean;
            }else{
                newdata = filterGroupList(commonBean);
            }
        }else if(type == 3){
            if(commonBean.family.size()<=MAX_NUM && commonBean.user.size()<=MAX_NUM){
                newdata = commonBean;
            }else{
                 SearchFileFriendListBean peopleBean = filterPeoleList(commonBean);
                 SearchFileFriendListBean groupBean = filterGroupList(commonBean);
                 SearchFileFriendListBean allBean = new SearchFileFriendListBean();
                 allBean.family = groupBean.family;
                 allBean.user = peopleBean.user;
                newdata = allBean;
            }
        }
        return newdata;
    }

    /**
     * Copies references to the first MAX_NUM users, or all of them when there are fewer, into a
     * new list. Only the user field of the new bean is set.
     */
    private SearchFileFriendListBean filterPeoleList(SearchFileFriendListBean commonBean){
        SearchFileFriendListBean result = new SearchFileFriendListBean();
        ArrayList<FriendItem> newList = new ArrayList<FriendItem>();
        ArrayList<FriendItem> oldList = commonBean.user;


            for ( int i =0 ; i<MAX_NUM && i< oldList.size();i ++){
                newList.add(oldList.get(i));
            }

            result.user = newList;

        return result;
    }

    /**
     * Same as filterPeoleList for the family list; only the family field of the result is set.
     */
    private SearchFileFriendListBean filterGroupList(SearchFileFriendListBean commonBean){
        SearchFileFriendListBean result = new SearchFileFriendListBean();
        ArrayList<FamilyResponseBean> newList = new ArrayList<FamilyResponseBean>();
        ArrayList<FamilyResponseBean> oldList = commonBean.family;
            for ( int i =0 ; i<MAX_NUM && i< oldList.size();i ++){
                newList.add(oldList.get(i));
            }
            result.family = newList;
        return result;
    }
}
