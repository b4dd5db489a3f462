/*
 * Shows the user's groups in one list, with a created-groups section and a joined-groups section,
 * each under a title row. In normal mode, tapping a row opens the group chat, and the right title
 * button opens a menu to create, search or configure groups. In share mode, each row shows a
 * checkbox, and the button returns the selection to the caller. getGroup fills the adapter from
 * the server, and onClick keeps hasChoose, hasDelGroup and groupSize in step. An EventBus
 * subscription, registered at setup and dropped in onDestroy, removes groups from the list when
 * they are deleted.
 */
package com.quanoto.cloud.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseFragment;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.base.BaseRecycleViewHolder;
import com.quanoto.cloud.chat.ChatActivity;
import com.quanoto.cloud.chat.response.FamilyResponse;
import com.quanoto.cloud.cloud.bean.FamilyResponseBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.search.activity.SearchActivity;
import com.quanoto.cloud.utils.ShareUtil;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.PopupMenu;
import com.quanoto.cloud.view.xrecycleview.XRecycleView;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的群组页面
 */
public class MyGroupListActivity extends BaseSwipeBackActivity implements View.OnClickListener{

	/**
	 * Request code for the create-group screen; only a RESULT_OK reply with this code makes
	 * onActivityResult reload the list.
	 */
	final public static int CREATE_GROUP_CODE=11001;//创建群组

	//头像数组
	final public static int[] headerPhoto={R.drawable.home_photo10,R.drawable.home_photo01,R.drawable.home_photo02,R.drawable.home_photo03,
			R.drawable.home_photo04,R.drawable.home_photo05,R.drawable.home_photo06,R.drawable.home_photo07,R.drawable.home_photo08,
			R.drawable.home_photo09};
	@Bind(R.id.xrv_xrecycleView)
	XRecycleView xrv_xrecycleView;
	boolean isShareMode;  //是否是分享模式
	PopupMenu popupMenu;
	//选择的群组
	public ArrayList<String> hasChoose=new ArrayList<>();
	ArrayList<String> hasDelGroup=new ArrayList<>();  //被删掉的群组
	ArrayList<String> hasChooseGroup;
	/**
	 * groupSize counts the groups selected here, starting from the passed-in selection;
	 * hasChooseFriendSize is the number of friends already chosen elsewhere, and onClick caps the
	 * two together at nine.
	 */
	int groupSize, hasChooseFriendSize;
	/**
	 * Opens this screen from a fragment for a result; initViewsAndEvents reads the three extras
	 * back, and the reply reaches the fragment under requestCode.
	 */
	public static void startActivity(BaseFragment activity,int requestCode,ArrayList<String> hasChoose,boolean isShareMode,int hasChooseFriendSize){
		Intent intent=new Intent();
		intent.setClass(activity.getContext(), MyGroupListActivity.class);
		intent.putExtra("isShare",isShareMode);
		intent.putExtra("hasChooseFriendSize",hasChooseFriendSize);
		intent.putStringArrayListExtra("bean",hasChoose);
		activity.startActivityForResult(intent,requestCode);
	}
	
	XRecycleView.XRecycleViewAdapter<FamilyResponseBean> adapter = new XRecycleView.XRecycleViewAdapter<FamilyResponseBean>(R.layout.item_friendlist_layout) {
		@Override
		public void setViewData(BaseRecycleViewHolder holder, FamilyResponseBean item, int position) {
			// Title rows only get their text; they get no tag, no click handler and no checkbox.
			if(holder.getItemViewType() == R.layout.layout_xrecycle_title){
				holder.setText(R.id.tv_title,item.familyName);
			}else{
				holder.setText(R.id.tv_name, item.familyName);
				holder.itemView.setTag(item);
				if(StringUtil.isNotNull(item.familyAvatar)){
					holder.disPlayImage(R.id.img_header, item.familyAvatar);
				}else{
					// Without an avatar URL, a built-in drawable is picked by an index derived
					// from the family id; the array holds ten drawables, so that index has to lie
					// in 0 to 9.
					holder.setImageRes(R.id.img_header, headerPhoto[AppContext.getInstance().getHomeHeaderIndex(item.familyId)]);
				}
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// In share mode a row tap does nothing; selection goes only through the
						// checkbox.
						if (!isShareMode) {
							FamilyResponseBean item = (FamilyResponseBean) v.getTag();
							ChatActivity.startChatActivity("familyChat", item.familyName, item.familyId, item.familyAvatar, MyGroupListActivity.this);
						}
					}
				});
				// The checkbox is set again on every bind because holders are reused. A row shows
				// as checked only when its combined share string is in hasChoose, so id, avatar
				// and name must all match a stored entry.
				ImageButton cb_check=(ImageButton)holder.getView(R.id.cb_check);

				if(isShareMode){
					cb_check.setVisibility(View.VISIBLE);
					cb_check.setImageResource(hasChoose.contains(shareString(item))?R.drawable.album_checkbox_select:R.drawable.album_checkbox_normal);
					cb_check.setTag(item);
					cb_check.setOnClickListener(MyGroupListActivity.this);

				}else{
					cb_check.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public int getViewType(int position) {
			// A row is treated as a section title only when both familyId and creator are null;
			// every other row uses the default item layout.
			return getData().get(position).familyId==null&&getData().get(position).creator==null?R.layout.layout_xrecycle_title:super.getViewType(position);
		}
	};
	/**
	 * Builds the string that identifies a group in hasChoose and in the returned result, from its
	 * id, avatar and name in that order.
	 */
	public String shareString(FamilyResponseBean item){
		return ShareUtil.createSplitString(item.familyId, item.familyAvatar, item.familyName);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cb_check:
				ImageView img = (ImageView)v;
				FamilyResponseBean item = (FamilyResponseBean)v.getTag();
				String ids=shareString(item);
				// Unchecking moves the entry from hasChoose to hasDelGroup and lowers groupSize;
				// checking does the reverse.
				if(hasChoose.contains(ids)){//已选中的情况
					hasDelGroup.add(ids);
					hasChoose.remove(ids);
					img.setImageResource(R.drawable.album_checkbox_normal);
					groupSize--;
				}else{
					// Adding is refused once groups and friends together already reach nine. For
					// example, 3 groups plus 6 friends gives 9, so the toast shows, and the break
					// skips the title update.
					if (isShareMode && (groupSize + hasChooseFriendSize >= 9)){
						showToast("最多选择9个联系人和群组");
						break;
					}
					hasChoose.add(ids);
					hasDelGroup.remove(ids);
					groupSize++;
					img.setImageResource(R.drawable.album_checkbox_select);
				}
				// The count shown is hasChoose.size(), which includes groups preselected by the
				// caller.
				int size=hasChoose.size();
				setRightTitle(size);
				break;
			default:
				break;
		}

	}

	/**
	 * Zero shows the bare label, and any other size appends it in brackets, so size 3 gives 确定(3).
	 */
	public void setRightTitle(int size){
		setTitle("群组列表",new StringBuilder().append("确定").append(size==0?"":"("+size+")").toString());
	}
	@Override
	protected int getContentViewLayoutId() {
		setStatusBar();
		return R.layout.activity_my_group_list;
	}

	@Override
	protected void initViewsAndEvents(Bundle savedInstanceState) {
		Intent intent=getIntent();
		isShareMode=intent.getBooleanExtra("isShare", false);
		hasChooseGroup = intent.getStringArrayListExtra("bean");
		hasChooseFriendSize = intent.getIntExtra("hasChooseFriendSize", 0);
		String right;
		if (isShareMode){
			right = "确定";
		}else{
			right = "更多";
		}
		setTitle("群组列表",right);
		// This registration is undone in onDestroy; until then onEventMainThread receives
		// ReceiveMsgEventBus posts on the main thread.
		EventBus.getDefault().register(this);
		// A non-empty preselection seeds hasChoose and groupSize and switches the right title to
		// the count form, outside share mode too.
		if(hasChooseGroup!=null){
			groupSize=hasChooseGroup.size();
			hasChoose.addAll(hasChooseGroup);
			if(hasChooseGroup.size()>0){
				setRightTitle(hasChooseGroup.size());
			}
		}
		// In share mode the title is always set here, so an empty or missing preselection still
		// shows the plain confirm label.
		if(isShareMode){
			setRightTitle(hasChooseGroup != null? hasChooseGroup.size():0);
		}
	}

	/**
	 * 群组被移除时从列表中删除
	 */
	public void onEventMainThread(ReceiveMsgEventBus eventCenter){
		// Event code 7 carries the removed group's id as its data. A bean holding only that id is
		// used to find and remove the row, so the match depends on how FamilyResponseBean compares
		// beans.
		if(eventCenter.getEvenCode() == 7){
			String familyId = (String) eventCenter.getData();
			FamilyResponseBean bean = new FamilyResponseBean();
			bean.familyId = familyId;
			if(adapter.getData().contains(bean))
				adapter.getData().remove(bean);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void loadData() {
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		xrv_xrecycleView.setLayoutManager(manager);
		xrv_xrecycleView.setAdapter(adapter);
		xrv_xrecycleView.setLoadMoreEnable(false);
		xrv_xrecycleView.setFlashEnable(false);
		getGroup();
	}

	/**
	 * 获取群组
	 */
	public void getGroup() {
		showProgressDialog("正在获取群组...");
		getHttpData(InterfaceMethod.FAMILY_GET_ALL_GROUP, getUploadUserInfoRequest(), new ResponseCallback<FamilyResponse>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				disMissProgress();
				showToast(e.getMessage());
			}
			@Override
			public void onResponse(ResponseBean<FamilyResponse> response, int id) {
				disMissProgress();
				// A null response or null data leaves the current list as it is. Each section is
				// added only when its list is non-empty, title first; for example, 2 created and 0
				// joined groups give three rows.
				if (response!=null&&response.data != null) {
					List<FamilyResponseBean> all=new ArrayList<>();
					List<FamilyResponseBean> myFamily=new ArrayList<>();
					List<FamilyResponseBean> otherFamily=new ArrayList<>();
					if(response.data.create!=null&&response.data.create.size()>0){//自己创建的群组
						myFamily.add(new FamilyResponseBean("我创建的群"));
						myFamily.addAll(response.data.create);
					}
					if(response.data.join!=null&&response.data.join.size()>0){//自己加入的群组
						otherFamily.add(new FamilyResponseBean("我加入的群"));
						otherFamily.addAll(response.data.join);
					}
					all.addAll(myFamily);
					all.addAll(otherFamily);
					adapter.setData(all);
				}
			}
		});
	}

	/**
	 * 右按钮
	 */
	@Override
	public void onRightClick(View view) {
		if(isShareMode){
			// The reply carries hasDel with the groups unchecked here and bean with the current
			// selection; removing hasDelGroup first keeps the two lists apart.
			hasChoose.removeAll(hasDelGroup);
			Intent intent=new Intent();
			intent.putStringArrayListExtra("hasDel", hasDelGroup);
			intent.putStringArrayListExtra("bean",hasChoose);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			// The popup is built on the first tap and reused after that, so its items and listener
			// are set only once.
			if (popupMenu != null) {
				popupMenu.show(view);  //显示
			} else {
				popupMenu = new PopupMenu(this);
				// LinkedHashMap keeps the items in insertion order, which the position switch
				// below relies on.
				Map<Integer, Integer> map = new LinkedHashMap<>();
				map.put(R.string.create_group_name_, R.drawable.icon_create_group);
				map.put(R.string.find_createGroup, R.drawable.icon_findgroup);
				map.put(R.string.group_set, R.drawable.icon_group_set);
				popupMenu.setMenuItemClickListener(new PopupMenu.MenuItemClickListener() {
					@Override
					public void itemClickListener(int position) {// 0:创建群组  1，搜索群组  2 群组设置
						switch (position) {
							case 0:
								EditGroupNameActivity.startActivityForResultForCreate(MyGroupListActivity.this, CREATE_GROUP_CODE);
								break;
							case 1:
								SearchActivity.startSearchActivity(MyGroupListActivity.this, 8);
								break;
							case 2:
								TurnToActivityUtils.turnToNormalActivity(MyGroupListActivity.this, GroupMessageSettingActivity.class);
								break;
						}
					}
				});
				popupMenu.setMenu(map);
				popupMenu.show(view);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			switch (requestCode){
				case CREATE_GROUP_CODE:
					getGroup();
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
