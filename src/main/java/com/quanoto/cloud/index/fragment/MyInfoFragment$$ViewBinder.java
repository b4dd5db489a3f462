/*
 * Connects MyInfoFragment's view fields to its inflated layout. bind looks up each of eight layout
 * ids in source through the ButterKnife finder, casts the view to the field's declared type and
 * stores it on target. unbind clears the same eight fields. bind has to run before the fragment
 * touches any of these fields, and after unbind they are null again.
 */
package com.quanoto.cloud.index.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CircleImageView;
import com.quanoto.cloud.view.PersonalItemView;
import com.quanoto.cloud.view.SwitchButton;

public class MyInfoFragment$$ViewBinder<T extends MyInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is absent, and
   * castView fails the same way when the view has another type, so a layout change shows up here
   * rather than as a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prv_backupsAlbun, "field 'prv_backupsAlbun'");
    target.prv_backupsAlbun = (PersonalItemView) finder.castView(view, R.id.prv_backupsAlbun, "field 'prv_backupsAlbun'");
    view = finder.findRequiredView(source, R.id.btn_qianDao, "field 'btn_qianDao'");
    target.btn_qianDao = (Button) finder.castView(view, R.id.btn_qianDao, "field 'btn_qianDao'");
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tv_nickName'");
    target.tv_nickName = (TextView) finder.castView(view, R.id.tv_nickName, "field 'tv_nickName'");
    view = finder.findRequiredView(source, R.id.tv_capacity, "field 'tv_capacity'");
    target.tv_capacity = (TextView) finder.castView(view, R.id.tv_capacity, "field 'tv_capacity'");
    view = finder.findRequiredView(source, R.id.progressBar3, "field 'progressBar3'");
    target.progressBar3 = (ProgressBar) finder.castView(view, R.id.progressBar3, "field 'progressBar3'");
    view = finder.findRequiredView(source, R.id.img_header, "field 'img_header'");
    target.img_header = (CircleImageView) finder.castView(view, R.id.img_header, "field 'img_header'");
    view = finder.findRequiredView(source, R.id.sb_wifiLock, "field 'sb_wifiLock'");
    target.sb_wifiLock = (SwitchButton) finder.castView(view, R.id.sb_wifiLock, "field 'sb_wifiLock'");
    view = finder.findRequiredView(source, R.id.tv_countAdd, "field 'tv_countAdd'");
    target.tv_countAdd = (TextView) finder.castView(view, R.id.tv_countAdd, "field 'tv_countAdd'");
  }

  /**
   * Dropping the references lets the old view hierarchy be collected while the fragment object
   * itself lives on.
   */
  @Override public void unbind(T target) {
    target.prv_backupsAlbun = null;
    target.btn_qianDao = null;
    target.tv_nickName = null;
    target.tv_capacity = null;
    target.progressBar3 = null;
    target.img_header = null;
    target.sb_wifiLock = null;
    target.tv_countAdd = null;
  }
}
