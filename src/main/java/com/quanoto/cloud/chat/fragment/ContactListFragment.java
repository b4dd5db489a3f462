/*
 * Base screen for letter-indexed contact lists: a recycler view, a side strip of letters and a
 * centre bubble that shows the touched letter. loadData wires a vertical layout manager to the
 * adapter from initAdapter, shows any local list from initData sorted by pinyin letter, and then
 * calls initHttpData so the subclass can fetch fresh rows. Touching the strip scrolls to the first
 * row whose firstLetter matches. Choose and share flags are set from outside and read by
 * subclasses. Checked items go into the host's chooseLists, but only when the host is a
 * FriendListActivity.
 */
package com.quanoto.cloud.chat.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.chat.activity.FriendListActivity;
import com.quanoto.cloud.chat.bean.LetterSortInterface;
import com.quanoto.cloud.utils.PinYinUtil;
import com.quanoto.cloud.view.LetterSortView;
import com.quanoto.cloud.view.RoundTextView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ContactListFragment extends BaseFragment {
    @Bind(R.id.xrv_RecycleView)
    XRecycleView xrv_RecycleView;
    @Bind(R.id.lsv_letterSortView)
    LetterSortView lsv_letterSortView;
    public String familyId;
    @Bind(R.id.rtv_middle)
    RoundTextView rtv_middle;
    public FriendListActivity friendListActivity;
    LinearLayoutManager manager;
    public XRecycleView.XRecycleViewAdapter adapter;
    /**
     * When true, subclasses show check boxes in place of their add or open actions.
     */
    boolean isChooseMode = false;

    /**
     * 是否为分享模式
     */
    boolean isShareMode = false;
    /**
     * 字母标题
     */
    List<String> title = Arrays.asList(LetterSortView.letters);

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.layout_xrecycle_notitle;
    }

    @Override
    protected void initViewsAndEvents() {
        lsv_letterSortView.setOnLetterTouchListener(new LetterSortView.OnLetterTouchListener() {
            @Override
            public void onTouch(String letter, boolean isUp) {
                // While the finger is down, the bubble is shown and each reported letter triggers
                // a scroll. On release the bubble is hidden after 500 ms, so the last letter stays
                // readable briefly.
                if (!isUp) {
                    if (rtv_middle.getVisibility() == View.GONE) {
                        rtv_middle.setVisibility(View.VISIBLE);
                    }
                    scrollToPosition(letter);
                } else {
                    rtv_middle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rtv_middle.setVisibility(View.GONE);
                        }
                    }, 500);

                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Under any other host friendListActivity stays null, and onCheckedChanged then does
        // nothing.
        if (getActivity() instanceof FriendListActivity) {
            friendListActivity = (FriendListActivity) getActivity();
        }
        // initAdapter runs before the layout manager and adapter are attached, so a subclass can
        // still add headers to xrv_RecycleView inside it.
        adapter = initAdapter();
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_RecycleView.setLayoutManager(manager);
        xrv_RecycleView.setXAdapter(adapter);
        xrv_RecycleView.setLoadMoreEnable(false);
        xrv_RecycleView.setFlashEnable(false);

        //获取本地好友列表
        List<? extends LetterSortInterface> friendList = initData();
        // initData returns null in ContactsFragment, and in FriendFragment in plain choose mode;
        // the list then stays empty until initHttpData fills it.
        if (friendList != null) {
            //显示数据
            xrv_RecycleView.loadComplete("共" + friendList.size() + "位好友");
            List<? extends LetterSortInterface> sortFriendItems = PinYinUtil.getLetterSort(friendList, false);
            ArrayList<LetterSortInterface> friendItemList = new ArrayList<LetterSortInterface>();
            friendItemList.addAll(sortFriendItems);
            adapter.setData(friendItemList);
        }
        // Called even when local rows were shown, so the network result replaces them later.
        initHttpData();
    }

    /**
     * 初始化Adapter
     *
     * @return adapter
     */
    public abstract XRecycleView.XRecycleViewAdapter initAdapter();


    /**
     * 初始化网络数据
     */
    public abstract void initHttpData();

    /**
     * 右侧滑动置顶
     *
     * @param letter 滑动到的标题
     */
    public void scrollToPosition(String letter) {
        rtv_middle.setText(letter);
        // "↑" jumps to layout position 1. Any other letter is found by a linear scan, and the
        // match at data index i is scrolled to position i + 1, so index 0 lines up with the same
        // position 1. For example, the first "B" at index 4 goes to position 5, aligned to the top
        // with offset 0. If no row matches, nothing scrolls, but the bubble still shows the
        // letter.
        if (!letter.equals("↑")) {

            List<? extends LetterSortInterface> friendItems = adapter.getData();
            for (int i = 0; i < friendItems.size(); i++) {
                LetterSortInterface item = friendItems.get(i);
                if (letter.equals(item.firstLetter)) {
                    manager.scrollToPositionWithOffset(i + 1, 0);
                    break;
                }
            }
        } else {
            manager.scrollToPositionWithOffset(1, 0);
        }
    }

    /**
     * 初始化本地数据
     *
     * @return 数据集合
     */
    public abstract List<? extends LetterSortInterface> initData();

    /**
     * 选择模式
     */
    public void setChooseMode(boolean isChooseMode, String familyId) {
        // FriendFragment reads these flags inside initAdapter and initData, so they only shape the
        // list if they are set before loadData runs.
        this.isChooseMode = isChooseMode;
        this.familyId = familyId;
    }

    /**
     * 是否分享
     *
     * @param shareMode 是否为分享模式
     */
    public void setIsShare(boolean shareMode) {
        this.isShareMode = shareMode;
    }

    /**
     * 选择事件
     *
     * @param item      联系人
     * @param imageView 复选框
     */
    public void onCheckedChanged(FriendItem item, ImageButton imageView) {
        // Toggles membership: an absent item is added and its box shown selected, and a present
        // one is removed and shown normal. Matching relies on contains and remove, so it depends
        // on FriendItem's equals.
        if (friendListActivity != null) {
            if (!friendListActivity.chooseLists.contains(item)) {
                imageView.setImageResource(R.drawable.album_checkbox_select);
                friendListActivity.chooseLists.add(item);
            } else {
                imageView.setImageResource(R.drawable.album_checkbox_normal);
                friendListActivity.chooseLists.remove(item);
            }
        }
    }


    /**
     * 判断当前item是否为字母标题
     */
    public boolean isThisItemTitle(FriendItem friendItem) {

        boolean isTitle = false;
        // Header rows hold their letter in userName; the subclasses' setViewData writes that same
        // field into tv_title.
        if (title.contains(friendItem.getUserName())) {
            isTitle = true;
        }
        return isTitle;
    }
}
