/*
 * Lists either verification requests (type 0) or system messages (any other type) for the current
 * user. initViewsAndEvents reads the type and primaryKey extras and sets up the adapter. loadData
 * posts one request and hands the matching list from the response to the adapter. Tapping an item
 * opens that sender's detail screen, and closing the screen clears the unread count for primaryKey
 * and posts an event.
 */
package com.quanoto.cloud.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.listener.OnItemClickListener;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.chat.adapter.VetifyMsgAdapter;
import com.quanoto.cloud.chat.bean.VetifyMessageListBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.IMMessageUtils;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

public class VetifyMessageActivity extends BaseActivity implements OnItemClickListener {

    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.recy_vetify)
    RecyclerView recyVetify;

    private VetifyMsgAdapter mAdapter;
    private int type;
    /**
     * Kept after loading so that onClick can look up the tapped position in the same list that was
     * given to the adapter.
     */
    private VetifyMessageListBean messageListBean;
    private String primaryKey;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_vetify_message;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        // A missing type extra defaults to 0, the verification view, which also selects the title.
        type = getIntent().getIntExtra("type", 0);
        primaryKey = getIntent().getStringExtra("primaryKey");
        if (type == 0) {
            toolbar.setTitle("验证消息");
        } else {
            toolbar.setTitle("系统消息");
        }
        mAdapter = new VetifyMsgAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyVetify.setLayoutManager(layoutManager);
        recyVetify.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        showProgressDialog("加载中...");
        RequestBean requestBean = new RequestBean();
        requestBean.userName = AppContext.getInstance().getUsername();
        CloudHttpUtils.post(InterfaceMethod.GET_REQUEST_RECORD, requestBean, new ResponseCallback<VetifyMessageListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast(mContext, e.getMessage());
                disMissProgress();
            }

            @Override
            public void onResponse(ResponseBean<VetifyMessageListBean> response, int id) {
                disMissProgress();
                // The response holds both lists; type picks the one shown and is passed to the
                // adapter too. Null data leaves the list empty.
                messageListBean = response.data;
                if (messageListBean != null) {
                    if (type == 0) {
                        mAdapter.setData(messageListBean.validate, type);
                    } else {
                        mAdapter.setData(messageListBean.system, type);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unread count is cleared when the screen closes, not when it opens; after that, event
        // code 10 with null data is posted to subscribers.
        IMMessageUtils.clearSingleUnreadCount(primaryKey);
        EventBus.getDefault().post(new ReceiveMsgEventBus<>(10, null));
    }

    public static void startVetifyMessageActivity(Activity activity, int type, String primaryKey) {
        Intent intent = new Intent(activity, VetifyMessageActivity.class);
        intent.putExtra("primaryKey", primaryKey);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(int position) {
        if (type == 0) {
            // The position indexes the same list chosen in loadData, so that item's friendName,
            // friendPortrait and friendNickName reach the detail screen with request code 100.
            ShareCircleFriendDetailActivity.startActivityForResultShowSendMessageButton(mContext, messageListBean.validate.get(position).friendName, messageListBean.validate.get(position).friendPortrait, messageListBean.validate.get(position).friendNickName, 100);
        } else {
            ShareCircleFriendDetailActivity.startActivityForResultShowSendMessageButton(mContext, messageListBean.system.get(position).friendName, messageListBean.system.get(position).friendPortrait, messageListBean.system.get(position).friendNickName, 100);
        }
    }

    @Override
    public void onLongClick(int position) {

    }
}
