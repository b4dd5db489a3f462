/*
 * Shows which phone contacts are registered users. initHttpData sets the empty view and asks for
 * contact-read permission with code 201. On grant, the cached list for the current user is shown
 * (or a progress dialog if there is none), and contactUtil is handed the handler, which receives
 * the read contacts as a message with what 0. The handler uploads them with familyId. The returned
 * friendList is then sorted by letter, stored as JSON in preferences and displayed. Each row
 * offers an add button, or a check box in choose mode.
 */
package com.quanoto.cloud.chat.fragment;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.chat.response.FriendListResponse;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.mine.bean.AddressBookBean;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.receiver.ContactUtil;
import com.quanoto.cloud.utils.PermissionUtils;
import com.quanoto.cloud.utils.PinYinUtil;
import com.quanoto.cloud.utils.PreferencesUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.view.RecycleViewEmptyView;
import com.quanoto.cloud.view.RoundTextView;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.zhy.http.okhttp.bean.ResponseBean;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ContactsFragment extends ContactListFragment implements View.OnClickListener {

    /**
     * Shared by the annotated permission handlers below and by case 201 in the permission proxy.
     */
    private static final int PERMISSION_REQUEST_CONTACT_TONGBU = 201;
    ContactUtil contactUtil;
    public static final String memoryKey = "_contacts";

    @Override
    public void initHttpData() {
        // contactUtil must be set here before uploadContacts, because both onPermissionOk and the
        // handler call into it.
        contactUtil = ContactUtil.getInstance();
        xrv_RecycleView.setEmputyView(new RecycleViewEmptyView(getActivity(),emptyString,R.drawable.empty_contacts));
        uploadContacts();
    }

    public String emptyString="您的联系人里没有使用云语的用户！";

    @Override
    public XRecycleView.XRecycleViewAdapter initAdapter() {
        return new XRecycleView.XRecycleViewAdapter<FriendItem>(R.layout.item_contactslist_layout) {

            @Override
            public void setViewData(BaseRecycleViewHolder holder, FriendItem item, int position) {
                // Title rows show their letter. Only the row at position 0 also shows the banner
                // line, so it appears once above the whole list.
                if (holder.getItemViewType() == R.layout.layout_xrecycle_title) {
                    holder.setText(R.id.tv_title, item.userName);
                    TextView tv_middle = (TextView) holder.getView(R.id.tv_middle);
                    if (position == 0) {
                        tv_middle.setVisibility(View.VISIBLE);
                        tv_middle.setText("他们都在使用云语");
                    } else {
                        tv_middle.setVisibility(View.GONE);
                    }
                } else {
                    holder.setText(R.id.tv_name, item.name);
                    holder.setText(R.id.tv_phone, item.mobile);
                    RoundTextView rtv_add = (RoundTextView) holder.getView(R.id.rtv_add);
                    ImageButton cb_check = (ImageButton) holder.getView(R.id.cb_check);

                    // In choose mode the add button is hidden, and the check box mirrors the
                    // host's chooseLists and clicks through to onClick. Otherwise the add button
                    // is disabled and labelled "已添加" for contacts who are already friends.
                    if (isChooseMode) {
                        rtv_add.setVisibility(View.GONE);
                        cb_check.setVisibility(View.VISIBLE);
                        if (friendListActivity != null) {
                            cb_check.setImageResource(friendListActivity.chooseLists.contains(item) ? R.drawable.album_checkbox_select : R.drawable.album_checkbox_normal);
                        }
                        cb_check.setTag(item);
                        cb_check.setOnClickListener(ContactsFragment.this);
                    } else {
                        rtv_add.setVisibility(View.VISIBLE);
                        rtv_add.setEnabled(!item.isFriend);
                        // The tag carries the row's item so onClick can recover it from the
                        // clicked view.
                        rtv_add.setTag(item);
                        rtv_add.setOnClickListener(ContactsFragment.this);
                        cb_check.setVisibility(View.GONE);
                        rtv_add.setText(item.isFriend ? "已添加" : "添加");
                    }
                }
            }

            @Override
            public int getViewType(int position) {
                FriendItem item = getData().get(position);
                // Rows recognised by isThisItemTitle get the title layout id as their view type;
                // all other rows keep the adapter's default type.
                return isThisItemTitle(item) ? R.layout.layout_xrecycle_title : super.getViewType(position);
            }
        };
    }

    @Override
    public List<FriendItem> initData() {
        // Always null, so the base loadData shows nothing locally; the cached list is shown later
        // in onPermissionOk.
        return null;
    }


    public void uploadContacts() {
        // The result reaches the methods annotated with this code through
        // onRequestPermissionsResult below.
        PermissionUtils.permissionReadContact(this,PERMISSION_REQUEST_CONTACT_TONGBU);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the contacts read by getAlldAllContactsThread. The message is dropped
            // entirely once the fragment is no longer added.
            if (msg.what == 0) {
                // obj is expected to hold the List<AddressBookBean> posted by contactUtil.
                List<AddressBookBean> list = (List<AddressBookBean>) msg.obj;
                if (isAdded()) {
                    // Permission is checked again at upload time, apart from the earlier grant.
                    boolean isPermission = PermissionChecker.checkSelfPermission(AppContext.getInstance(), Manifest.permission.READ_CONTACTS) == PermissionChecker.PERMISSION_GRANTED;
                    //上传手机联系人
                    if (list != null && list.size() != 0 && isPermission) {
                        contactUtil.upLoad(InterfaceMethod.USER_getMobileContactsList, familyId, list, new ResponseCallback<FriendListResponse>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On a network error only the dialog is closed; the rows keep
                                // whatever cache onPermissionOk showed.
                                disMissProgress();
                            }

                            @Override
                            public void onResponse(ResponseBean<FriendListResponse> response, int id) {
                                disMissProgress();
                                // response.data may be null; onUploadComplete leaves the list
                                // unchanged in that case.
                                onUploadComplete(response.data);
                            }
                        });
                    } else {
                        disMissProgress();
                        onPermissionRefuse();
                    }
                }
            }
        }
    };

    /**
     * 获取数据回调
     */
    public void onUploadComplete(FriendListResponse response) {
        disMissProgress();
        // A null response or friendList leaves both the rows and the cache untouched. Otherwise
        // the sorted list is cached before display, so the next grant can show it at once.
        if (response != null && response.friendList != null) {
            List<FriendItem> friendItems = PinYinUtil.getLetterSort(response.friendList, true);
            saveListToMemory(friendItems);
            adapter.setData(friendItems);
        }
    }

    public void saveListToMemory(List<FriendItem> friendItems) {
        String itemJson = JSONArray.toJSONString(friendItems);
        // The key is the user name plus "_contacts", for example "u1_contacts", so each account
        // keeps its own cache.
        PreferencesUtils.putString(getUserName() + memoryKey, itemJson);
    }

    public List<FriendItem> getListFromMemory() {
        List<FriendItem> friendItems = new ArrayList<>();
        String itemJson = PreferencesUtils.getString(getUserName() + memoryKey, "");
        // The "" default means nothing was stored, and an empty list is returned.
        if (StringUtil.isNotNull(itemJson)) {
            friendItems = JSONArray.parseArray(itemJson, FriendItem.class);
        }
        return friendItems;
    }

    @PermissionDenied(PERMISSION_REQUEST_CONTACT_TONGBU)
    public void onPermissionRefuse() {
        // Also called directly by the handler for an empty contact list, not only on denial.
        PermissionUtils.getConstactsPermmissionDialog(getActivity(),"读取通讯录权限失败，请在设置中授权后再使用。");
    }

    @PermissionGrant(PERMISSION_REQUEST_CONTACT_TONGBU)
    public void onPermissionOk() {
        List<FriendItem> friendItems = getListFromMemory();
        // A cached list is shown at once with no spinner. Without a cache, a progress dialog
        // covers the read and upload and is closed by the handler or the upload callbacks.
        if (friendItems != null && friendItems.size() > 0) {
            adapter.setData(friendItems);
        } else {
            showProgressDialog("正在获取联系人...");
        }
        contactUtil.getAlldAllContactsThread(getContext(),handler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches the result to the @PermissionGrant or @PermissionDenied method
        // for this request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_check:
                FriendItem item = (FriendItem) v.getTag();
                onCheckedChanged(item, (ImageButton) v);
                break;
            case R.id.rtv_add:
                FriendItem clickItem =(FriendItem)v.getTag();
                // Opens the contact's detail screen for a result with request code 1005.
                if(clickItem !=null) {
                    ShareCircleFriendDetailActivity.startActivityForResultShowSendMessageButton(ContactsFragment.this, clickItem.userName, clickItem.portrait, clickItem.nickName,1005);
                }
                break;
            default:
                break;
        }
    }
}
