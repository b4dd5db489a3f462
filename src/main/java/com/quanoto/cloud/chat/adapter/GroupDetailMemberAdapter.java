/*
 * Drives the RecyclerView of a group or family detail screen: a run of member avatar tiles,
 * optional add and delete tiles, then one footer row. The footer shows name, ID, member count,
 * description, own nickname, a message-setting switch and a quit or join button. setupByData
 * stores the GroupDetailBean and shares its member list as datas. getItemCount and getItemViewType
 * then shape the list from three roles: a viewer who only looks (isOnlyCheck), the creator
 * (isCreator), or another member. MyViewHolder binds both layouts, sends footer clicks to other
 * activities or to CloudHttpUtils requests, and writes results back into dataBean before
 * rebinding. The Context given to the constructor must be a BaseActivity, since it is cast to one.
 */
package com.quanoto.cloud.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.app.model.HandleChatRecordEventBus;
import com.quanoto.cloud.app.model.ReceiveMsgEventBus;
import com.quanoto.cloud.bean.DisturbeBean;
import com.quanoto.cloud.chat.activity.ChangeGroupNicknameActivity;
import com.quanoto.cloud.chat.activity.ChatFileActivity;
import com.quanoto.cloud.chat.activity.EditGroupNameActivity;
import com.quanoto.cloud.chat.activity.FriendListActivity;
import com.quanoto.cloud.chat.activity.GroupCheckMemberActivity;
import com.quanoto.cloud.chat.activity.GroupIntroEditActivity;
import com.quanoto.cloud.chat.bean.FamilyDeleteMemberRequestBean;
import com.quanoto.cloud.chat.bean.FamilyMemberBean;
import com.quanoto.cloud.chat.bean.GroupDetailBean;
import com.quanoto.cloud.chat.bean.IMSShieldMsgStatusRequest;
import com.quanoto.cloud.cloud.bean.RefreshFileBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.dao.CloudDaoManager;
import com.quanoto.cloud.discovery.bean.FamilyInRequestBean;
import com.quanoto.cloud.discovery.bean.FamilyQuitRequestBean;
import com.quanoto.cloud.discovery.ui.ShareCircleFriendDetailActivity;
import com.quanoto.cloud.mine.activity.QrActivity;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.LogUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class GroupDetailMemberAdapter extends RecyclerView.Adapter<GroupDetailMemberAdapter.MyViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder gives the three tile types
     * one layout and TYPE_FOOTER its own.
     */
    protected final static int TYPE_ADD = 1;
    protected final static int TYPE_DELETE = 2;
    protected final static int TYPE_MEMBER = 0;
    private static final int TYPE_FOOTER = 3;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The same object as context, cast once in the constructor, so a Context that is not a
     * BaseActivity fails there with a ClassCastException.
     */
    private BaseActivity activity;
    /**
     * After setupByData this is the same list object as dataBean.familyMember, so removing a
     * member in the delete callback changes both.
     */
    protected List<FamilyMemberBean> datas = new ArrayList<>();
    private GroupDetailBean dataBean;
    private boolean delete_isShow = false; // 群成员列表中，成员前的删除按钮的状态，默认为隐藏
    /**
     * true picks group wording; false picks family wording and, in the footer, hides the member
     * section, QR row and nickname row. setGroup does not notify, so a change shows on the next
     * bind.
     */
    private boolean isGroup = true;
    /**
     * Creator rows show at most this many member tiles; other members' rows show one more (19),
     * because they lack the delete tile.
     */
    public static final int TOTAL_ITEM_MAX_SIZE = 18; //一个群最多显示的成员数量

    public GroupDetailMemberAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = (BaseActivity) context;
    }


    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so an id belongs to a slot rather than to a member.
        return position;
    }

    @Override
    public int getItemCount() {
        // 21 = 18 tiles plus 3 extra slots. It is kept as the cap when a viewer's list has 20 or
        // more members.
        int count = TOTAL_ITEM_MAX_SIZE + 3;
        // 先判断是不是 已进群
        if (isOnlyCheck()) {
            if (datas != null && !datas.isEmpty()) {
                // 现有群成员 小于20个的情况
                if (datas.size() < TOTAL_ITEM_MAX_SIZE + 2) {
                    count = datas.size() + 1;
                }
            } else {
                count = 1;
            }
        } else {
            // 群主多出两个
            if (isCreator()) {
                // Creator: members capped at 18, plus add, delete and footer. For example, 5
                // members give 8 rows and 30 give 21; an empty list gives 2.
                int itemCount = datas.size() > TOTAL_ITEM_MAX_SIZE ? TOTAL_ITEM_MAX_SIZE + 3 : datas.size() + 3;
                count = datas == null || datas.isEmpty() ? 2 : itemCount;
            } else {
                // Other members: members capped at 19, plus add and footer. For example, 5 members
                // give 7 rows and 30 give 21; an empty list gives 2.
                int itemCount = datas.size() > TOTAL_ITEM_MAX_SIZE + 1 ? TOTAL_ITEM_MAX_SIZE + 3 : datas.size() + 2;
                count = datas == null || datas.isEmpty() ? 2 : itemCount;
            }
        }
        return count;
    }

    /**
     * 当前页面是否是组长
     */
    public boolean isCreator() {
        // Compares the family's creator with the logged-in username; any missing bean, family or
        // creator yields false, so before setupByData nobody counts as creator.
        return dataBean !=null && dataBean.family !=null && dataBean.family.creator != null && dataBean.family.creator.equals(AppContext.getInstance().getUsername());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        // Add, delete and member tiles share the member layout, and only the footer inflates its
        // own; unknown types fall back to the member layout.
        if (viewType == TYPE_ADD || viewType == TYPE_DELETE || viewType == TYPE_MEMBER) {
            View convertView = mInflater.inflate(R.layout.item_group_detail_member, parent, false);
            holder = new MyViewHolder(convertView);
        } else if (viewType == TYPE_FOOTER) {
            View mRecyclerFooter = mInflater.inflate(R.layout.footer_group_detail, parent, false);
            holder = new MyViewHolder(mRecyclerFooter);
        } else {
            View convertView = mInflater.inflate(R.layout.item_group_detail_member, parent, false);
            holder = new MyViewHolder(convertView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        // A fresh listener per bind captures this position; it is read later when a tile is tapped
        // or a delete is confirmed.
        OnMembersClickListener onMembersClickListener = new OnMembersClickListener(i);
        if (getItemViewType(i) == TYPE_ADD) {
            viewHolder.imgHead.setOnClickListener(onMembersClickListener);
            viewHolder.imgHead.setImageResource(R.mipmap.ic_group_add_member);
            viewHolder.tvMemberName.setText(R.string.common_add);
            viewHolder.imgGroupDeleteMember.setOnClickListener(onMembersClickListener);

        } else if (getItemViewType(i) == TYPE_DELETE) {
            viewHolder.imgHead.setOnClickListener(onMembersClickListener);
            viewHolder.imgHead.setImageResource(R.mipmap.ic_group_sub_member);
            viewHolder.tvMemberName.setText(R.string.common_delete);
        } else if (getItemViewType(i) == TYPE_MEMBER) {
            // Stops any show or hide animation left on a recycled view before its state is set
            // again.
            viewHolder.imgGroupDeleteMember.clearAnimation();
            viewHolder.imgHead.setOnClickListener(onMembersClickListener);
            viewHolder.imgGroupDeleteMember.setOnClickListener(onMembersClickListener);
            // Safe to index: getItemViewType only returns TYPE_MEMBER for positions below the
            // capped member count.
            viewHolder.tvMemberName.setText(datas.get(i).familyNickname);

            //自己不能删除自己
            if (isSelf(i)) {
                viewHolder.imgGroupDeleteMember.setVisibility(View.GONE);
            } else if (delete_isShow) {
                // In delete mode the badge is made visible first, then scales in from the center.
                if (viewHolder.imgGroupDeleteMember.getVisibility() == View.GONE) {
                    viewHolder.imgGroupDeleteMember.setVisibility(View.VISIBLE);
                }
                viewHolder.imgGroupDeleteMember.clearAnimation();
                viewHolder.imgGroupDeleteMember.startAnimation(getShowAnimation());
            } else {
                // Out of delete mode the badge scales out, and the animation's end listener sets
                // it GONE; this runs on every rebind while delete mode is off.
                viewHolder.imgGroupDeleteMember.startAnimation(getHideAnimation(viewHolder.imgGroupDeleteMember));
            }
            viewHolder.rlGroupMember.setVisibility(View.VISIBLE);

            // The default head is set first so that Glide uses it as the placeholder until the
            // portrait bitmap arrives.
            viewHolder.imgHead.setImageResource(R.mipmap.img_default_head);
            Glide.with(context).load(datas.get(i).portrait).asBitmap()
                    .dontAnimate()
                    .placeholder(viewHolder.imgHead.getDrawable())
                    .into(viewHolder.imgHead);

            // Marks the tile of the member whose userName equals the family's creator.
            if(datas.get(i).userName.equals(dataBean.family.creator)){
                viewHolder.iv_group_creater.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_group_creater.setVisibility(View.GONE);
            }
        } else if (getItemViewType(i) == TYPE_FOOTER) {
            // The link to the full member list appears once the list exceeds the 18 tiles shown.
            if (datas.size() > 18) {
                viewHolder.ll_check_more_member.setVisibility(View.VISIBLE);
            }
            if (dataBean != null) {
                viewHolder.tvGroupName.setText(dataBean.family.familyName);
                viewHolder.tvGroupId.setText(dataBean.family.familyId);
                // Shown as current/capacity, e.g. 12 members with capacity 50 gives "12/50".
                viewHolder.tvGroupMember.setText(dataBean.familyMember.size() + "/" + dataBean.family.capacity);

                // An empty description is replaced by a default sentence built from createTime,
                // formatted yyyy年MM月dd日, using family or group wording.
                String desc = dataBean.family.getDesc();
                if (TextUtils.isEmpty(desc)) {
                    if (!isGroup) {
                        desc = AppContext.getInstance().getString(R.string.family_detail_desc_default,
                                new SimpleDateFormat("yyyy年MM月dd日").format(new Date(dataBean.family.createTime)));
                    } else {
                        desc = AppContext.getInstance().getString(R.string.group_detail_desc_default,
                                new SimpleDateFormat("yyyy年MM月dd日").format(new Date(dataBean.family.createTime)));
                    }
                }
                viewHolder.tvGroupDesc.setText(desc);
                // Finds the current user among all members to show their own nickname; the first
                // match wins.
                for (int j = 0; j < dataBean.familyMember.size(); j++) {
                    FamilyMemberBean member = dataBean.familyMember.get(j);
                    if (member.userName != null && member.userName.equals(AppContext.getInstance().getUsername())) {
                        viewHolder.tvGroupNickname.setText(member.familyNickname);
                        break;
                    }
                }
                // Edit arrows appear only for the creator, matching the isCreator checks in
                // onClick for the name and description rows.
                viewHolder.iv_groupName_arrow.setVisibility(isCreator() ? View.VISIBLE : View.GONE);
                viewHolder.iv_groupIntro_arrow.setVisibility(isCreator() ? View.VISIBLE : View.GONE);

                // The listener is detached before setChecked so that restoring the stored state
                // does not trigger the network request in mCheckListener; the switch is on for any
                // status other than NORMAL.
                viewHolder.sbSetDefAddress.setOnCheckedChangeListener(null);
                viewHolder.sbSetDefAddress.setChecked(dataBean.familyCfgStatus != GroupDetailBean.FAMILYCFGSTATUS_NORMAL);
                viewHolder.sbSetDefAddress.setOnCheckedChangeListener(viewHolder.mCheckListener);

                if(viewHolder.sbSetDefAddress != null) {
                    viewHolder.sbSetDefAddress.setOnCheckedChangeListener(viewHolder.mCheckListener);
                }

                // The status picks entry 0 (NOT_NOTIFY) or 1 (NOT_RECEIVE) of the same array the
                // settings dialog lists. Either one shows the setting row and the silent title
                // icon; NORMAL hides the row.
                if (dataBean.familyCfgStatus == GroupDetailBean.FAMILYCFGSTATUS_NOT_NOTIFY) {
                    viewHolder.tvGroupMessageSetting.setText(activity.getResources().getStringArray(R.array.group_detail_message_select_dialog)[0]);
                    viewHolder.groupSetting.setVisibility(View.VISIBLE);
                    setupTitle(true);
                } else if (dataBean.familyCfgStatus == GroupDetailBean.FAMILYCFGSTATUS_NOT_RECEIVE) {
                    viewHolder.groupSetting.setVisibility(View.VISIBLE);
                    viewHolder.tvGroupMessageSetting.setText(activity.getResources().getStringArray(R.array.group_detail_message_select_dialog)[1]);
                    setupTitle(true);
                } else {
                    setupTitle(false);
                    viewHolder.groupSetting.setVisibility(View.GONE);
                }
                // The one button serves four roles: join for a viewer, quit for a non-creator,
                // quit and disband for the creator of a non-default family, and hidden for the
                // creator's default family.
                if (isOnlyCheck()) {
                    viewHolder.btnQuitGroup.setText(R.string.groupDetailActivity_applyJoin);
                    viewHolder.rlGourpNickname.setVisibility(View.GONE);
                    viewHolder.layoutForMember.setVisibility(isOnlyCheck() ? View.GONE : View.VISIBLE);
                } else {
                    if (!isCreator()) {
                        viewHolder.rlGourpNickname.setVisibility(View.VISIBLE);
                        viewHolder.btnQuitGroup.setText(R.string.common_quit);
                        viewHolder.layoutForMember.setVisibility(isOnlyCheck() ? View.GONE : View.VISIBLE);
                    } else if (!dataBean.family.isDefault) {
                        viewHolder.rlGourpNickname.setVisibility(View.VISIBLE);
                        if (!isGroup) {
                            viewHolder.btnQuitGroup.setText(R.string.groupDetailActivity_quitAndDisband);
                        } else {
                            viewHolder.btnQuitGroup.setText(R.string.groupDetailActivity_quitAndDisband_group);
                        }
                        viewHolder.layoutForMember.setVisibility(isOnlyCheck() ? View.GONE : View.VISIBLE);
                    } else {//如果是群主的默认群，不能退出群组
                        viewHolder.btnQuitGroup.setVisibility(View.GONE);
                        viewHolder.rlGourpNickname.setVisibility(View.VISIBLE);
                    }
                }
                // The QR row is shown by default; family mode hides it again below.
                viewHolder.rlGourpQR.setVisibility(View.VISIBLE);

                // Family mode overrides the earlier visibility choices and relabels the footer's
                // key texts.
                if (!isGroup) {
                    viewHolder.layoutForMember.setVisibility(View.GONE);

                    TextView tv_gourpName = (TextView) (viewHolder.itemView.findViewById(R.id.tv_gourpName));
                    tv_gourpName.setText(R.string.im_family_name);

                    // Takes child 0 of the value view's parent as its label, so the footer layout
                    // must keep each label as the first child of that row.
                    TextView textView_id = (TextView) ((ViewGroup) viewHolder.tvGroupId.getParent()).getChildAt(0);
                    textView_id.setText(R.string.groupDetailActivity_family_ID);

                    TextView textView_member = (TextView) ((ViewGroup) viewHolder.tvGroupMember.getParent()).getChildAt(0);
                    textView_member.setText(R.string.im_family_member);

                    TextView tv_group_intro_key = (TextView) viewHolder.itemView.findViewById(R.id.tv_group_intro_key);
                    tv_group_intro_key.setText(R.string.im_family_intro);

                    viewHolder.rlGourpQR.setVisibility(View.GONE);
                    viewHolder.rlGourpNickname.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the toolbar title for group or family mode. It shows the silent icon when
     * receiveMessage is true and posts an event with code 12 carrying the matching disturb flag.
     * It is called on every footer bind as well as after a setting changes.
     */
    protected void setupTitle(boolean receiveMessage) {
        String resource;
        if (!isGroup) {
            resource = activity.getString(R.string.family_detail);
        } else {
            resource = activity.getString(R.string.groupDetailActivity_title);
        }
        activity.toolbar.setTitle(resource);
        DisturbeBean bean = new DisturbeBean();
        if (receiveMessage) {
            activity.toolbar.setIconRight(R.drawable.ic_group_silent);
            bean.setDisturbe(true);
            EventBus.getDefault().post(new HandleChatRecordEventBus<DisturbeBean>(12, bean));
        } else {
            activity.toolbar.setIconRight(0);
            bean.setDisturbe(false);
            EventBus.getDefault().post(new HandleChatRecordEventBus<DisturbeBean>(12, bean));
        }
    }

    /**
     * True when no bean or family is loaded or the family's isFamily flag is false; the footer
     * then treats the user as a viewer, offering join and hiding the member section.
     */
    public boolean isOnlyCheck() {
        return dataBean == null || dataBean.family == null || !dataBean.family.isFamily;
    }

    private boolean isSelf(int i) {
        // Bounds and null checks make an out-of-range position or a member without a userName
        // count as not self.
        if (datas != null && datas.size() > i && datas.get(i) != null && datas.get(i).userName != null && datas.get(i).userName.equals(AppContext.getInstance().getUsername())) {
            return true;
        }
        return false;
    }

    private Animation getShowAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.anim_center_scale_in_75);
    }

    /**
     * Each call loads a new animation whose end listener hides the given view, so the badge ends
     * GONE rather than merely scaled down.
     */
    private Animation getHideAnimation(final View view) {
        Animation hideAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_center_scale_out_75);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return hideAnimation;
    }

    @Override
    public int getItemViewType(int position) {

        // Member tiles are capped at 18 for the viewer and creator branches; the non-creator
        // branch recomputes the cap as 19.
        int size = datas.size() > TOTAL_ITEM_MAX_SIZE ? TOTAL_ITEM_MAX_SIZE : datas.size();
        if(isOnlyCheck()) {
            // Viewer: only the last row is the footer. With 5 members getItemCount is 6, so
            // position 5 is the footer and 0 to 4 are members.
            if (position == getItemCount() -1) {
                return TYPE_FOOTER;
            }
            return TYPE_MEMBER;
        }else if (isCreator()) {
            // Creator: with 5 members, position 5 is add, 6 is delete and 7 is the footer; with 30
            // members the cap of 18 puts add at 18, delete at 19 and the footer at 20.
            if (position == size) {
                return TYPE_ADD;
            } else if (position == size + 1) {
                return TYPE_DELETE;
            } else if (position == size + 2) {
                return TYPE_FOOTER;
            }
            return TYPE_MEMBER;
        } else {
            size = datas.size() > TOTAL_ITEM_MAX_SIZE + 1 ? TOTAL_ITEM_MAX_SIZE + 1 : datas.size();
            // Non-creator: with 5 members, position 5 is add and 6 is the footer; with 30 members
            // the cap of 19 puts add at 19 and the footer at 20.
            if (position == size + 1) {
                return TYPE_FOOTER;
            } else if (position == size) {
                return TYPE_ADD;
            }
            return TYPE_MEMBER;
        }
    }

    /**
     * Must receive a non-null bean. A null member list is replaced with an empty one, so datas
     * never becomes null, and the member list is then shared with datas before all rows rebind.
     */
    public void setupByData(GroupDetailBean data) {
        dataBean = data;
        if (dataBean.familyMember == null) {
            dataBean.familyMember = new ArrayList<>();
        }
        datas = dataBean.familyMember;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        @Nullable
        @Bind(R.id.img_head)
        ImageView imgHead;
        @Nullable
        @Bind(R.id.img_group_delete_member)
        ImageView imgGroupDeleteMember;
        @Nullable
        @Bind(R.id.rl_group_member)
        RelativeLayout rlGroupMember;
        @Nullable
        @Bind(R.id.iv_group_creater)
        ImageView iv_group_creater;
        @Nullable
        @Bind(R.id.tv_member_name)
        TextView tvMemberName;

        @Nullable
        @Bind(R.id.tv_group_name)
        TextView tvGroupName;
        @Nullable
        @Bind(R.id.tv_group_id)
        TextView tvGroupId;
        @Nullable
        @Bind(R.id.tv_group_member)
        TextView tvGroupMember;
        @Nullable
        @Bind(R.id.sb_set_defAddress)
        SwitchCompat sbSetDefAddress;
        @Nullable
        @Bind(R.id.btn_quit_group)
        Button btnQuitGroup;
        @Nullable
        @Bind(R.id.ll_check_more_member)
        LinearLayout ll_check_more_member;
        @Nullable
        @Bind(R.id.tv_group_message_setting)
        TextView tvGroupMessageSetting;
        @Nullable
        @Bind(R.id.tv_groupDesc)
        TextView tvGroupDesc;
        @Nullable
        @Bind(R.id.rl_groupMessageSetting)
        View groupSetting;

        @Nullable
        @Bind(R.id.ll_layout_for_member)
        View layoutForMember;

        @Nullable
        @Bind(R.id.iv_groupName_arrow)
        View iv_groupName_arrow;

        @Nullable
        @Bind(R.id.iv_groupIntro_arrow)
        View iv_groupIntro_arrow;

        @Nullable
        @Bind(R.id.rl_gourpQR)
        RelativeLayout rlGourpQR;

        @Nullable
        @Bind(R.id.tv_group_nickname)
        TextView tvGroupNickname;

        @Nullable
        @Bind(R.id.rl_gourpNickname)
        RelativeLayout rlGourpNickname;

        /**
         * Handles the message-setting switch. It is created per holder, and onBindViewHolder
         * attaches it only after restoring the checked state.
         */
        public CompoundButton.OnCheckedChangeListener mCheckListener;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mCheckListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the switch on asks the server for TYPE_RECEIVE_NOT_NOTIFY. Only on
                    // success does it store NOT_NOTIFY, show label 0 and the setting row, and
                    // switch the title to the silent icon.
                    if (isChecked) {
                        CloudHttpUtils.post(InterfaceMethod.IM_SHIELD_MSG_STATUS, IMSShieldMsgStatusRequest.getInstance(dataBean.family.familyId, IMSShieldMsgStatusRequest.TYPE_RECEIVE_NOT_NOTIFY), new ResponseCallback<Boolean>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                activity.disMissProgress();
                                CommonUtils.showToast(e.getMessage());
                            }

                            @Override
                            public void onResponse(ResponseBean<Boolean> response, int id) {
                                activity.disMissProgress();
                                dataBean.familyCfgStatus = GroupDetailBean.FAMILYCFGSTATUS_NOT_NOTIFY;
                                tvGroupMessageSetting.setText(context.getResources().getStringArray(R.array.group_detail_message_select_dialog)[0]);
                                groupSetting.setVisibility(View.VISIBLE);
                                setupTitle(true);
                            }
                        });
                    } else {
                        // The setting row is hidden before the server answers; a failed request
                        // rebinds it from the stored status.
                        groupSetting.setVisibility(View.GONE);
                        activity.showProgressDialog();
                        // Turning it off requests TYPE_RECEIVE_NOTIFY; on success the stored
                        // status returns to NORMAL and the silent icon is cleared.
                        CloudHttpUtils.post(InterfaceMethod.IM_SHIELD_MSG_STATUS, IMSShieldMsgStatusRequest.getInstance(dataBean.family.familyId, IMSShieldMsgStatusRequest.TYPE_RECEIVE_NOTIFY), new ResponseCallback<Boolean>() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                activity.disMissProgress();
                                CommonUtils.showToast(e.getMessage());
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onResponse(ResponseBean<Boolean> response, int id) {
                                activity.disMissProgress();
                                dataBean.familyCfgStatus = GroupDetailBean.FAMILYCFGSTATUS_NORMAL;
                                setupTitle(false);
                            }
                        });
                    }
                }
            };

        }


        @Nullable
        @OnClick({R.id.ll_check_more_member, R.id.rl_gourpName,
                R.id.rl_gourpQR,
                R.id.rl_groupDes, R.id.ll_checkMyFile,
                R.id.rl_groupMessageSetting, R.id.rl_cleanMessageHistory, R.id.btn_quit_group, R.id.rl_gourpNickname})
        public void onClick(View v) {
            // Each launched screen gets its own number from 1001 to 1007, and the same numbers
            // recur in OnMembersClickListener, so the host can tell the results apart.
            switch (v.getId()) {
                case R.id.ll_check_more_member:
                    GroupCheckMemberActivity.startForResult((Activity) context, dataBean, 1001, isGroup);
                    break;
                case R.id.rl_gourpName: //群名称
                    // Name and description edits only open for the creator, matching the arrows
                    // shown in the footer.
                    if (isCreator()) {
                        EditGroupNameActivity.startActivityForResultForEdit((Activity) context, dataBean.family, 1002);
                    }
                    break;
                case R.id.rl_gourpNickname: //改群聊昵称
                    changeGroupNickname();
                    break;
                case R.id.rl_gourpQR: //群二维码
                    QrActivity.startActivityFromGroup((Activity) context, dataBean);
                    break;
                case R.id.rl_groupDes://群介绍
                    if (isCreator()) {
                        GroupIntroEditActivity.start((Activity) context, dataBean.family, 1003);
                    }
                    break;
                case R.id.ll_checkMyFile://查看群文件
                    ChatFileActivity.startForResult((Activity) context, null, dataBean.family.familyId, 1006);
                    break;
                case R.id.rl_groupMessageSetting://群消息设置
                    showSettingDialog();
                    break;
                case R.id.rl_cleanMessageHistory://清空群消息记录
                    showClearDialog();
                    break;

                case R.id.btn_quit_group://退出该群
                    // A viewer's tap sends a join request instead; a true result toasts, sets
                    // RESULT_OK and closes the screen, and a false result does nothing visible.
                    if (isOnlyCheck()) {
                        activity.showProgressDialog();
                        CloudHttpUtils.post(InterfaceMethod.FAMILY_GO_IN, new FamilyInRequestBean(AppContext.getInstance().getUsername(), dataBean.family.familyId),
                                new ResponseCallback<Boolean>() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        activity.disMissProgress();
                                        CommonUtils.showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(ResponseBean<Boolean> response, int id) {
                                        activity.disMissProgress();
                                        if (response.data) {//申请成功
                                            Toast.makeText(context, R.string.join_family_success, Toast.LENGTH_LONG).show();
                                            Activity a = (Activity) context;
                                            a.setResult(Activity.RESULT_OK);
                                            a.finish();
                                        }
                                    }
                                });
                    } else {

                        // The confirm text names the group; in family mode it is replaced with a
                        // creator or non-creator message.
                        String message = v.getContext().getString(R.string.tip_quitGroup, dataBean.family.familyName);
                        if (!isGroup) {//家庭的情况下区分管理员
                            if (isCreator()) {
                                message = activity.getString(R.string.quit_family_admin);
                            } else {
                                message = activity.getString(R.string.quit_family_other);
                            }
                        }
                        new AlertDialog.Builder(v.getContext()).setTitle(R.string.common_tips).setMessage(message)
                                .setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_quit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.showProgressDialog();
                                CloudHttpUtils.post(InterfaceMethod.FAMILY_QUIT, new FamilyQuitRequestBean(AppContext.getInstance().getUsername(), dataBean.family.familyId),
                                        new ResponseCallback<Boolean>() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                activity.disMissProgress();
                                                CommonUtils.showToast(e.getMessage());
                                            }

                                            @Override
                                            public void onResponse(ResponseBean<Boolean> response, int id) {
                                                activity.disMissProgress();
                                                // On confirmed success, local chat records for the
                                                // family are deleted. RESULT_OK is set, and a code-7
                                                // event and a file-refresh event are posted with the
                                                // familyId before the screen closes.
                                                if (response.data != null && response.data) {
                                                    Toast.makeText(context, R.string.quit_family_success, Toast.LENGTH_LONG).show();
                                                    CloudDaoManager.getInstance().clearChatRecordByfamilyId(dataBean.family.familyId);//清除聊天记录
                                                    ((Activity) context).setResult(Activity.RESULT_OK);
                                                    EventBus.getDefault().post(new ReceiveMsgEventBus<>(7,dataBean.family.familyId));
                                                    EventBus.getDefault().post(new RefreshFileBean(dataBean.family.familyId, true));
                                                    ((Activity) context).finish();
                                                } else {
                                                    LogUtils.e("未知错误 不该出现");
                                                }
                                            }
                                        });
                            }
                        }).show();
                    }
                    break;
            }
        }

        private void changeGroupNickname() {
            // Passes the nickname currently shown in the footer as the starting text for the edit
            // screen.
            ChangeGroupNicknameActivity.startForResult(activity, tvGroupNickname.getText().toString(),
                    dataBean.family.familyId, 1007);
        }

        /**
         * 清空群聊天记录
         */
        private void showClearDialog() {
            // Clears only local chat records through CloudDaoManager, with no server request. It
            // then sets RESULT_OK, posts a code-7 event and closes the screen.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.clear_message_history)
                    .setMessage(R.string.tip_clear_messages)
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CloudDaoManager.getInstance().clearChatRecordByfamilyId(dataBean.family.familyId);
                            ((Activity) context).setResult(Activity.RESULT_OK);
                            EventBus.getDefault().post(new ReceiveMsgEventBus<>(7,dataBean.family.familyId));
                            ((Activity) context).finish();
                        }
                    }).show();
        }


        /**
         * 群消息设置
         */
        private void showSettingDialog() {
            // The dialog lists the same array the footer label uses; items 0 and 1 map to
            // NOT_NOTIFY and NOT_RECEIVE requests, and item 2 just dismisses.
            new AlertDialog.Builder(context).setAdapter(new ArrayAdapter<>(context,
                    R.layout.cloud_select_dialog,
                    context.getResources().getStringArray(R.array.group_detail_message_select_dialog)),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    activity.showProgressDialog();
                                    CloudHttpUtils.post(InterfaceMethod.IM_SHIELD_MSG_STATUS, IMSShieldMsgStatusRequest.getInstance(dataBean.family.familyId, IMSShieldMsgStatusRequest.TYPE_RECEIVE_NOT_NOTIFY), new ResponseCallback<Boolean>() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            activity.disMissProgress();
                                            CommonUtils.showToast(e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(ResponseBean<Boolean> response, int id) {
                                            activity.disMissProgress();
                                            dataBean.familyCfgStatus = GroupDetailBean.FAMILYCFGSTATUS_NOT_NOTIFY;
                                            tvGroupMessageSetting.setText(activity.getResources().getStringArray(R.array.group_detail_message_select_dialog)[0]);
                                        }
                                    });
                                    break;
                                case 1:
                                    activity.showProgressDialog();
                                    CloudHttpUtils.post(InterfaceMethod.IM_SHIELD_MSG_STATUS, IMSShieldMsgStatusRequest.getInstance(dataBean.family.familyId, IMSShieldMsgStatusRequest.TYPE_NOT_RECEIVE), new ResponseCallback<Boolean>() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            activity.disMissProgress();
                                            CommonUtils.showToast(e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(ResponseBean<Boolean> response, int id) {
                                            activity.disMissProgress();
                                            dataBean.familyCfgStatus = GroupDetailBean.FAMILYCFGSTATUS_NOT_RECEIVE;
                                            tvGroupMessageSetting.setText(activity.getResources().getStringArray(R.array.group_detail_message_select_dialog)[1]);
                                        }
                                    });
                                    break;
                                case 2:
                                    dialog.dismiss();
                                    break;
                            }
                            // Toasts the chosen entry's text right away for every choice, before
                            // any request has answered.
                            Toast.makeText(context, "" + context.getResources().getStringArray(R.array.group_detail_message_select_dialog)[which], Toast.LENGTH_LONG).show();
                        }
                    })
                    .show();
        }
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * The success toast always shows. Every member is searched for the current user.
     */
    public void setGroupNickName(String nickname) {
        CommonUtils.showToast(R.string.change_family_nickname_success);
        // The matching member object is changed in place; set puts back the same object, and
        // notifyDataSetChanged lets the footer show the new nickname.
        for (int i = 0; i < dataBean.familyMember.size(); i++) {
            FamilyMemberBean member = dataBean.familyMember.get(i);
            if (member.userName != null && member.userName.equals(AppContext.getInstance().getUsername())) {
                member.familyNickname = nickname;
                dataBean.familyMember.set(i, member);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 点击成员头像，可能删除(或添加)成员
     */
    protected void onClickMemberIcon(int i) {
        // The delete tile flips delete mode and rebinds every row, so all member badges animate in
        // or out together.
        if (getItemViewType(i) == TYPE_DELETE) {
            delete_isShow = delete_isShow ? false : true;
            notifyDataSetChanged();
        } else if (getItemViewType(i) == TYPE_ADD) {
            // 往群里添加成员
            FriendListActivity.startForChoose((Activity) context, dataBean.family.familyId, 1004);
        } else {
            //查看成员详情
            FamilyMemberBean bean = dataBean.familyMember.get(i);
            // Tapping your own tile opens nothing; any other member opens their detail screen.
            if (!AppContext.getInstance().getUsername().equals(dataBean.familyMember.get(i).userName))
                ShareCircleFriendDetailActivity.startActivityForResultShowSendMessageButton((Activity) context, bean.userName, bean.portrait,
                        datas.get(i).familyNickname, 1005);
        }
    }

    /**
     * 查看成员详情的 单击，删除头像事件
     */
    public class OnMembersClickListener implements View.OnClickListener {
        /**
         * Fixed at bind time; a rebind after a list change creates new listeners with fresh
         * positions.
         */
        public int position;

        public OnMembersClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_head: //成员头像
                    onClickMemberIcon(position);
                    break;
                case R.id.img_group_delete_member: // 成员前方的 删除
                    // Badge taps are ignored unless delete mode is on.
                    if (delete_isShow) {
                        String alertMessage;
                        String name = datas.get(position).familyNickname;
                        alertMessage = context.getResources().getString(R.string.groupDetailActivity_deleteGroupMemberMessage, name);

                        new AlertDialog.Builder(context)
                                .setTitle(R.string.common_tips)
                                .setMessage(alertMessage)
                                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.showProgressDialog();
                                        // Reads the member at the captured position when the user
                                        // confirms. On a true result that member is removed from
                                        // the shared list, RESULT_OK is set and every row rebinds.
                                        CloudHttpUtils.post(InterfaceMethod.FAMILY_DELETE_MEMBER, new FamilyDeleteMemberRequestBean(datas.get(position).familyId, datas.get(position).userName), new ResponseCallback<Boolean>() {

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                CommonUtils.showToast(e.getMessage());
                                                activity.disMissProgress();
                                            }

                                            @Override
                                            public void onResponse(ResponseBean<Boolean> response, int id) {
                                                activity.disMissProgress();
                                                if (response.data) {
                                                    CommonUtils.showToast(R.string.delete_friend_success);
                                                    activity.setResult(Activity.RESULT_OK);
                                                    datas.remove(position);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        });

                                    }
                                })
                                .setNegativeButton(R.string.common_cancel, null)
                                .show();
                    }
            }
        }
    }
}
