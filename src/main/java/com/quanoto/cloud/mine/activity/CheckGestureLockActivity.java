/*
 * Unlocks with a gesture pattern drawn on GestureLockView. A pattern of at least four points is
 * hashed with MD5 and checked on the server. A match sets RESULT_OK, calls setCheckLockType(false)
 * and finishes. The switch link returns result code 1000 so the caller can offer the number
 * password instead. The forget link verifies the login password before opening
 * SetGestureLockActivity.
 */
package com.quanoto.cloud.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.mine.util.CheckLoginPswUtils;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.Md5Utils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.lock.GestureLockView;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 手势解锁界面
 *
 */
public class CheckGestureLockActivity extends BaseSwipeBackActivity implements View.OnClickListener{

	@Override
	protected int getContentViewLayoutId() {
		setStatusBar();
		return R.layout.activity_gesturelock;
	}

	@Bind(R.id.lockView)
	GestureLockView lockView;
	@Bind(R.id.tv_points)
	TextView tvPoints;
	@Bind(R.id.tv_errorMsg)
	TextView tv_errorMsg;
	@Bind(R.id.tv_forGetPsw)
	TextView tvForGetPsw;
	@Bind(R.id.tv_toImageLock)
	TextView tv_toImageLock;
	@Override
	protected void initViewsAndEvents(Bundle savedInstanceState) {
		setTitle("输入密码");
		tvPoints.setText("请输入密码");
		tvForGetPsw.setOnClickListener(this);
		tv_toImageLock.setOnClickListener(this);
		tv_toImageLock.setVisibility(View.VISIBLE);
		//密码明文
		lockView.setOnLockListener(new GestureLockView.LockListener() {
			@Override
			public void complete(String pwd) {
				if (pwd.length()<4){
					tv_errorMsg.setText("图案密码至少四位");
				}else {
					validateOldPsw(pwd);
				}

			}
		});
	}

	@Override
	protected void loadData() {
	}

	/**
	 * Both callbacks dismiss the progress dialog. On a failed or rejected check the screen stays
	 * open with an error message, so the user can draw again.
	 */
	public void validateOldPsw(String oldPsw){
		showProgressDialog("正在验证...", false);
		final String oldMd5Psw=Md5Utils.getMD5String(oldPsw);
		super.getHttpData(InterfaceMethod.USER_checkGesturePassword, new UploadUserInfoRequest(getUserName()).getCheckGesturePasswordRequest(oldMd5Psw, null),new ResponseCallback<Boolean>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				disMissProgress();
				showToast(e.getMessage());
				tv_errorMsg.setText("请输入正确的密码");
			}

			@Override
			public void onResponse(ResponseBean<Boolean> response, int id) {
				disMissProgress();
				if(!response.data){
					tv_errorMsg.setText("请输入正确的密码");
				}else {
					// The caller learns of success through RESULT_OK, and the lock type flag is
					// set to false, unlike the true set after other results.
					setResult(RESULT_OK);
					AppContext.getInstance().setCheckLockType(false);
					finish();
				}
			}
		});
	}

	/**
	 * Request code 0x03E9, which is 1001 in decimal.
	 */
	public static final int TO_SET_REQUEST=0x03E9;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch (requestCode){
				case TO_SET_REQUEST:
					//修改密码
					TurnToActivityUtils.turnToNormalActivity(this,SetGestureLockActivity.class);
					break;
				// Any other request code that returns RESULT_OK finishes this screen with
				// RESULT_OK and sets the lock type flag to true.
				default:
					setResult(RESULT_OK);
					AppContext.getInstance().setCheckLockType(true);
					finish();
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_toImageLock:
				// When isFirst is 0 a toast says no number password is set. Otherwise result code
				// 1000 is returned and the screen closes.
				if (getUserInfo().isFirst ==0){
					showToast("还未设置数字密码");
				}else {
					 setResult(1000);
						finish();
				}
				break;
			case R.id.tv_forGetPsw:
				// SetGestureLockActivity opens only if the dialog confirms the login password.
				CheckLoginPswUtils.showDialog(this, new CheckLoginPswUtils.OnCheckResultListener() {
					@Override
					public void checkResult(boolean isRight) {
						if(isRight) {
							TurnToActivityUtils.turnToNormalActivity(CheckGestureLockActivity.this,SetGestureLockActivity.class);
						}
					}
				});
				break;
		}
	}

	@Override
	public void onRightClick(View view) {
		finish();
	}
}
