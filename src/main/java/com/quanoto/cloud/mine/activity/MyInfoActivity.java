/*
 * Shows the signed-in user's header image, nickname, account mobile and birthday, and lets the
 * user change the image, nickname and birthday or open the QR card screen. Values are read from
 * the user info held by AppContext; each edit goes either to another screen or to a server call
 * whose response replaces that stored user info, after which the matching row is redrawn from it.
 * The date picker is built in loadData and only shown on a birthday click, so it must exist before
 * that click. Header and nickname changes set RESULT_OK for the calling screen.
 */
package com.quanoto.cloud.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CircleImageView;
import com.quanoto.cloud.view.PersonalItemView;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;

import okhttp3.Call;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * 文件描述: 我的信息页面
 */

public class MyInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the photo pick apart from the nickname
     * edit.
     */
    public static final int ACTIVITY_REQUEST_SELECT_PHOTO = 1002;
    public static final int ACTIVITY_EDITNICKNAME = 1003;
    @Bind(R.id.piv_Account)
    PersonalItemView piv_Account;
    @Bind(R.id.img_header)
    CircleImageView img_header;
    @Bind(R.id.piv_changeBirthday)
    PersonalItemView piv_changeBirthday;
    @Bind(R.id.piv_qr)
    PersonalItemView piv_qr;
    /**
     * Not bound by annotation; initViewsAndEvents looks it up with findViewById and attaches the
     * click listener.
     */
    PersonalItemView piv_changeNickName;
    /**
     * Created in loadData and shown by the birthday click; its handler passes the chosen date to
     * updateBirthday.
     */
    TimeSelector timeSelector;

    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_myinfo;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("个人信息");
        findViewById(R.id.ll_chooseHeader).setOnClickListener(this);
        piv_changeNickName = (PersonalItemView) findViewById(R.id.piv_changeNickName);
        piv_changeNickName.setOnClickListener(this);
        piv_Account.setRightText(getUserInfo().getMobile());
        piv_changeBirthday.setOnClickListener(this);
        piv_qr.setOnClickListener(this);
        setImg_header();
        setPiv_changeNickName();
        setBirthday();
    }

    @Override
    protected void loadData() {
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked text is turned into epoch milliseconds and sent as a decimal string,
                // the same form setBirthday parses back.
                String birthDay = "" + TimeUtils.getTimeInMillis(time);
                updateBirthday(birthDay);
            }
        }, "1900-01-01 00:00", "2017-12-31 00:00");
        // YMD mode limits the picker to year, month and day.
        timeSelector.setMode(TimeSelector.MODE.YMD);
    }

    /**
     * The birthday is stored as an epoch-millis string; a value that StringUtil.isNotNull accepts
     * is shown as yyyy-MM-dd, an unparsable one is only logged and leaves the row's previous text,
     * and any other value shows the not-set placeholder.
     */
    public void setBirthday() {
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        if (StringUtil.isNotNull(userInfo.birthday)) {
            try {
                long birthday = Long.parseLong(userInfo.birthday);
                piv_changeBirthday.setRightText(TimeUtils.timeFormat(birthday, "yyyy-MM-dd"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            piv_changeBirthday.setRightText("未设置");
        }
    }


    /**
     * Reloads the circular image from the stored portrait, so calling it after setUserInfo shows a
     * newly uploaded picture.
     */
    public void setImg_header() {
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        AppContext.getInstance().disPlayImage(this, userInfo.portrait, img_header);
    }


    public void setPiv_changeNickName() {
        piv_changeNickName.setRightText(AppContext.getInstance().getUserInfo().nickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chooseHeader:
                // The picked image comes back through onActivityResult under
                // ACTIVITY_REQUEST_SELECT_PHOTO.
                Album.startAlbumWithCrop(MyInfoActivity.this, null, ACTIVITY_REQUEST_SELECT_PHOTO);
                break;
            case R.id.piv_changeNickName:
                // On RESULT_OK this screen only redraws the row from stored user info, with no
                // server call of its own.
                TurnToActivityUtils.turnToNormalActivityF(this, EditMyNickNameActivity.class, ACTIVITY_EDITNICKNAME);
                break;

            case R.id.piv_changeBirthday:
                timeSelector.show();
                break;
            case R.id.piv_qr:
                QrActivity.startActivity(this);
            default:
                break;
        }
    }


    /**
     * 修改生日
     *
     * @param birthday
     */
    public void updateBirthday(String birthday) {
        showProgressDialog("正在修改...");
        // Sends only the birthday millis for the current user; the progress dialog is dismissed on
        // both error and response.
        getHttpData(InterfaceMethod.USER_update, new UploadUserInfoRequest(getUserName()).getBirthdayRequest(birthday), new ResponseCallback<UserInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
                disMissProgress();
            }

            @Override
            public void onResponse(ResponseBean<UserInfo> response, int id) {
                disMissProgress();
                // A response without data dismisses the dialog but keeps the old user info and
                // shows no message.
                if (response.data != null) {
                    showToast("修改成功");
                    AppContext.getInstance().setUserInfo(response.data);
                    setBirthday();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_SELECT_PHOTO:
                    ArrayList<String> hasChoosePath = Album.parseResult(intentData);
                    // Only the first picked path is uploaded.
                    if (hasChoosePath != null && hasChoosePath.size() > 0) {
                        String path = hasChoosePath.get(0);
                        // NO_WRAP keeps the Base64 text on one line with no line breaks.
                        String imageData = Base64.encodeToString(FileUtils.getBytes(path), Base64.NO_WRAP);//转Base64字符串
                        // The upload name is the current millis followed by what getFileSuff
                        // returns for the picked path, so two uploads get distinct names unless
                        // made in the same millisecond.
                        upLoadFile(System.currentTimeMillis() + FileUtils.getFileSuff(path), imageData);
                    }
                    break;
                case ACTIVITY_EDITNICKNAME:
                    setPiv_changeNickName();
                    // Reports the change to whoever started this screen.
                    setResult(RESULT_OK);
                    break;
            }
        }
    }

    
    /**
     * Posts the Base64 image under fileName; on a response with data the returned user info
     * becomes the stored one and the header image reloads from it.
     */
    public void upLoadFile(String fileName, String imgData) {
        showProgressDialog("正在上传...");
        getHttpData(InterfaceMethod.USER_uploadUserPortrait, new UploadUserInfoRequest(AppContext.getInstance().getUsername()).getUpLoadHeaderRequest(fileName, imgData), new ResponseCallback<UserInfo>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
                disMissProgress();
            }

            @Override
            public void onResponse(ResponseBean<UserInfo> response, int id) {
                disMissProgress();
                if (response.data != null) {
                    setResult(RESULT_OK);
                    AppContext.getInstance().setUserInfo(response.data);
                    setImg_header();
                    showToast("修改成功");
                }
            }
        });
    }

}
