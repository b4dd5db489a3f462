package com.quanoto.cloud.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

/**
 * Binds the recyFile field of ChatFileFragment to the view with ID recy_file in the given source,
 * and clears the field again on unbind.
 */
public class ChatFileFragment$$ViewBinder<T extends ChatFileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the layout has no recy_file view.
    view = (View) finder.findRequiredView(source, R.id.recy_file, "field 'recyFile'");
    target.recyFile = (RecyclerView) finder.castView(view, R.id.recy_file, "field 'recyFile'");
  }

  @Override
  public void unbind(T target) {
    target.recyFile = null;
  }
}
