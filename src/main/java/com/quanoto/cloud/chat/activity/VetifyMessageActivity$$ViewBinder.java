/*
 * Connects VetifyMessageActivity to its layout: bind finds each required view by id in the source,
 * casts it to CustomerToolbar or RecyclerView and stores it on the target. unbind sets both fields
 * back to null.
 */
package com.quanoto.cloud.chat.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.CustomerToolbar;

public class VetifyMessageActivity$$ViewBinder<T extends VetifyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (CustomerToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recy_vetify, "field 'recyVetify'");
    target.recyVetify = (RecyclerView) finder.castView(view, R.id.recy_vetify, "field 'recyVetify'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyVetify = null;
  }
}
