/*
 * Connects ChatFriendDetailActivity's annotated fields and click handlers to the views in its
 * inflated layout. bind looks up each view by resource id, casts it to the field's declared type
 * and stores it on the target, then wraps the activity's onClick methods in debouncing listeners.
 * unbind clears those fields again.
 */
package com.quanoto.cloud.chat.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;
import com.quanoto.cloud.view.ShareCircleImageView;

public class ChatFriendDetailActivity$$ViewBinder<T extends ChatFriendDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // layout missing any of these views breaks binding at once instead of leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = (ShareCircleImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap on the avatar opens only one preview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_nickName, "field 'tvNickName'");
    target.tvNickName = (TextView) finder.castView(view, R.id.tv_nickName, "field 'tvNickName'");
    view = (View) finder.findRequiredView(source, R.id.ll_myTalkFiles, "field 'llMyTalkFiles' and method 'onClick'");
    target.llMyTalkFiles = (LinearLayout) finder.castView(view, R.id.ll_myTalkFiles, "field 'llMyTalkFiles'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_clearTalkHistory, "field 'llClearTalkHistory' and method 'onClick'");
    target.llClearTalkHistory = (LinearLayout) finder.castView(view, R.id.ll_clearTalkHistory, "field 'llClearTalkHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = (Button) finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The delete button goes to the no-argument onClick overload. The other clickable views
        // share onClick(View), which switches on the view id.
        target.onClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.switch_messageNotShow, "field 'switchMessageNotShow'");
    target.switchMessageNotShow = (SwitchCompat) finder.castView(view, R.id.switch_messageNotShow, "field 'switchMessageNotShow'");
    // ll_messageNotShow has no field; only its click handler is attached, and that handler toggles
    // the switch bound just above.
    view = (View) finder.findRequiredView(source, R.id.ll_messageNotShow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are reset here. Listeners stay attached to the views, and each listener still
    // holds the target.
    target.toolbar = null;
    target.ivAvatar = null;
    target.tvNickName = null;
    target.llMyTalkFiles = null;
    target.llClearTalkHistory = null;
    target.btnDelete = null;
    target.switchMessageNotShow = null;
  }
}
