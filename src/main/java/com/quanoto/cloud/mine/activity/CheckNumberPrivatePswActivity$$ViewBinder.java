/*
 * Connects CheckNumberPrivatePswActivity to its layout for ButterKnife. bind looks up six required
 * views by id in the source and casts each one into the matching field of the target. unbind sets
 * those same six fields back to null so the activity no longer holds the views.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class CheckNumberPrivatePswActivity$$ViewBinder<T extends CheckNumberPrivatePswActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the bound view
    // tree, so every one of these six ids must be present.
    view = finder.findRequiredView(source, R.id.tv_points, "field 'tvPoints'");
    target.tvPoints = finder.castView(view, R.id.tv_points, "field 'tvPoints'");
    view = finder.findRequiredView(source, R.id.tv_errorMsg, "field 'tvErrorMsg'");
    target.tvErrorMsg = finder.castView(view, R.id.tv_errorMsg, "field 'tvErrorMsg'");
    view = finder.findRequiredView(source, R.id.npet_numberPSW, "field 'npetNumberPSW'");
    target.npetNumberPSW = finder.castView(view, R.id.npet_numberPSW, "field 'npetNumberPSW'");
    view = finder.findRequiredView(source, R.id.tv_forGetPsw, "field 'tvForGetPsw'");
    target.tvForGetPsw = finder.castView(view, R.id.tv_forGetPsw, "field 'tvForGetPsw'");
    view = finder.findRequiredView(source, R.id.tv_toImageLock, "field 'tv_toImageLock'");
    target.tv_toImageLock = finder.castView(view, R.id.tv_toImageLock, "field 'tv_toImageLock'");
    view = finder.findRequiredView(source, R.id.ckb_number, "field 'ckb_number'");
    target.ckb_number = finder.castView(view, R.id.ckb_number, "field 'ckb_number'");
  }

  @Override public void unbind(T target) {
    target.tvPoints = null;
    target.tvErrorMsg = null;
    target.npetNumberPSW = null;
    target.tvForGetPsw = null;
    target.tv_toImageLock = null;
    target.ckb_number = null;
  }
}
