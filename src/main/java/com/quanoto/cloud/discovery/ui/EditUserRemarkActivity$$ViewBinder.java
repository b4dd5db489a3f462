/*
 * Binds the three views an EditUserRemarkActivity needs from its layout and later clears them.
 * bind looks up each required id through the finder and casts it to the field's type. unbind sets
 * the same three fields back to null.
 */
package com.quanoto.cloud.discovery.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class EditUserRemarkActivity$$ViewBinder<T extends EditUserRemarkActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView is used for every id, so the layout must contain toolbar, cet_nickName
        // and tv_tips.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.cet_nickName, "field 'cetNickName'");
        target.cetNickName = finder.castView(view, R.id.cet_nickName, "field 'cetNickName'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
        target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to its views once they are unbound.
        target.toolbar = null;
        target.cetNickName = null;
        target.tvTips = null;
    }
}
