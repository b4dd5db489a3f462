/*
 * Second registration step: collects an avatar, a nickname, a password and a birthday, then
 * submits them with the mobile number verified in step one. The RegisterBean from the intent
 * supplies that number. The album picker returns the avatar path through onActivityResult, and the
 * TimeSelector callback fills birthDay. Each change to the avatar, nickname or password re-runs
 * checkButtonSatas, which enables the submit button only when all three are set. A click on that
 * button Base64-encodes the avatar file and calls register, which on success opens the login
 * screen with the number and closes this one.
 */
package com.quanoto.cloud.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnTextChanged;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.album.util.AlbumUtils;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.bean.RegisterBean;
import com.quanoto.cloud.mine.request.UploadUserInfoRequest;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.StringUtil;
import com.quanoto.cloud.utils.TimeUtils;
import com.quanoto.cloud.utils.TurnToActivityUtils;
import com.quanoto.cloud.view.CleanableEditText;
import com.quanoto.cloud.view.ShareCircleImageView;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import org.feezu.liuli.timeselector.TimeSelector;

public class RegisterActivityTwo extends BaseSwipeBackActivity implements View.OnClickListener {


    @Bind(R.id.img_header)
    ShareCircleImageView img_header;
    @Bind(R.id.login)
    Button login;
    @Bind(R.id.user_name)
    CleanableEditText user_name;
    @Bind(R.id.pass_word)
    EditText pass_word;

    @Bind(R.id.hint_or_show)
    ImageView hint_or_show;
    /**
     * False until the first toggle; true while the password is shown as plain text.
     */
    boolean showStatu;

    @Bind(R.id.et_pass_check)
    TextView et_pass_check;
    /**
     * Built once in loadData, so every click on the birthday field reuses the same picker.
     */
    TimeSelector timeSelector;

    /**
     * Request code for the album picker; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int ACTIVITY_REQUEST_SELECT_PHOTO = 1002;

    /**
     * Path of the chosen avatar; null until a photo comes back from the album.
     */
    String headerPath;



    /**
     * Step-one data; its mobile is the number that is registered and later passed to the login
     * screen.
     */
    RegisterBean bean;
    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        // Reading the bean here means it is set before any click can reach register.
        bean=(RegisterBean) getIntent().getSerializableExtra("bean");
        return R.layout.activity_register_two;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("详细资料");
        img_header.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        hint_or_show.setOnClickListener(this);
        login.setOnClickListener(this);
        et_pass_check.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Stores the picked time as its millisecond value in string form, and displays
                // only the text before the first space, which is the date without the hour and
                // minute.
                birthDay = TimeUtils.getTimeInMillis(time) + "";
                et_pass_check.setText(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", "2017-12-31 00:00");
        // YMD mode limits the picker to year, month and day.
        timeSelector.setMode(TimeSelector.MODE.YMD);
    }

    /**
     * Null until a time is picked, and sent to the server as is.
     */
    String birthDay;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_header:
                Album.startAlbumWithCrop(this, null, ACTIVITY_REQUEST_SELECT_PHOTO);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.et_pass_check:
                //选择时间
                timeSelector.show();
                break;
            case R.id.hint_or_show:
                showOrhidePassword();
                break;
            case R.id.login:
                String nickName = user_name.getText().toString().trim();
                String passWord = pass_word.getText().toString().trim();
                // NO_WRAP keeps the Base64 text on a single line with no inserted line breaks.
                String imageData = Base64.encodeToString(FileUtils.getBytes(headerPath), Base64.NO_WRAP);
                showProgressDialog("正在注册...");
                register(nickName, passWord, birthDay, imageData);
                break;
        }
    }

    /**
     * 点击确定按钮  注册
     */
    public void register(String nickName, String password, String birthDay, String data) {
        // The upload name is the current time in milliseconds followed by whatever
        // FileUtils.getFileSuff returns for the avatar path.
        String fileName = System.currentTimeMillis() + FileUtils.getFileSuff(headerPath);
        getHttpData(InterfaceMethod.USER_fastRegister, new UploadUserInfoRequest().setFastRegistRequest(bean.mobile,
                password, nickName, fileName, data, birthDay), new ResponseCallback<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
                disMissProgress();
                e.printStackTrace();

            }

            @Override
            public void onResponse(ResponseBean<String> response, int id) {
                disMissProgress();
                // Success means any non-null data other than the literal string "false"; the login
                // screen then opens with the registered number and this screen closes.
                if (response.data != null && !"false".equals(response.data)) {
                    showToast("注册成功");
                    TurnToActivityUtils.turnToLoginClearAll(RegisterActivityTwo.this, bean.mobile);
                    finish();
                } else {
                    showToast("注册失败，请重试");
                }
            }
        });
    }
/**
 *隐藏/显示登录密码
 */
   private void showOrhidePassword(){
       // A true showStatu switches back to masked characters and the open-eye icon; otherwise the
       // password is shown as plain text with the disabled-eye icon.
       if(showStatu){
           showStatu=false;
           hint_or_show.setImageResource(R.mipmap.icon_eye);
           pass_word.setTransformationMethod(PasswordTransformationMethod.getInstance());
       }else{
           showStatu=true;
           hint_or_show.setImageResource(R.mipmap.icon_eye_disable);
           pass_word.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
       }
       // Changing the transformation method can move the cursor, so it is put back at the end of
       // the text.
       Editable etable = pass_word.getText();
       pass_word.setSelection(etable.length());
   }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_REQUEST_SELECT_PHOTO:
                    ArrayList<String> hasChoosePath = (ArrayList) Album.parseResult(intentData);
                    // An empty or missing result leaves the previous avatar, path and flag
                    // unchanged; otherwise the first path is used.
                    if (hasChoosePath != null && hasChoosePath.size() > 0) {
                        String thumb = hasChoosePath.get(0);
                        headerPath = thumb;
                        img_header.setImageURI(AlbumUtils.getUri(this, new File(thumb)));
                        isChooseHeader = true;
                        checkButtonSatas();
                    }

                    break;
            }
        }
    }


    @OnTextChanged(value = R.id.user_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterNameTextChanged(Editable editable) {
        checkButtonSatas();
    }

    @OnTextChanged(value = R.id.pass_word, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPswNameTextChanged(Editable editable) {
        checkButtonSatas();
    }


    /**
     * Set once an avatar has been picked and never cleared afterward.
     */
    boolean isChooseHeader;


    /**
     * The birthday is not part of this check; the chain stops at the first unmet condition.
     */
    public void checkButtonSatas() {
        boolean b = true;
        //头像 昵称 密码必须设置
        b = b && isChooseHeader;
        b = b && StringUtil.isNotNull(user_name.getText().toString().trim());
        b = b && StringUtil.isNotNull(pass_word.getText().toString().trim());
        login.setEnabled(b);
    }
}
