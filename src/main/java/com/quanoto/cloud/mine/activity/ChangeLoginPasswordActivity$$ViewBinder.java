/*
 * Binds the old, new and confirm password fields and the change button of the login-password
 * screen to the activity's fields by id, casting each to EditText or Button. unbind nulls the same
 * four fields.
 */
package com.quanoto.cloud.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quanoto.cloud.R;

public class ChangeLoginPasswordActivity$$ViewBinder<T extends com.quanoto.cloud.mine.activity.ChangeLoginPasswordActivity> implements ButterKnife.ViewBinder<T> {
	  @Override
	  public void bind(ButterKnife.Finder finder, T target, Object source) {
	    View view = (View) finder.findRequiredView(source, R.id.edt_old, "field 'edtOld'");
	    target.edtOld = (EditText) finder.castView(view, R.id.edt_old, "field 'edtOld'");
	    View view1 = (View) finder.findRequiredView(source, R.id.edt_new, "field 'edtNew'");
	    target.edtNew = (EditText) finder.castView(view1, R.id.edt_new, "field 'edtNew'");
	    View view2 = (View) finder.findRequiredView(source, R.id.edt_newOk, "field 'edtNewOk'");
	    target.edtNewOk = (EditText) finder.castView(view2, R.id.edt_newOk, "field 'edtNewOk'");
	    View view3 = (View) finder.findRequiredView(source, R.id.btn_change, "field 'btnChange'");
	    target.btnChange = (Button) finder.castView(view3, R.id.btn_change, "field 'btnChange'");
	  }

	  /**
	   * Nulling the four fields drops the view references held by the activity; any use of them
	   * after this call sees null.
	   */
	  @Override
	  public void unbind(T target) {
	    target.edtOld = null;
	    target.edtNew = null;
	    target.edtNewOk = null;
	    target.btnChange = null;
	  }
	}
