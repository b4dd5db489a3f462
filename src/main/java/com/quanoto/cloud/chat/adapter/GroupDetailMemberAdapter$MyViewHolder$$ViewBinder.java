/*
 * Connects MyViewHolder's fields to views inside the holder's item view and routes clicks on
 * chosen views to the holder's onClick. ButterKnife.bind in the holder's constructor leads here,
 * so bind runs once per holder. Every lookup is optional because the same holder type wraps both
 * the member-tile layout and the footer layout. A view missing from the given layout leaves its
 * field null and gets no listener. unbind reverses the field assignments.
 */
package com.quanoto.cloud.chat.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;

public class GroupDetailMemberAdapter$MyViewHolder$$ViewBinder<T extends GroupDetailMemberAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // source is the holder's item view, and finder resolves each id inside it; the single local is
    // reused for every lookup, so each listener block must follow its own lookup.
    View view;
    // findOptionalView returns null instead of throwing when the id is absent from this layout,
    // and the null then lands in the field unchanged; the quoted field name only feeds error text.
    view = finder.findOptionalView(source, R.id.img_head, null);
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findOptionalView(source, R.id.img_group_delete_member, null);
    target.imgGroupDeleteMember = finder.castView(view, R.id.img_group_delete_member, "field 'imgGroupDeleteMember'");
    view = finder.findOptionalView(source, R.id.rl_group_member, null);
    target.rlGroupMember = finder.castView(view, R.id.rl_group_member, "field 'rlGroupMember'");
    view = finder.findOptionalView(source, R.id.iv_group_creater, null);
    target.iv_group_creater = finder.castView(view, R.id.iv_group_creater, "field 'iv_group_creater'");
    view = finder.findOptionalView(source, R.id.tv_member_name, null);
    target.tvMemberName = finder.castView(view, R.id.tv_member_name, "field 'tvMemberName'");
    view = finder.findOptionalView(source, R.id.tv_group_name, null);
    target.tvGroupName = finder.castView(view, R.id.tv_group_name, "field 'tvGroupName'");
    view = finder.findOptionalView(source, R.id.tv_group_id, null);
    target.tvGroupId = finder.castView(view, R.id.tv_group_id, "field 'tvGroupId'");
    view = finder.findOptionalView(source, R.id.tv_group_member, null);
    target.tvGroupMember = finder.castView(view, R.id.tv_group_member, "field 'tvGroupMember'");
    view = finder.findOptionalView(source, R.id.sb_set_defAddress, null);
    target.sbSetDefAddress = finder.castView(view, R.id.sb_set_defAddress, "field 'sbSetDefAddress'");
    view = finder.findOptionalView(source, R.id.btn_quit_group, null);
    target.btnQuitGroup = finder.castView(view, R.id.btn_quit_group, "field 'btnQuitGroup'");
    // The null check matters because this button exists only in the footer layout. The debouncing
    // listener forwards to the holder's single onClick, which switches on the view id.
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.ll_check_more_member, null);
    target.ll_check_more_member = finder.castView(view, R.id.ll_check_more_member, "field 'll_check_more_member'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.tv_group_message_setting, null);
    target.tvGroupMessageSetting = finder.castView(view, R.id.tv_group_message_setting, "field 'tvGroupMessageSetting'");
    view = finder.findOptionalView(source, R.id.tv_groupDesc, null);
    target.tvGroupDesc = finder.castView(view, R.id.tv_groupDesc, "field 'tvGroupDesc'");
    view = finder.findOptionalView(source, R.id.rl_groupMessageSetting, null);
    // Fields typed as plain View take the found view directly, without castView.
    target.groupSetting = view;
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.ll_layout_for_member, null);
    target.layoutForMember = view;
    view = finder.findOptionalView(source, R.id.iv_groupName_arrow, null);
    target.iv_groupName_arrow = view;
    view = finder.findOptionalView(source, R.id.iv_groupIntro_arrow, null);
    target.iv_groupIntro_arrow = view;
    view = finder.findOptionalView(source, R.id.rl_gourpQR, null);
    target.rlGourpQR = finder.castView(view, R.id.rl_gourpQR, "field 'rlGourpQR'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.tv_group_nickname, null);
    target.tvGroupNickname = finder.castView(view, R.id.tv_group_nickname, "field 'tvGroupNickname'");
    view = finder.findOptionalView(source, R.id.rl_gourpNickname, null);
    target.rlGourpNickname = finder.castView(view, R.id.rl_gourpNickname, "field 'rlGourpNickname'");
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }
    // rl_groupDes, rl_gourpName, ll_checkMyFile and rl_cleanMessageHistory have no holder field;
    // they are looked up only to attach the click forwarder.
    view = finder.findOptionalView(source, R.id.rl_groupDes, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.rl_gourpName, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.ll_checkMyFile, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.rl_cleanMessageHistory, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind assigned; listeners already attached to the views stay
    // attached.
    target.imgHead = null;
    target.imgGroupDeleteMember = null;
    target.rlGroupMember = null;
    target.iv_group_creater = null;
    target.tvMemberName = null;
    target.tvGroupName = null;
    target.tvGroupId = null;
    target.tvGroupMember = null;
    target.sbSetDefAddress = null;
    target.btnQuitGroup = null;
    target.ll_check_more_member = null;
    target.tvGroupMessageSetting = null;
    target.tvGroupDesc = null;
    target.groupSetting = null;
    target.layoutForMember = null;
    target.iv_groupName_arrow = null;
    target.iv_groupIntro_arrow = null;
    target.rlGourpQR = null;
    target.tvGroupNickname = null;
    target.rlGourpNickname = null;
  }
}
