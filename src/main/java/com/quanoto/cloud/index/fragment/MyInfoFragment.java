/*
 * Drives the personal page: it shows the current user's nickname, avatar, storage use, sign-in
 * state and auto-backup state, all read from the AppContext singleton, and sends taps on the
 * page's entries to other activities. The user info is fetched again from the server by user name
 * on resume, when the fragment is shown again, and after a sign-in. Each successful fetch replaces
 * the stored UserInfo and redraws every field through initUserData. Views are bound by annotation,
 * and initViewsAndEvents also captures the hosting MainActivity, so it must run before the click
 * handlers and setters use either.
 */
package com.quanoto.cloud.index.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.app.MainActivity;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.activity.BackupsAlbumActivity;
import com.quanoto.cloud.mine.activity.FeedBackActivity;
import com.quanoto.cloud.mine.activity.MyInfoActivity;
import com.quanoto.cloud.mine.activity.SettingActivity;
import com.quanoto.cloud.mine.activity.TelephoneBookActivity;
import com.quanoto.cloud.mine.activity.TrashCanActivity;
import com.quanoto.cloud.mine.bean.QianDaoResultBean;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.DialogUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CircleImageView;
import com.quanoto.cloud.view.PersonalItemView;
import com.quanoto.cloud.view.SwitchButton;
import com.quanoto.cloud.zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

/**
 * 个人主页
 */
public class MyInfoFragment extends BaseLazyMainFragment implements View.OnClickListener {
  /**
   * Request codes for activities started for a result; onActivityResult switches on them to decide
   * which part of the page to redraw.
   */
  private static final int TO_BACKUPS_REQUEST = 1001;
  private static final int TO_MYACCOUNT_REQUEST = 1002;
  @Bind(R.id.prv_backupsAlbun)
  PersonalItemView prv_backupsAlbun;
  @Bind(R.id.btn_qianDao)
  Button btn_qianDao;
  @Bind(R.id.tv_nickName)
  TextView tv_nickName;
  @Bind(R.id.tv_capacity)
  TextView tv_capacity;
  @Bind(R.id.progressBar3)
  ProgressBar progressBar3;
  @Bind(R.id.img_header)
  CircleImageView img_header;
  @Bind(R.id.sb_wifiLock)
  SwitchButton sb_wifiLock;
  @Bind(R.id.tv_countAdd)
  TextView tv_countAdd;
  /**
   * Set in initViewsAndEvents and used as the context for the navigation branches of onClick that
   * pass no request code.
   */
  MainActivity mainActivity;

  public static MyInfoFragment newInstance() {
    Bundle args = new Bundle();
    MyInfoFragment fragment = new MyInfoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getContentViewLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override
  protected void initLazyView(@Nullable Bundle savedInstanceState) {

  }

  @Override
  protected void initViewsAndEvents() {
    // The cast assumes MainActivity as the host; any other host throws ClassCastException here.
    mainActivity = (MainActivity) getActivity();
    mainActivity.setToolBarGone(true);
    findViewById(R.id.ll_myInfo).setOnClickListener(this);
    prv_backupsAlbun.setOnClickListener(this);
    findViewById(R.id.piv_phone_book).setOnClickListener(this);
    findViewById(R.id.piv_saoyisao).setOnClickListener(this);
    findViewById(R.id.piv_setting).setOnClickListener(this);
    findViewById(R.id.piv_feedBack).setOnClickListener(this);
    findViewById(R.id.piv_trashCan).setOnClickListener(this);
    btn_qianDao.setOnClickListener(this);
    // The switch first mirrors the stored Wi-Fi flag, then the listener keeps view and stored flag
    // in step: each toggle redraws the switch and writes the new value back to AppContext.
    sb_wifiLock.toggleSwitch(AppContext.getInstance().isWifiOpenLcok());
    sb_wifiLock.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
      @Override
      public void toggleToOn(SwitchButton view) {
        view.toggleSwitch(true);
        AppContext.getInstance().setWifiOpenLcok(true);
      }

      @Override
      public void toggleToOff(SwitchButton view) {
        view.toggleSwitch(false);
        AppContext.getInstance().setWifiOpenLcok(false);
      }
    });
    initUserData();
  }

  @Override
  protected void loadData() {

  }

  /**
   * 更新页面显示
   */
  public void initUserData() {
    // Each setter reads UserInfo afresh and does nothing when it is null, so with no user cached
    // the page stays as laid out; the backup label follows the auto-backup flag, not UserInfo.
    setTv_nickName();
    setTv_capacity();
    setImg_header();
    setBtn_qianDao();
    prv_backupsAlbun.setRightText(AppContext.getInstance().isAutoBackUpMedia() ? "已开启" : "未开启");
  }

  public void setBtn_qianDao() {
    UserInfo userInfo = AppContext.getInstance().getUserInfo();
    if (userInfo != null) {
      // isSign 1 shows 已签到 and disables the button; only 0 enables it, so any other value shows 签到
      // yet stays disabled.
      btn_qianDao.setText(userInfo.isSign == 1 ? "已签到" : "签到");
      btn_qianDao.setEnabled(userInfo.isSign == 0);
    }
  }

  public void setImg_header() {
    UserInfo userInfo = AppContext.getInstance().getUserInfo();
    if (userInfo != null) {
      AppContext.getInstance().disPlayImage(this, userInfo.portrait, img_header);
    }
  }

  public void setTv_capacity() {
    UserInfo userInfo = AppContext.getInstance().getUserInfo();
    if (userInfo != null) {
      // Byte counts are scaled to gigabytes and passed through StringUtil.getDoubleTwo, and the
      // percent is taken from those processed figures. Example with values that need no rounding:
      // 536870912 used of 10737418240 gives 0.5 and 10.0, progress 5.0, the bar set to 5 and the
      // label 容量(0.5G/10.0G 5.0%).
      double capacityUsed = Double.parseDouble(StringUtil.getDoubleTwo(userInfo.capacityUsed / 1024 / 1024 / 1024.0));
      double capacityMax = Double.parseDouble(StringUtil.getDoubleTwo(userInfo.capacityMax / 1024 / 1024 / 1024.0));
      double progress = Double.parseDouble(StringUtil.getDoubleTwo(((capacityUsed) * 100) / capacityMax));
      // Usage under 1 percent still shows a 1 percent sliver instead of an empty bar; otherwise
      // the cast drops the fraction, so 37.8 shows as 37.
      if (progress < 1) {
        progressBar3.setProgress(1);
      } else {
        progressBar3.setProgress((int) progress);
      }
      tv_capacity.setText("容量(" + capacityUsed + "G/" + capacityMax + "G " + progress
              + "%)");
    }
  }

  public void setTv_nickName() {
    UserInfo userInfo = AppContext.getInstance().getUserInfo();
    if (userInfo != null) {
      tv_nickName.setText(userInfo.nickName);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK triggers a redraw. The phone book entry is also started with
    // TO_BACKUPS_REQUEST, so its OK result refreshes the backup label.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case TO_BACKUPS_REQUEST:
          prv_backupsAlbun.setRightText(AppContext.getInstance().isAutoBackUpMedia() ? "已开启" : "未开启");
          break;
        // Returning from the account page redraws just nickname and avatar; the server refresh in
        // onResume still runs afterwards.
        case TO_MYACCOUNT_REQUEST:
          setTv_nickName();
          setImg_header();
          break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_myInfo:// 个人信息
        // The first three entries start through the fragment with a request code so results come
        // back to onActivityResult; the rest start through mainActivity with no request code.
        TurnToActivityUtils.turnToNormalActivityFF(this, MyInfoActivity.class, TO_MYACCOUNT_REQUEST);
        break;
      case R.id.btn_qianDao:// 签到
        qianDao();
        break;
      case R.id.prv_backupsAlbun:// 备份设置
        TurnToActivityUtils.turnToNormalActivityFF(this, BackupsAlbumActivity.class, TO_BACKUPS_REQUEST);
        break;
      case R.id.piv_phone_book:// 通讯录
        TurnToActivityUtils.turnToNormalActivityFF(this, TelephoneBookActivity.class, TO_BACKUPS_REQUEST);
        break;
      case R.id.piv_saoyisao:// 扫一扫
        TurnToActivityUtils.turnToNormalActivity(mainActivity, CaptureActivity.class);
        break;
      case R.id.piv_trashCan:// 回收站
        TurnToActivityUtils.turnToNormalActivity(mainActivity, TrashCanActivity.class);
        break;
      case R.id.piv_setting:// 设置
        TurnToActivityUtils.turnToNormalActivity(mainActivity, SettingActivity.class);
        break;
      case R.id.piv_feedBack:// 意见反馈
        TurnToActivityUtils.turnToNormalActivity(mainActivity, FeedBackActivity.class);
        break;
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes from the server each time the page resumes, but only once a user is cached.
    if (getUserInfo() != null) {
      upDateUserInfo(getUploadUserInfoRequest());
    }
  }

  /**
   * 签到
   */
  public void qianDao() {
    // The progress dialog is dismissed in both callbacks; on error the exception message is shown
    // as a toast.
    showProgressDialog("正在签到...");
    getHttpData(InterfaceMethod.USER_sign, new UploadUserInfoRequest(getUserName()), new ResponseCallback<QianDaoResultBean>() {
      @Override
      public void onError(Call call, Exception e, int id) {
        showToast(e.getMessage());
        disMissProgress();
      }

      @Override
      public void onResponse(ResponseBean<QianDaoResultBean> response, int id) {
        disMissProgress();
        // The refetch is issued before the local edits below; its later initUserData redraws with
        // the server's isSign.
        upDateUserInfo(getUploadUserInfoRequest());
        if (response.data != null) {
          // Any non-null data counts as signed: isSign is set to 1 locally so setBtn_qianDao
          // disables the button at once, and a message that StringUtil.isNotNull rejects falls
          // back to the already-signed text.
          String message = StringUtil.isNotNull(response.data.message) ? response.data.message : "已经签过到了，明天再来吧";
          getUserInfo().isSign = 1;
          DialogUtils.getDialogDefault(getActivity(), "知道了", null, "签到提示", message, null);
          setBtn_qianDao();
          // A positive reward size in bytes is shown in whole megabytes by integer division, so
          // 52428800 becomes +50M and anything under 1048576 shows +0M. The old animation is
          // cleared before the new one starts.
          if (response.data.size > 0) {
            long sizeM = response.data.size / 1024 / 1024;
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.my_bottom_up_alpha);
            tv_countAdd.clearAnimation();
            tv_countAdd.setAnimation(animation);
            animation.start();
            tv_countAdd.setText("+" + sizeM + "M");
            tv_countAdd.setVisibility(View.VISIBLE);
          }
        }

      }
    });
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Runs when the host shows this fragment again after hiding it, refetching so the page
    // reflects changes made elsewhere.
    if (!hidden) {
      upDateUserInfo(getUploadUserInfoRequest());
    }
  }

  /**
   * 更新用户信息
   */
  public void upDateUserInfo(UploadUserInfoRequest uploadUserInfoRequest) {
    // A request without a user name sends nothing. Errors are only printed, leaving the previous
    // UserInfo and page in place. A response with data replaces the shared UserInfo in AppContext
    // before the whole page is redrawn.
    if (uploadUserInfoRequest.userName != null) {
      getHttpData(InterfaceMethod.USER_findByUserName, uploadUserInfoRequest, new ResponseCallback<UserInfo>() {
        @Override
        public void onError(Call call, Exception e, int id) {
          e.printStackTrace();
        }

        @Override
        public void onResponse(ResponseBean<UserInfo> response, int id) {
          if (response.data != null) {
            AppContext.getInstance().setUserInfo(response.data);
            initUserData();
          }
        }
      });
    }
  }
}
