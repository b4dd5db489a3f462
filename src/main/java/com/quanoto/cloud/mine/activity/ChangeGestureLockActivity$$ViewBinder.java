/*
 * Binds the five views of the gesture-pattern change screen to the activity's fields and clears
 * them again. bind looks each view up by its id in source and casts it to the field's type. unbind
 * sets the same five fields back to null.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;
import com.quanoto.cloud.view.lock.GestureLockView;

public class ChangeGestureLockActivity$$ViewBinder<T extends com.quanoto.cloud.mine.activity.ChangeGestureLockActivity> implements ButterKnife.ViewBinder<T> {
	  @Override
	  public void bind(ButterKnife.Finder finder, T target, Object source) {
	    // findRequiredView fails with the quoted field description when the id is missing from
	    // source, so a layout lacking any of these five ids stops binding at that view.
	    View view = (View) finder.findRequiredView(source, R.id.lockView, "field 'lockView'");
	    target.lockView = (GestureLockView) finder.castView(view, R.id.lockView, "field 'lockView'");
	    View view1 = (View) finder.findRequiredView(source, R.id.tv_points, "field 'tv_points'");
	    target.tv_points = (TextView) finder.castView(view1, R.id.tv_points, "field 'tv_points'");
	    View view2 = (View) finder.findRequiredView(source, R.id.tv_errorMsg, "field 'tv_errorMsg'");
	    target.tv_errorMsg = (TextView) finder.castView(view2, R.id.tv_errorMsg, "field 'tv_errorMsg'");
	    View view3 = (View) finder.findRequiredView(source, R.id.tv_forGetPsw, "field 'tvForGetPsw'");
	    target.tvForGetPsw = (TextView) finder.castView(view3, R.id.tv_forGetPsw, "field 'tvForGetPsw'");
	    View view4 = (View) finder.findRequiredView(source, R.id.tv_toImageLock, "field 'tv_toImageLock'");
	    target.tv_toImageLock = (TextView) finder.castView(view4, R.id.tv_toImageLock, "field 'tv_toImageLock'");
	  }

	  @Override
	  public void unbind(T target) {
	    target.lockView = null;
	    target.tv_points = null;
	    target.tv_errorMsg = null;
	    target.tvForGetPsw = null;
	    target.tv_toImageLock = null;
	  }
	}
