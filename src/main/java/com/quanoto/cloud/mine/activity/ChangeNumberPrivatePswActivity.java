/*
 * Changes the numeric private password in three stages held in the field time. First the old
 * password is checked on the server, then the new one is typed twice, and finally it is sent
 * together with the verified old hash. Input comes from the custom number keyboard into
 * NumberPswEditText, whose finish callback onInputFinish dispatches by stage. After maxWorngCount
 * wrong old passwords, input is locked for waitTime seconds. The lock start is kept in preferences
 * so loadData can resume the countdown on a later launch. The forget link checks the login
 * password in a dialog before opening SetNumberPrivatePswActivity.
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
import com.quanoto.cloud.utils.NetUtil;
import com.quanoto.cloud.utils.PreferencesUtils;
import com.quanoto.cloud.utils.TimerUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CustomNumberKeyBoard;
import com.quanoto.cloud.view.NumberPswEditText;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 修改数字密码(旧密码)
 *
 */
public class ChangeNumberPrivatePswActivity extends BaseSwipeBackActivity implements NumberPswEditText.OnInputFinishListener,View.OnClickListener{
	/**
	 * Lockout length in seconds, shared by loadData and checkError; with 60 the message shows
	 * 60/60 = 1 minute.
	 */
	public static int waitTime=60;//秒
	/**
	 * Preferences key holding the System.currentTimeMillis() value at which the latest lockout
	 * began.
	 */
	public static String checkCountKey="validateOldPswCount";//验证密码

	@Override
	protected int getContentViewLayoutId() {
		setStatusBar();
		setResize();
		return R.layout.activity_old_number_psw;
	}
	//正确的旧密码(第一次验证密码时)
	String oldRightPsw;

	@Bind(R.id.tv_points)
	TextView tvPoints;
	@Bind(R.id.tv_errorMsg)
	TextView tvErrorMsg;
	@Bind(R.id.npet_numberPSW)
	NumberPswEditText npetNumberPSW;
	@Bind(R.id.tv_forGetPsw)
	TextView tvForGetPsw;
	@Bind(R.id.tv_toImageLock)
	TextView tv_toImageLock;
	@Bind(R.id.ckb_number)
	CustomNumberKeyBoard ckb_number;
	@Override
	protected void initViewsAndEvents(Bundle savedInstanceState) {
		setTitle("修改数字密码");
		tvPoints.setText("请输入旧数字密码");
		npetNumberPSW.setOnInputFinishListener(this);
		tvForGetPsw.setOnClickListener(this);
		tv_toImageLock.setVisibility(View.GONE);
		// Attaches the on-screen number keyboard to the password field, so the keyboard's key
		// presses fill it.
		ckb_number.setEditText(npetNumberPSW);
	}

	/**
	 *
	 * time=0为验证密码
	 * time=1为有输入第一次密码
	 * time=2为第二次输入确认密码
	 */
	int time;
	/**
	 * If the stored lock start is 20 s old, the elapsed time is 20000 < 60000, so input stays
	 * disabled, the minutes shown are 1 - 0 = 1, and the timer runs 60 - 20 = 40 s. With no key
	 * stored the default 0 makes the elapsed time huge, so input is enabled.
	 */
	@Override
	protected void loadData() {
		long lastTime=PreferencesUtils.getLong(checkCountKey,0);
		long nowTime=System.currentTimeMillis();
		// Holds the milliseconds elapsed since the lockout began, not the time remaining.
		long haiYouTime=nowTime-lastTime;
		if (haiYouTime<waitTime*1000){
			npetNumberPSW.setEnabled(false);
			tvErrorMsg.setText("已经输入错"+maxWorngCount+"次了,"+(waitTime/60-haiYouTime/1000/60)+"分钟后再试吧");
			TimerUtil util=new TimerUtil(npetNumberPSW,tvErrorMsg,(int)(waitTime-haiYouTime/1000));
			util.countDownNumberEdiText();
		}else {
			npetNumberPSW.setEnabled(true);
		}
	}




	/**
	 * When stage 2 gets a mismatch, the field is cleared but time stays 2, so the next entry is
	 * compared with the same firstPsw.
	 */
	@Override
	public void onInputFinish(String password) {
		if (time==0){
			validateOldPsw(password);
		}else if(time==1){
			firstPsw=password;
			time=2;
			npetNumberPSW.clear();
			tvPoints.setText("请再次输入密码");
		}else {
			if(!password.equals(firstPsw)){
				tvErrorMsg.setText("两次输入的密码不一致");
				npetNumberPSW.clear();
			}else {
				tvErrorMsg.setText("");
				setPsw(password);
			}
		}
	}

	public String firstPsw;

	/**
	 * Does nothing without a network connection. Otherwise it sends the MD5 of the new password
	 * along with oldRightPsw, the hash accepted by validateOldPsw, so that check must have
	 * succeeded first.
	 */
	public void setPsw(String psw){
		if(!NetUtil.isNetworkConnected(this)){
			showToast("网络连接失败，请检查您的网络");
			return;
		}
		final String md5Psw=Md5Utils.getMD5String(psw);
		super.getHttpData(InterfaceMethod.USER_updatePrivatePassword, new UploadUserInfoRequest(getUserName()).getCheckPrivatePasswordRequest(md5Psw, oldRightPsw),new ResponseCallback<Boolean>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				showToast(e.getMessage());
			}

			@Override
			public void onResponse(ResponseBean<Boolean> response, int id) {
				disMissProgress();
				// Boolean.TRUE.equals counts null data as a failure; on failure the stage stays at
				// 2.
				if(!Boolean.TRUE.equals(response.data)){
					showToast("设置失败");
				}else {
					showToast("设置成功");
					setResult(RESULT_OK);
					AppContext.getInstance().setCheckLockType(true);
					finish();
				}
			}
		});
	}


	/**
	 * The count lives only in this instance and returns to 0 once the limit is reached; only the
	 * stored timestamp outlives the activity.
	 */
	int validateOldPswCount;//输入旧密码的级数，达到最大则禁止输入
	int maxWorngCount=10;
	/**
	 * Sends the MD5 of the typed old password with null as the second argument. A network error
	 * resets to stage 0 without counting as a wrong try.
	 */
	public void validateOldPsw(String oldPsw){
		if(!NetUtil.isNetworkConnected(this)){
			showToast("网络连接失败，请检查您的网络");
			return;
		}
		final String oldMd5Psw=Md5Utils.getMD5String(oldPsw);
		super.getHttpData(InterfaceMethod.USER_checkPrivatePassword, new UploadUserInfoRequest(getUserName()).getCheckPrivatePasswordRequest(oldMd5Psw, null),new ResponseCallback<Boolean>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				time=0;
				npetNumberPSW.clear();
				showToast(e.getMessage());
			}

			@Override
			public void onResponse(ResponseBean<Boolean> response, int id) {
				if(Boolean.TRUE.equals(response.data)){
					// Keeps the accepted hash for setPsw and moves to stage 1, where the next
					// entry becomes firstPsw.
					oldRightPsw=oldMd5Psw;
					npetNumberPSW.clear();
					npetNumberPSW.setEnabled(true);
					time=1;
					tvPoints.setText("请输入新密码");
					tvErrorMsg.setText("");
				}else {
					checkError();
				}
			}
		});
	}

	/**
	 * On the 10th consecutive wrong password, the field is disabled, the lock start is stored, a
	 * 60 s countdown starts and the counter resets, so the next round counts again from 1.
	 */
	public void checkError(){
		time=0;
		npetNumberPSW.clear();
		validateOldPswCount++;
		tvErrorMsg.setText("第"+validateOldPswCount+"次密码输入错误");
		if(validateOldPswCount==maxWorngCount) {
			hideSoftInput(npetNumberPSW.getWindowToken());
			npetNumberPSW.setEnabled(false);
			tvErrorMsg.setText("已经输入错" + maxWorngCount + "次了," + waitTime / 60 + "分钟后再试吧");
			//记录开始时间
			PreferencesUtils.putLong(checkCountKey, System.currentTimeMillis());
			TimerUtil util = new TimerUtil(npetNumberPSW, tvErrorMsg, waitTime);
			util.countDownNumberEdiText();
			//计数器清零
			validateOldPswCount = 0;
		}
	}

	/**
	 * Request code 0x03E9, which is 1001 in decimal. A RESULT_OK for it opens
	 * SetNumberPrivatePswActivity; other request codes are ignored.
	 */
	public static final int TO_SET_REQUEST=0x03E9;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			switch (requestCode){
				case TO_SET_REQUEST:
					TurnToActivityUtils.turnToNormalActivity(this,SetNumberPrivatePswActivity.class);
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_forGetPsw:
				// The set-password screen opens only when the dialog reports the login password as
				// correct.
				CheckLoginPswUtils.showDialog(this, new CheckLoginPswUtils.OnCheckResultListener() {
					@Override
					public void checkResult(boolean isRight) {
						if(isRight){
							TurnToActivityUtils.turnToNormalActivity(ChangeNumberPrivatePswActivity.this,SetNumberPrivatePswActivity.class);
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
