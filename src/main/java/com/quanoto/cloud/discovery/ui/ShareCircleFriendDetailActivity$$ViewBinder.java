/*
 * Binds the friend-detail screen's views into the activity's fields and routes its clicks to the
 * activity. bind looks up each required view by resource id through the ButterKnife finder and
 * casts it into the matching target field. For the avatar, the send-message button and the
 * share-circle row, it also attaches a debouncing listener that forwards to target.onClick. unbind
 * nulls the same eleven fields so the activity no longer holds the views, but it leaves the click
 * listeners in place. bind must run before the activity touches any of these fields.
 */
package com.quanoto.cloud.discovery.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class ShareCircleFriendDetailActivity$$ViewBinder<T extends ShareCircleFriendDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // view is found and before the variable is reassigned.
    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so a renamed
    // or removed view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_shareCircleFriendDetail_avatar, "field 'ivShareCircleFriendDetailAvatar' and method 'onClick'");
    target.ivShareCircleFriendDetailAvatar = finder.castView(view, R.id.iv_shareCircleFriendDetail_avatar, "field 'ivShareCircleFriendDetailAvatar'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, which keeps a double tap from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tv_nickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tv_nickNameLocal, "field 'tv_nickNameLocal'");
    target.tv_nickNameLocal = finder.castView(view, R.id.tv_nickNameLocal, "field 'tv_nickNameLocal'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.ll_shareCircle_imageLayout, "field 'llShareCircleImageLayout'");
    target.llShareCircleImageLayout = finder.castView(view, R.id.ll_shareCircle_imageLayout, "field 'llShareCircleImageLayout'");
    view = finder.findRequiredView(source, R.id.btn_sendMessage, "field 'btnSendMessage' and method 'onClick'");
    target.btnSendMessage = finder.castView(view, R.id.btn_sendMessage, "field 'btnSendMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_star, "field 'ivStar'");
    target.ivStar = finder.castView(view, R.id.iv_star, "field 'ivStar'");
    // The share-circle row's field is a RelativeLayout even though its id and name suggest a
    // linear layout; castView follows the field's declared type.
    view = finder.findRequiredView(source, R.id.ll_shareCircle, "field 'llShareCircle' and method 'onClick'");
    target.llShareCircle = finder.castView(view, R.id.ll_shareCircle, "field 'llShareCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_share_circle_friend_detail, "field 'activityShareCircleFriendDetail'");
    target.activityShareCircleFriendDetail = finder.castView(view, R.id.activity_share_circle_friend_detail, "field 'activityShareCircleFriendDetail'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the views themselves and their listeners are
    // left untouched.
    target.toolbar = null;
    target.ivShareCircleFriendDetailAvatar = null;
    target.tvNickName = null;
    target.tv_nickNameLocal = null;
    target.tvBirthday = null;
    target.tvAccount = null;
    target.llShareCircleImageLayout = null;
    target.btnSendMessage = null;
    target.ivStar = null;
    target.llShareCircle = null;
    target.activityShareCircleFriendDetail = null;
  }
}
