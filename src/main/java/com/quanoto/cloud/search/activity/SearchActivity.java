/*
 * Hosts a search screen whose behaviour is chosen by the launch extra "fromType": cloud files,
 * found entries, chats or one of several contact-list modes. handleIntent turns that code into
 * mode flags and currentType, which then drive the hint text, the fragments created in
 * initFragment and which model is queried. SearchEditView callbacks feed the flow: typing
 * (onInputAfter) shows live chat or contact suggestions, while submitting (onSearch) or tapping a
 * history item runs getSearchResultData. Results, history and one shared empty-result fragment are
 * stacked in R.id.container and switched by hide/show transactions.
 */
package com.quanoto.cloud.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.bean.ChatBean;
import com.quanoto.cloud.chat.activity.HotRecommendActivity;
import com.quanoto.cloud.discovery.bean.ShareCircleBean;
import com.quanoto.cloud.fragmentation.SupportFragment;
import com.quanoto.cloud.search.adapter.SearchHistoryAdapter;
import com.quanoto.cloud.search.bean.SearchFileFriendListBean;
import com.quanoto.cloud.search.fragment.SearchChatResultFragment;
import com.quanoto.cloud.search.fragment.SearchCloudResultFragment;
import com.quanoto.cloud.search.fragment.SearchFoundResultFragment;
import com.quanoto.cloud.search.fragment.SearchFriendListNotifyFragment;
import com.quanoto.cloud.search.fragment.SearchFriendListResultFragment;
import com.quanoto.cloud.search.fragment.SearchHistoryFragment;
import com.quanoto.cloud.search.fragment.SearchNoneFragment;
import com.quanoto.cloud.search.model.SearchChatModel;
import com.quanoto.cloud.search.model.SearchCloudModel;
import com.quanoto.cloud.search.model.SearchFoundModel;
import com.quanoto.cloud.search.model.SearchFriendListModel;
import com.quanoto.cloud.search.model.SearchHistoryModel;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.SearchEditView;
import com.quanoto.cloud.view.ShareCircleImageView;

import java.util.ArrayList;

/**
 * Listens to the search box, to history item taps and to person or group taps in the contact
 * suggestion fragment; all three lead into the same search methods below.
 */
public class SearchActivity extends BaseActivity implements SearchEditView.onSearchListener, SearchHistoryAdapter.OnItemClickListener, SearchFriendListModel.OnSelectClickListener {
    /**
     * view binding
     */
    @Bind(R.id.rl_tab)
    LinearLayout            mTabLayout;
    @Bind(R.id.iv_back)
    ImageView               mBackView;
    @Bind(R.id.searcheditview)
    SearchEditView          mSearchView;
    @Bind(R.id.ll_recomend)
    LinearLayout            ll_recomend;
    @Bind(R.id.textView3)
    TextView                textView3;
    @Bind(R.id.contactitem_avatar_iv)
    ShareCircleImageView    contactitem_avatar_iv;
    /**
     * This row and tv_result_count show the cloud file count; only the cloud callbacks call
     * showResultCount, and the other search paths hide it.
     */
    @Bind(R.id.rl_search_result)
    RelativeLayout          rl_search_result;
    @Bind(R.id.tv_label_result)
    TextView                tv_label_result;
    @Bind(R.id.tv_result_count)
    TextView                tv_result_count;

    //* fragment管理器 *//
    FragmentTransaction      transaction;

    // fragment
    SearchFriendListResultFragment friendListResultFragment = null;     //通讯录查询结果
    SearchFriendListNotifyFragment friendListNotifyFragment = null;     //通讯录模糊查询
    SearchChatResultFragment chatResultFragment             = null;     //聊天查询fragment
    SearchHistoryFragment histroyFragment                   = null;       //搜索历史查询
    SearchNoneFragment noneFragment                         = null;         //查询无结果
    /**
     * Cloud results are rebuilt on every successful search rather than updated in place.
     */
    SearchCloudResultFragment cloudResultFragment           = null;
    /**
     * Found results are created once and then refreshed through updateData.
     */
    SearchFoundResultFragment foundResultFragment           = null;
    /**
     * Set for launch types 5, 6 and 8; switches the recommend row from adding phone contacts to
     * hot recommendations.
     */
    boolean isRecomed                                       = false;


    /**
     * 1 cloud, 2 found, 3 chat, 4 every contact-list mode (launch types 4 to 8), and -1 when the
     * extra is missing or unknown. It is also the key under which onSearch saves history and which
     * the history fragment receives.
     */
    private int currentType       = -1;//当前查询类型
    private boolean isCloudType   = false;//是否使用云盘界面
    private boolean isFoundType   = false;
    private boolean isChatType    = false;
    private boolean isFriendListType = false;
    /**
     * 是否添加好友
     */
    private boolean isAddFriend   = false;
    /**
     * Set only by launch type 8 and selects the group search hint.
     */
    private boolean isSearchGroup = false;
    private boolean isAddFriendOnly = false;//通讯录只查询
    /**
     * Set only by launch type 5; in setTextHintByType it is checked before the add-friend and
     * group flags.
     */
    private boolean isSearch      = false;
    private boolean isFriendGroupListType=false;

    private boolean isShowSearchHistory = false;//是否要显示查询历史
    /**
     * Becomes true on the first text change; until then an empty box does not trigger the history
     * rebuild in the content listener.
     */
    private boolean isDoSearch = false;
    /**
     * File count of the last cloud result, shown by showResultCount; set to 0 when a cloud search
     * fails.
     */
    private int fileCount = 0;
    /**
     * onActivityResult reuses it to reload found results with the last key.
     */
    private String commonSearchStr;//公共搜索key

    /**
     * 启动 当前界面
     * @param context
     * @param dataType
     *         具体参见本类中属性：currentType
     */
    public static void startSearchActivity(Context context, int dataType) {
        // handleIntent interprets codes 1 to 8; any other value leaves every mode flag false.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("fromType", dataType);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        // Default row text and icon are set before handleIntent so the hot-recommend launch types
        // can overwrite them; handleIntent must also run before setTextHintByType and
        // initFragment, which both read the flags it sets.
        textView3.setText("添加手机联系人");
        contactitem_avatar_iv.setImageResource(R.drawable.icon_phone_constacts);
        handleIntent(getIntent());
        setTextHintByType();//设置搜索框提示
        mSearchView.setActivity(this);
        mSearchView.setOnSearchListener(this);
        initFragment();
    }

    @Override
    protected void loadData() {
        // isRecomed is read at click time: hot recommendations for launch types 5, 6 and 8, the
        // add-contacts screen otherwise.
        ll_recomend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isRecomed){
                    HotRecommendActivity.startHotRecommendActivity(SearchActivity.this);
                }else{
                    TurnToActivityUtils.turnToNormalActivity(SearchActivity.this, AddConstactsActivity.class);
                }

            }
        });
    }

    /**
     * 根据启动类型设置查询类型和界面
     * @param intent
     */
    private void handleIntent(Intent intent) {
        // -1 is also the missing-extra default, so an intent without fromType leaves currentType
        // at -1 and no mode selected.
        int type = intent.getIntExtra("fromType", -1);

        if (type != -1) {
            if (type == 1) {
                isCloudType = true;
                currentType = 1;
                ll_recomend.setVisibility(View.GONE);
            } else if (type == 2) {
                isFoundType = true;
                currentType = 2;
                ll_recomend.setVisibility(View.GONE);
            } else if (type == 3) {
                isChatType = true;
                currentType = 3;
                ll_recomend.setVisibility(View.VISIBLE);
            } else if (type == 4) {
                // Types 4 to 8 all map to currentType 4 and differ only in flags, hint text and
                // the recommend row.
                isFriendListType = true;
                isAddFriendOnly = true;
                currentType = 4;
                ll_recomend.setVisibility(View.VISIBLE);
            } else if (type == 5) {
                // Type 5 relabels the row for hot recommendations but keeps it hidden; isSearch
                // gives it the contact-list hint.
                isFriendListType = true;
                isRecomed = true;
                isSearch = true;
                currentType = 4;
                ll_recomend.setVisibility(View.GONE);
                textView3.setText("热门推荐");
                contactitem_avatar_iv.setImageResource(R.mipmap.ic_hot_recommend);

            } else if (type == 6) {
                // Type 6 differs from 5 by showing the row and leaving isSearch false, so
                // setTextHintByType sets no hint for it.
                isFriendListType = true;
                isRecomed = true;
                currentType = 4;
                ll_recomend.setVisibility(View.VISIBLE);
                textView3.setText("热门推荐");
                contactitem_avatar_iv.setImageResource(R.mipmap.ic_hot_recommend);

            } else if (type == 7) {
                // Type 7 keeps the phone-contacts label on the row.
                isAddFriend = true;
                isFriendListType=true;
                currentType = 4;
                ll_recomend.setVisibility(View.VISIBLE);
            }
            else if(type == 8){
                // Type 8 is group search with the hot-recommend row visible.
                isFriendListType = true;
                isSearchGroup=true;
                isRecomed = true;
                currentType = 4;
                textView3.setText("热门推荐");
                contactitem_avatar_iv.setImageResource(R.mipmap.ic_hot_recommend);
                ll_recomend.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置 输入框 提示信息
     */
    private void setTextHintByType() {
        // Flags are checked in this order and at most one hint is set, so a launch that sets
        // several flags gets the earliest match.
        if (isCloudType) {
            mSearchView.setHintText(getString(R.string.search_cloud_type_hint_text));
        } else if (isFoundType) {
            mSearchView.setHintText(getString(R.string.search_friend_type_hint_text));

        } else if (isChatType) {
            mSearchView.setHintText(getString(R.string.search_chat_type_hint_text));
        } else if (isSearch) {
            mSearchView.setHintText(getString(R.string.search_friendlist_type_hint_text));
        }else if(isAddFriend) {
            mSearchView.setHintText(getString(R.string.search_add_friend_hint_text));
        }
        else if(isSearchGroup) {
            mSearchView.setHintText(getString(R.string.search_group));
        }
        else if(isAddFriendOnly) {
            mSearchView.setHintText(getString(R.string.search_add_friend_hint_text));
        }

        //延迟请求焦点
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is created on the calling main thread, so this focus request runs
                // there 500 ms after setTextHintByType returns.
                mSearchView.requestFouse();
            }
        }, 500);
    }

    private void initFragment() {
        //初始化查询无结果fragment
        if (noneFragment == null) {
            // The empty-result fragment is added and then hidden in two separate commits, so it
            // sits in the container from the start and later failure callbacks only need to show
            // or hide it.
            noneFragment = SearchNoneFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, noneFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().hide(noneFragment).commitAllowingStateLoss();
        }
        //添加历史记录

            if (isCloudType || isFoundType) {
                // Only cloud and found launches show search history up front; chat and contact
                // modes start with an empty container.
                transaction = getSupportFragmentManager().beginTransaction();
                histroyFragment = SearchHistoryFragment.newInstance();
                histroyFragment.setOnItemClickListener(this);
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", currentType);
                histroyFragment.setArguments(mBundle);
                transaction.add(R.id.container, histroyFragment);
                transaction.commitAllowingStateLoss();
                hideResultCount();
            } else if (isChatType) {

            } else if (isFriendListType) {//通讯录列表
            }
        //设置搜索框输入监听
        mSearchView.setOnContentListener(new SearchEditView.OnContentListener() {
            @Override
            public void getContent(String content) {

                // Acts only once some input has been handled (isDoSearch) and the box is empty
                // again; for cloud and found it swaps in a new history fragment built from the
                // same arguments and hides the count, so the history list reappears.
                if (isDoSearch && content.length() == 0) {
                    if (isCloudType || isFoundType) {
                        if (histroyFragment != null) {
                            // The old history fragment is removed rather than reused; the new
                            // instance below takes its place in the container.
                            getSupportFragmentManager().beginTransaction().remove(histroyFragment).commitAllowingStateLoss();
                        }
                        transaction = getSupportFragmentManager().beginTransaction();
                        histroyFragment = SearchHistoryFragment.newInstance();
                        histroyFragment.setOnItemClickListener(SearchActivity.this);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("type", currentType);
                        histroyFragment.setArguments(mBundle);

                        // When a cloud result exists, both it and the none fragment are hidden
                        // here.
                        if (cloudResultFragment != null) {
                            transaction.hide(cloudResultFragment).hide(noneFragment).add(R.id.container, histroyFragment);
                        } else if (noneFragment != null) {
                            transaction.hide(noneFragment).add(R.id.container, histroyFragment);
                        } else {
                            transaction.add(R.id.container, histroyFragment);
                        }

                        transaction.commitAllowingStateLoss();
                        hideResultCount();

                    } else if (isChatType) {

                    } else if (isFriendListType) {

                    }
                }
            }
        });
    }

    @Override
    public void onSearch(String strKey) {
        //保存查询历史
        SearchHistoryModel.setSearchHistoryByType(currentType, strKey);
        // History is saved before the request, so a key is stored whether the search succeeds or
        // fails.
        getSearchResultData(strKey);

    }

    @Override
    public void onInputAfter(String strKey) {

        // Runs on each text change; chat and contact modes show live suggestions, while cloud and
        // found do nothing here apart from setting isDoSearch.
        if (isChatType) {
            transaction = getSupportFragmentManager().beginTransaction();
            if (chatResultFragment == null) {

                // Created with chatType 0 and no list, the same values later inputs pass to
                // updateData; a submitted search uses chatType 1 with the result list instead.
                chatResultFragment = SearchChatResultFragment.newInstance();

                Bundle mBundle = new Bundle();
                mBundle.putInt("chatType", 0);
                mBundle.putSerializable("dataType", null);
                chatResultFragment.setArguments(mBundle);

                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, chatResultFragment).commitAllowingStateLoss();
            } else {

                getSupportFragmentManager().beginTransaction()
                        .hide(noneFragment)
                        .show(chatResultFragment).commitAllowingStateLoss();
                //加载数据
                chatResultFragment.updateData(0, null);
            }

        } else if (isFriendListType) {
            transaction = getSupportFragmentManager().beginTransaction();
            if (friendListNotifyFragment == null) {

                // The listener lets a tap on a person or group in the suggestions run
                // getResultFriendList through onClickPeople or onClickGroup.
                friendListNotifyFragment = SearchFriendListNotifyFragment.newInstance();
                friendListNotifyFragment.setOnSelectClickListener(this);//添加监听

                Bundle mBundle = new Bundle();
                // The current input is passed under "dataType" only at creation; later inputs
                // reach the fragment through updateData.
                mBundle.putString("dataType", strKey);
                friendListNotifyFragment.setArguments(mBundle);

                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, friendListNotifyFragment).commitAllowingStateLoss();
            } else {
                // Hides an earlier full result so the suggestions replace it while typing.
                if(friendListResultFragment != null){
                    getSupportFragmentManager().beginTransaction().hide(friendListResultFragment).
                            commitAllowingStateLoss();
                }

                getSupportFragmentManager().beginTransaction().hide(noneFragment).show(friendListNotifyFragment).
                        commitAllowingStateLoss();
                //加载数据
                friendListNotifyFragment.updateData(strKey);
            }

        }
        // Set on each call in every mode; it arms the empty-box handler in initFragment.
        isDoSearch = true;

    }

    @Override
    public void onClickGroup(final String keyword) {
        // Codes passed on to getResultFriendList: 1 people, 2 groups, and 3 for the full list
        // search from getSearchResultData.
        getResultFriendList(2, keyword);
    }

    @Override
    public void onClickPeople(String keyword) {
        getResultFriendList(1, keyword);
    }

    @Override
    public void onItemClick(int position, String strKey) {
        // A history tap searches without going through onSearch, so the key is not stored again.
        getSearchResultData(strKey);
    }


    /**
     * @param keyword
     *         查询关键字
     */
    public void getSearchResultData(final  String keyword) {
        // The key is stored for onActivityResult and written back into the search box, so a
        // history tap shows the key it searched.
        commonSearchStr = keyword;//保存搜索key
        mSearchView.setSearchText(keyword);

        if (isCloudType) {
            // familyId comes from the launching intent and may be null; it goes to both the
            // request and the result fragment.
            final String familyId = getIntent().getStringExtra("familyId");
            showProgressDialog(R.string.loading);
            SearchCloudModel.getResultCloudList(new SearchCloudModel.LoadCloudDataListener() {
                @Override
                public void onSuccses(SearchFileFriendListBean data) {
                    disMissProgress();

                    // Each success discards the old cloud fragment and builds a new one with the
                    // new data instead of updating it.
                    if (cloudResultFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(cloudResultFragment).commitAllowingStateLoss();
                    }
                    cloudResultFragment = SearchCloudResultFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    bundle.putString("inputType", keyword);//用户输入key
                    bundle.putString("familyId", familyId);
                    switchFragmentToActivity(cloudResultFragment, bundle);
                    // fileCount changes only when the response has a file list: a result with 3
                    // files shows "(3)", while a null list leaves the previous count on screen.
                    if(data != null && data.file != null){
                        fileCount = data.file.size();
                    }
                    showResultCount();
                    isShowSearchHistory = false;
                }

                @Override
                public void onFailure() {
                    // Failure shows "(0)" and the empty-result page, hides cloud results and
                    // history, and sets isShowSearchHistory.
                    disMissProgress();
                    fileCount = 0;
                    showResultCount();
                    //显示无结果页面

                    getSupportFragmentManager().beginTransaction().show(noneFragment)
                            .commitAllowingStateLoss();

                    if (cloudResultFragment != null){
                        getSupportFragmentManager().beginTransaction().hide(cloudResultFragment).
                                commitAllowingStateLoss();
                    }
                    if (histroyFragment != null) {
                        getSupportFragmentManager().beginTransaction().hide(histroyFragment)
                                .commitAllowingStateLoss();
                    }
                    isShowSearchHistory = true;
                }
            }, keyword, familyId);

        } else if (isFoundType) {
            // Found and chat searches show no count.
            showProgressDialog();
            hideResultCount();
            loadFoundData(keyword);
        } else if (isChatType) {
            showProgressDialog();
            hideResultCount();
            SearchChatModel.getResultChatList(new SearchChatModel.LoadChatDataListener() {


                @Override
                public void onSuccses(final ArrayList<ChatBean> list) {
                    //hide progressbar
                    disMissProgress();
                    // The first result creates the chat fragment with chatType 1 and the list;
                    // later results reuse it through updateData(1, list).
                    if (chatResultFragment == null) {
                        chatResultFragment = SearchChatResultFragment.newInstance();

                        Bundle mBundle = new Bundle();
                        mBundle.putInt("chatType", 1);
                        mBundle.putSerializable("dataType", list);
                        chatResultFragment.setArguments(mBundle);

                        getSupportFragmentManager().beginTransaction().add(R.id.container, chatResultFragment).commitAllowingStateLoss();
                    } else {

                        getSupportFragmentManager().beginTransaction()
                                .hide(noneFragment)
                                .show(chatResultFragment).commitAllowingStateLoss();
                        //加载数据
                        chatResultFragment.updateData(1, list);
                    }
                }

                @Override
                public void onFailure() {

                    disMissProgress();
                    getSupportFragmentManager().beginTransaction()
                            .show(noneFragment)
                            .commitAllowingStateLoss();
                    if (chatResultFragment != null) {
                        getSupportFragmentManager().beginTransaction().hide(chatResultFragment)
                                .commitAllowingStateLoss();
                    }

                }
            }, keyword);
        } else if (isFriendListType) {
            // Contact modes submit as a list search (code 3); the progress dialog is handled
            // inside getResultFriendList.
            hideResultCount();
            getResultFriendList(3, keyword);
        }
    }

    /**
     * 查询联系人
     *
     * @param dataType
     *         1：联系人，2：群组，3：列表查询
     * @param keyword
     *         查询关键字
     */
    private void getResultFriendList(final int dataType, final String keyword) {

        // Both callbacks dismiss the progress dialog before switching fragments.
        showProgressDialog();
        SearchFriendListModel.getResultFriendList(new SearchFriendListModel.LoadFriendListDataListener() {
            @Override
            public void onSuccses(SearchFileFriendListBean data) {
                disMissProgress();
                // Passes the current friendListResultFragment as the fragment to show; it is null
                // on the first success, a case switchSearchFriendListFragment handles by creating
                // one.
                switchSearchFriendListFragment(data, friendListResultFragment, dataType, keyword);
            }

            @Override
            public void onFailure() {
                disMissProgress();
                //显示无结果页面
                getSupportFragmentManager().beginTransaction().show(noneFragment).commitAllowingStateLoss();
                // Failure hides both the suggestion and the result fragments so only the
                // empty-result page stays visible.
                if (friendListNotifyFragment != null)
                    getSupportFragmentManager().beginTransaction().hide(friendListNotifyFragment).
                            commitAllowingStateLoss();
                if (friendListResultFragment != null)
                    getSupportFragmentManager().beginTransaction().hide(friendListResultFragment).
                            commitAllowingStateLoss();
            }
        }, keyword, dataType);
    }

    //添加并显示结果fragment
    private void switchFragmentToActivity(SupportFragment startFragment, Bundle arguments) {
        // Adds the fragment, then in a second commit hides history and the empty page and shows
        // it; cloud results use this on every success, found results only on their first.
        if (arguments != null) {
            startFragment.setArguments(arguments);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, startFragment).commitAllowingStateLoss();

        // histroyFragment is set up in initFragment for cloud and found, the only modes that call
        // this method.
        getSupportFragmentManager().beginTransaction().hide(histroyFragment).hide(noneFragment).show(startFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 显示查询好友后的fragment
     * @param data
     * @param resultselect 要显示的结果fragment
     * @param stringType 查询类型
     */
    private void switchSearchFriendListFragment(SearchFileFriendListBean data, BaseFragment resultselect,
                                                int stringType, String keyword) {
        transaction = getSupportFragmentManager().beginTransaction();
        // The first success builds the result fragment from arguments and shows it over the
        // suggestions and the empty page; later successes show the existing fragment and hand the
        // new data, code and key to updateDataType.
        if (friendListResultFragment == null) {
            friendListResultFragment = SearchFriendListResultFragment.newInstance();
            Bundle mBundle = new Bundle();
            mBundle.putInt("stringType", stringType);
            mBundle.putSerializable("dataType", data);
            mBundle.putString("inputType", keyword);//用户输入key
            friendListResultFragment.setArguments(mBundle);//初始化数据

            getSupportFragmentManager().beginTransaction().add(R.id.container, friendListResultFragment)
                    .commitAllowingStateLoss();

            if (noneFragment != null)
                getSupportFragmentManager().beginTransaction().hide(noneFragment).commitAllowingStateLoss();
            if (friendListNotifyFragment != null)
                getSupportFragmentManager().beginTransaction().hide(friendListNotifyFragment).
                        commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().show(friendListResultFragment).
                    commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .hide(friendListNotifyFragment).hide(noneFragment)
                    .show(resultselect).commitAllowingStateLoss();
            friendListResultFragment.updateDataType(data, stringType, keyword);
        }
    }

    /**
     * Found search: the first success creates the result fragment through
     * switchFragmentToActivity, later ones show it and call updateData, and a failure shows the
     * empty page and hides results and history.
     */
    private void loadFoundData(final String keyword) {

        SearchFoundModel.getResultFoundist(new SearchFoundModel.LoadFoundDataListener() {
            @Override
            public void onSuccses(ArrayList< ShareCircleBean > data) {
                disMissProgress();
                if (foundResultFragment == null) {
                    foundResultFragment = SearchFoundResultFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    bundle.putString("search", keyword);
                    switchFragmentToActivity(foundResultFragment, bundle);
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .hide(noneFragment)
                            .hide(histroyFragment).show(foundResultFragment).commitAllowingStateLoss();
                    foundResultFragment.updateData(data, keyword);
                }
            }

            @Override
            public void onFailure() {
                disMissProgress();
                //显示无结果页面
                getSupportFragmentManager().beginTransaction().show(noneFragment)
                        .commitAllowingStateLoss();
                if (foundResultFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(foundResultFragment).
                            commitAllowingStateLoss();
                }
                if (histroyFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(histroyFragment)
                            .commitAllowingStateLoss();
                }
            }
        }, keyword);
    }


    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    public void onBackClickEvent() {
        // The ViewBinder's debounced click listener on iv_back calls this.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press landing outside the focused EditText hides the keyboard and clears the search
        // box's focus before the touch is delivered as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    mSearchView.clearFouse();
                }
            }
            // The window's view tree gets the event first; the activity's default handling runs
            // only if no view consumes it.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions skip the keyboard check and fall back to onTouchEvent when no view
        // consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText qualifies; a null or any other focused view returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            // Bounds come from getLocationInWindow and the comparisons are strict, so a touch on
            // an edge counts as outside. Example: an EditText at left 40, top 200, 600 wide and 80
            // high covers x 40 to 640 and y 200 to 280; a press at (100, 300) falls below it and
            // returns true.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override protected void onUserLeaveHint() {
        // onUserLeaveHint runs when the user leaves the activity by their own action, such as
        // pressing home; the search box then drops focus.
        if (mSearchView != null) {
            mSearchView.clearFouse();
        }

        super.onUserLeaveHint();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 is handled: on RESULT_OK the found results are reloaded with
        // commonSearchStr through the same path as a search.
        switch (requestCode) {
            /** 返回列表 */
            case 101:
                if (resultCode == Activity.RESULT_OK) {

                    //通知家圈fragment刷新数据
                    loadFoundData(commonSearchStr);

                }
                break;
        }
    }
    public void showResultCount(){
        // Shows whatever fileCount holds when called; the cloud callbacks set it first.
        rl_search_result.setVisibility(View.VISIBLE);
        tv_result_count.setText("("+fileCount+")");
    }
    public void hideResultCount(){
        // GONE rather than INVISIBLE, so the row takes no space while hidden.
        rl_search_result.setVisibility(View.GONE);
    }
}
