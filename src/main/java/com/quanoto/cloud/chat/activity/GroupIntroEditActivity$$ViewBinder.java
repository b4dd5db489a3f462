/*
 * Finds the edit box, toolbar and tips text of the group-intro edit screen in the given source,
 * and stores each one in the matching field of the target activity. Each quoted field description
 * is the text the finder reports for that lookup.
 */
package com.quanoto.cloud.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class GroupIntroEditActivity$$ViewBinder<T extends GroupIntroEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_group_intro, "field 'editGroupIntro'");
    target.editGroupIntro = finder.castView(view, R.id.edit_group_intro, "field 'editGroupIntro'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
  }

  /**
   * Sets the same three fields back to null. After this the activity no longer holds the views.
   */
  @Override
  public void unbind(T target) {
    target.editGroupIntro = null;
    target.toolbar = null;
    target.tvTips = null;
  }
}
