/*
 * Lists the user's friends by letter, plus a groups header row except in plain choose mode.
 * initHttpData fetches friends for familyId, sorts and shows them with a count, and outside choose
 * mode caches them app-wide for initData to read on the next load. In choose mode, check boxes
 * toggle both the host FriendListActivity's chooseLists and hasChoose, a list of strings built by
 * shareString. Groups picked on the group screen are merged into hasChoose in onActivityResult.
 * Under a ChooseShareFriendActivity host, a check box cannot add past 9 entries, and the selection
 * count is pushed to that activity's title.
 */
package com.quanoto.cloud.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.chat.activity.MyGroupListActivity;
import com.quanoto.cloud.cloud.activity.ChooseShareFriendActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.PinYinUtil;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FriendFragment extends ContactListFragment implements View.OnClickListener {
    View groupHeaderView;
    /**
     * Hides the base class field. initAdapter assigns and returns the same object, and the base
     * loadData stores it too, so both names refer to one adapter.
     */
    XRecycleView.XRecycleViewAdapter adapter;
    /**
     * Request code for MyGroupListActivity; its result is merged in onActivityResult.
     */
    public final static int TO_GROUP_REQUEST = 1001;
    /**
     * 已选联系人
     */
    public ArrayList<String> hasChoose = new ArrayList<>();
    /**
     * 已选群组
     */
    ArrayList<String> chooseGroup;

    /**
     * 已选好友的数量
     */
    int friendSize;
    /**
     * Set in initHttpData when the host is a ChooseShareFriendActivity, otherwise null. It limits
     * selections and receives the count updates.
     */
    ChooseShareFriendActivity chooseShareFriendActivity;

    @Override
    public void initHttpData() {
        if (getActivity() instanceof ChooseShareFriendActivity) {
            chooseShareFriendActivity = (ChooseShareFriendActivity) getActivity();
        }
        // familyId comes from setChooseMode and is null if that method was never called.
        getHttpData(InterfaceMethod.FRIEND_list, getUploadUserInfoRequest().setFamilyIdRequest(familyId), new ResponseCallback<List<FriendItem>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
            }

            @Override
            public void onResponse(ResponseBean<List<FriendItem>> response, int id) {

                //显示数据
                if (response.data != null) {
                    List<FriendItem> friendItems = PinYinUtil.getLetterSort(response.data, false);
                    List<FriendItem> friendItemList = new ArrayList<FriendItem>();
                    friendItemList.addAll(friendItems);
                    //不选择时添加到缓存
                    if (!isChooseMode) {
                        AppContext.getInstance().setFriendItems(response.data);
                    }
                    adapter.setData(friendItemList);
                    // The count is the size of the raw response list.
                    xrv_RecycleView.loadComplete("共" + response.data.size() + "位好友");
                }
            }
        });

    }


    @Override
    public XRecycleView.XRecycleViewAdapter initAdapter() {
        // The groups header is added unless choose mode is on and share mode is off. It has to be
        // in place before loadData attaches the adapter.
        if (!isChooseMode || isShareMode) {
            groupHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.header_friendlist_group, null);
            xrv_RecycleView.addHeader(groupHeaderView);
            xrv_RecycleView.setHeaderBg(0xf0f0f0);
        }
        adapter = new XRecycleView.XRecycleViewAdapter<FriendItem>(R.layout.item_friendlist_layout) {

            @Override
            public void setHeaderData(BaseRecycleViewHolder holder, View headerView, int position) {
                // The header's whole view routes clicks to onClick, which acts on the id
                // header_group.
                holder.getConvertView().setOnClickListener(FriendFragment.this);
            }

            @Override
            public void setViewData(BaseRecycleViewHolder holder, FriendItem item, int position) {
                if (holder.getItemViewType() == R.layout.layout_xrecycle_title) {
                    holder.setText(R.id.tv_title, item.userName);
                } else {
                    // The display name is remarkName when set, else nickName, the same rule
                    // shareString uses.
                    holder.setText(R.id.tv_name, StringUtil.isNullOrEmpty(item.remarkName) ? item.nickName : item.remarkName);
                    holder.disPlayImage(R.id.img_header, item.portrait);

                    ImageButton cb_check = (ImageButton) holder.getView(R.id.cb_check);
                    if (isChooseMode) {
                        cb_check.setVisibility(View.VISIBLE);
                        // With a FriendListActivity host the box mirrors chooseLists; otherwise it
                        // mirrors hasChoose, matched by share string.
                        if(friendListActivity !=null) {
                            cb_check.setImageResource(friendListActivity.chooseLists.contains(item) ? R.drawable.album_checkbox_select : R.drawable.album_checkbox_normal);
                        }else {
                            cb_check.setImageResource(hasChoose.contains(shareString(item)) ? R.drawable.album_checkbox_select : R.drawable.album_checkbox_normal);
                        }
                        cb_check.setTag(item);
                        cb_check.setOnClickListener(FriendFragment.this);
                    } else {
                        // Outside choose mode the whole row opens the friend's details; onClick
                        // handles it under rl_item_content, so the row's root view must carry that
                        // id.
                        holder.getConvertView().setTag(item);
                        holder.getConvertView().setOnClickListener(FriendFragment.this);
                        cb_check.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public int getViewType(int position) {
                FriendItem item = getData().get(position);
                return isThisItemTitle(item) ? R.layout.layout_xrecycle_title : super.getViewType(position);
            }
        };


        return adapter;
    }

    @Override
    public List<FriendItem> initData() {
        // Plain choose mode returns null, so the base shows nothing until the network answers.
        return !isChooseMode || isShareMode ? AppContext.getInstance().getFriendItems() : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1005 is the detail screen's request code; an OK result reloads the friend list.
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            initHttpData();
        }
        if (requestCode == TO_GROUP_REQUEST && resultCode == Activity.RESULT_OK) {
            // Group picks replace earlier ones rather than accumulate. For example, hasChoose [f1,
            // g1] with old chooseGroup [g1] and new [g2, g3] becomes [f1, g2, g3], and the title
            // shows 3.
            if (chooseGroup != null) {
                hasChoose.removeAll(chooseGroup);
            }
            chooseGroup = data.getStringArrayListExtra("bean");
            if (chooseGroup != null) {
                hasChoose.addAll(chooseGroup);
            }
            chooseShareFriendActivity.setRightTitle(hasChoose.size());
        }
    }

    public String shareString(FriendItem item) {
        // Identifies a friend in hasChoose; the same friend maps to the same string as long as
        // userName, portrait and display name are unchanged.
        return ShareUtil.createSplitString(item.userName, item.portrait, StringUtil.isNullOrEmpty(item.remarkName) ? item.nickName : item.remarkName);
    }

    @Override
    public void onClick(View v) {
        //标题栏被选中
        switch (v.getId()) {
            case R.id.header_group:
                // Passes the current groups, the share flag and friendSize (friends picked so far)
                // to the group screen.
                MyGroupListActivity.startActivity(this, TO_GROUP_REQUEST, chooseGroup, isShareMode, friendSize);
                break;
            case R.id.cb_check:
                ImageButton img = (ImageButton) v;
                FriendItem item = (FriendItem) v.getTag();
                // onCheckedChanged first updates chooseLists and the icon; the hasChoose toggle
                // below then sets the icon again. notifyDataSetChanged rebinds all rows, and under
                // a FriendListActivity host the icon finally shown comes from chooseLists.
                onCheckedChanged(item, img);
                if (hasChoose.contains(shareString(item))) {
                    hasChoose.remove(shareString(item));
                    img.setImageResource(R.drawable.album_checkbox_normal);
                    // friendSize counts only friends, changed in step with check-box edits to
                    // hasChoose; groups merged in onActivityResult do not affect it.
                    friendSize--;
                    adapter.notifyDataSetChanged();
                } else {
                    // The limit applies only under a ChooseShareFriendActivity host and counts
                    // groups as well. Hitting it returns before hasChoose or the title changes.
                    if (chooseShareFriendActivity != null && hasChoose.size() >= 9) {
                        showToast("最多选择9个联系人和群组");
                        return;
                    }
                    hasChoose.add(shareString(item));
                    img.setImageResource(R.drawable.album_checkbox_select);
                    friendSize++;
                    adapter.notifyDataSetChanged();
                }
                if (chooseShareFriendActivity != null) {
                    chooseShareFriendActivity.setRightTitle(hasChoose.size());
                }
                break;
            case R.id.rl_item_content:
                FriendItem clickItem = (FriendItem) v.getTag();
                if (clickItem != null) {
                    // Opens details with request code 1005; an OK result refreshes the list in
                    // onActivityResult.
                    ShareCircleFriendDetailActivity.startActivityForResultShowSendMessageButton(FriendFragment.this, clickItem.userName, clickItem.portrait, clickItem.nickName, 1005);
                }
                break;
        }
    }

    public ArrayList<String> getHasChoose() {
        // Returns the fragment's own list, so a caller's changes alter the selection directly.
        return hasChoose;
    }
}
