package com.quanoto.cloud.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.app.listener.OnItemClickListener;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.bean.ChatBean;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.chat.activity.EditGroupNameActivity;
import com.quanoto.cloud.chat.activity.FriendListActivity;
import com.quanoto.cloud.chat.activity.VetifyMessageActivity;
import com.quanoto.cloud.chat.adapter.SessionListAdapter;
import com.quanoto.cloud.cloud.activity.TransferActivity;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.search.activity.SearchActivity;
import com.quanoto.cloud.socket.netty.NettyClient;
import com.quanoto.cloud.utils.IMMessageUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.SortClass;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.PopupMenu;
import com.quanoto.cloud.zxing.activity.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Session list tab: shows locally stored chats, keeps them updated from EventBus events and opens
 * chat or verification screens on tap.
 */
public class ChatFragment extends BaseLazyMainFragment implements OnItemClickListener, View.OnClickListener {
	@Bind(R.id.recy_session)
	RecyclerView recy_session;
	private static final int REQ_CODE_CREATE_GROUP = 11001;

	@Bind(R.id.iv_commonToolbar_ok_left)
	ImageView iv_commonToolbar_ok_left;
	@Bind(R.id.iv_commonToolbar_ok)
	ImageView iv_commonToolbar_ok;
	@Bind(R.id.tv_socket_disconnect)
	TextView tv_socket_disconnect;
	@Bind(R.id.cloud_search)
	RelativeLayout mSearchLayout;
	@Bind(R.id.rl_socket_disconnect)
	RelativeLayout rl_socket_disconnect;
	@Bind(R.id.rl_empty)
	RelativeLayout rl_empty;

	private SessionListAdapter mAdapter;
	private List<ChatBean> chatBeans;
	private PopupMenu popupMenu;

	/**
	 * LinkedHashMap keeps insertion order, so the popup's item positions 0, 1 and 2 follow the
	 * order of the put calls in initMenu.
	 */
	private Map<Integer, Integer> menuMap = new LinkedHashMap<>();

	private String TAG = ChatFragment.class.getSimpleName();

	public static ChatFragment newInstance() {
		Bundle args = new Bundle();

		ChatFragment fragment = new ChatFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events keep arriving for the whole
		// fragment lifetime, not only while it is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initLazyView(@Nullable Bundle savedInstanceState) {

	}

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.fragment_chat;
	}

	@Override
	protected void initViewsAndEvents() {
		//初始化popupMenu
		initMenu();

		mAdapter = new SessionListAdapter(_mActivity);
		mAdapter.setOnItemClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
		recy_session.setLayoutManager(layoutManager);
		recy_session.setAdapter(mAdapter);

		//获取本地数据库的会话列表，并填充
		chatBeans = CloudDaoManager.getInstance().queryChatBeanOrderByTime();
		mAdapter.setData(chatBeans);

		//设置头部工具栏
		iv_commonToolbar_ok_left.setVisibility(View.GONE);
		iv_commonToolbar_ok_left.setImageResource(R.mipmap.ic_cloud_menu_transfer);
		iv_commonToolbar_ok.setVisibility(View.VISIBLE);
		iv_commonToolbar_ok.setImageResource(R.mipmap.icon_plus);
		iv_commonToolbar_ok_left.setOnClickListener(this);
		iv_commonToolbar_ok.setOnClickListener(this);
		findViewById(R.id.tv_commonToolbar_back).setOnClickListener(this);
		rl_socket_disconnect.setOnClickListener(this);
		findViewById(R.id.iv_commonToolbar_back).setOnClickListener(this);


		//触摸列表时收起已展开的滑动项
		recy_session.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (mAdapter.openSwipeItem != null && mAdapter.openSwipeItem.isOpened()) {
					mAdapter.openSwipeItem.closeWithAnim();
				}
				return false;
			}
		});

		// Runs after setData so the empty placeholder reflects the loaded sessions.
		setChatEmpty();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//进入好友列表
			case R.id.iv_commonToolbar_back:
				TurnToActivityUtils.turnToNormalActivity(this, FriendListActivity.class);
				break;
			case R.id.iv_commonToolbar_ok_left:
				startActivity(new Intent(_mActivity, TransferActivity.class));
				break;
			//展开菜单页面
			case R.id.iv_commonToolbar_ok:
				popupMenu.show(v);
				break;
			//重新连接socket服务器
			case R.id.rl_socket_disconnect:
				// Reconnect is asked for only when the channel is down, so tapping the banner
				// while connected does nothing.
				if (!NettyClient.getInstance().isChannelAlive()) {
					NettyClient.getInstance().sendReconnectMessage();
				}
				break;
		}
	}

	/**
	 * 初始化扩展菜单
	 */
	private void initMenu() {
		// The switch in the click listener depends on this order; reordering these puts means
		// changing the case numbers too.
		menuMap.put(R.string.chat_menu_add_friend, R.mipmap.chat_menu_add);
		menuMap.put(R.string.cloud_menu_new_group, R.mipmap.group_menu_create);
		menuMap.put(R.string.cloud_menu_sweep, R.mipmap.menu_icon_sao);
		popupMenu = new PopupMenu(getContext());
		popupMenu.setMenu(menuMap);
		popupMenu.setMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
			@Override
			public void itemClickListener(int position) {
				switch (position) {
					case 0:
						SearchActivity.startSearchActivity(_mActivity,  4);
						break;
					case 1:
						EditGroupNameActivity.startActivityForResultForCreate(_mActivity, REQ_CODE_CREATE_GROUP);
						break;
					case 2:
						TurnToActivityUtils.turnToNormalActivity(getActivity(), CaptureActivity.class);
						break;

				}

			}
		});
	}

	@Override
	protected void loadData() {

	}

	/**
	 * 监听eventbus 从消息直接传过来的消息
	 * 刷新会话列表时 eventCenter.getData()返回的是chatbean
	 *
	 * @param eventCenter
	 */
	public void onEventMainThread(ReceiveMsgEventBus eventCenter) {
		// Code 5 carries a ChatBean; the session is merged, the list re-sorted with SortClass and
		// handed back to the adapter.
		if (eventCenter.getEvenCode() == 5) {
			ChatBean chatBean = (ChatBean) eventCenter.getData();
			updateList(chatBean);
			SortClass sort = new SortClass();
			Collections.sort(chatBeans, sort);
			mAdapter.setData(chatBeans);
			setChatEmpty();
		} else if (eventCenter.getEvenCode() == 7) {
			//如果是清空单个会话的聊天记录的
			String primaryKey = (String) eventCenter.getData();
			IMMessageUtils.clearSingleUnreadCount(primaryKey);
			int totalCount = IMMessageUtils.updateUnreadMap(MainActivity.unReadCountMap);
			((MainActivity) _mActivity).setChatTabCount(totalCount);
			// Removed from both the database and the in-memory list so the row does not come back
			// on the next load.
			CloudDaoManager.getInstance().deleteChatBeanByPrimaryKey(primaryKey);
			deleteChatBeanFromList(primaryKey);
			mAdapter.notifyDataSetChanged();
			setChatEmpty();
		} else if (eventCenter.getEvenCode() == 8) {
			// Codes 8 and 9 only show or hide the disconnected banner.
			rl_socket_disconnect.setVisibility(View.VISIBLE);
		} else if (eventCenter.getEvenCode() == 9) {
			rl_socket_disconnect.setVisibility(View.GONE);
		}else if(eventCenter.getEvenCode() == 10){
			// Code 10 redraws the list and refreshes the tab badge from the unread map without
			// changing chatBeans.
			mAdapter.notifyDataSetChanged();
			int totalCount = IMMessageUtils.updateUnreadMap(MainActivity.unReadCountMap);
			((MainActivity) _mActivity).setChatTabCount(totalCount);
			setChatEmpty();
		}
	}

	/**
	 * 删除对应id的item
	 *
	 * @param userId
	 */
	private void deleteChatBeanFromList(String userId) {
		// Stops at the first match; a key present twice leaves the later entry in place.
		for (int i = 0; i < chatBeans.size(); i++) {
			if (chatBeans.get(i).primaryKey.equals(userId)) {
				chatBeans.remove(chatBeans.get(i));
				break;
			}
		}
	}

	/**
	 * 更新会话列表的最新发的消息，没有就增加，有就更新
	 *
	 * @param chatBean
	 */
	private void updateList(ChatBean chatBean) {

		// An existing session is updated in place; the list is re-sorted by the caller afterwards,
		// so position here does not matter.
		if (chatBeans != null && chatBeans.size() > 0) {
			for (int i = 0; i < chatBeans.size(); i++) {
				if (chatBeans.get(i).primaryKey.equals(chatBean.primaryKey)) {
					chatBeans.get(i).content = chatBean.content;
					chatBeans.get(i).contentType = chatBean.contentType;
					chatBeans.get(i).sendTime = chatBean.sendTime;
					chatBeans.get(i).chatType = chatBean.chatType;
					chatBeans.get(i).avatar = chatBean.avatar;
					chatBeans.get(i).directType = chatBean.directType;
					chatBeans.get(i).toUser = chatBean.toUser;
					chatBeans.get(i).messageType = chatBean.messageType;
					chatBeans.get(i).name = chatBean.name;
					chatBeans.get(i).nickname = chatBean.nickname;
					chatBeans.get(i).isAccept = chatBean.isAccept;
					break;
				} else {
					// Reached only when no earlier entry matched, so a new session is appended
					// exactly once.
					if (i == chatBeans.size() - 1) {
						chatBeans.add(chatBean);
					}
				}
			}
		} else {
			// A null or empty list is replaced with a fresh one, so the caller must pass chatBeans
			// to the adapter again.
			chatBeans = new ArrayList<>();
			chatBeans.add(chatBean);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(int position) {

		// Swiping is disabled while leaving for another screen and turned back on in onResume.
		if (mAdapter.openSwipeItem != null) {
			mAdapter.openSwipeItem.setSwipeAble(false);
			LogUtils.e(TAG, "openSwipeItem关闭执行了");
		}

		// messageType must be non-null for the first check, and isAccept non-null for intValue;
		// types other than those listed open nothing.
		if (chatBeans.get(position).messageType.equals("normal") || chatBeans.get(position).messageType.equals("repeal")) {
			ChatActivity.startChatActivity(chatBeans.get(position).chatType, chatBeans.get(position).name, chatBeans.get(position).primaryKey, chatBeans.get(position).avatar, chatBeans.get(position).isAccept.intValue(), _mActivity);
		} else if ("join".equals(chatBeans.get(position).messageType)) {
			VetifyMessageActivity.startVetifyMessageActivity(_mActivity, 0, chatBeans.get(position).primaryKey);
		} else if ("system".equals(chatBeans.get(position).messageType)) {
			VetifyMessageActivity.startVetifyMessageActivity(_mActivity, 1, chatBeans.get(position).primaryKey);
		}
	}

	@Override
	public void onLongClick(int position) {

	}

	/**
	 * 进入搜索页面
	 */
	@OnClick(R.id.cloud_search)
	public void onSearchClickEvent() {
		SearchActivity.startSearchActivity(_mActivity, 5);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter.openSwipeItem != null) {
			mAdapter.openSwipeItem.setSwipeAble(true);
			LogUtils.e(TAG, "openSwipeItem执行了--onResume---");
		}

	}

	public void setChatEmpty(){
		LogUtils.e(TAG, "mAdapter.getItemCount()--->" + mAdapter.getItemCount());
		// Shows the placeholder when the adapter has no rows, otherwise the list.
		if (mAdapter.getItemCount() == 0) {
			rl_empty.setVisibility(View.VISIBLE);
			recy_session.setVisibility(View.GONE);
		} else {
			rl_empty.setVisibility(View.GONE);
			recy_session.setVisibility(View.VISIBLE);
		}

	}
}
