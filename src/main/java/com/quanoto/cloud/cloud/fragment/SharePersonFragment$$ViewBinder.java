/*
 * Binds the recy_share_person RecyclerView of a SharePersonFragment layout to its recySharePerson
 * field, failing through findRequiredView if the layout lacks it, and clears that field again in
 * unbind.
 */
package com.quanoto.cloud.cloud.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class SharePersonFragment$$ViewBinder<T extends SharePersonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recy_share_person, "field 'recySharePerson'");
    target.recySharePerson = finder.castView(view, R.id.recy_share_person, "field 'recySharePerson'");
  }

  @Override public void unbind(T target) {
    target.recySharePerson = null;
  }
}
