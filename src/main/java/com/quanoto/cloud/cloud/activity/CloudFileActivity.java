/*
 * Shows a cloud file screen whose toolbar title doubles as a dropdown of room types.
 * initViewsAndEvents picks the shared or private name array from the "cloudType" extra and titles
 * the screen from "selectPosition". It then builds a PopupWindow with one borderless RadioButton
 * per name, and a click on the title toggles that window. The title's arrow is flipped to match.
 * loadData runs initUrl, which fills url and requestBean according to the "roomType" extra;
 * requestFileList posts that url and bean through CloudHttpUtils.
 */
package com.quanoto.cloud.cloud.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.view.CustomerToolbar;
import com.zhy.http.okhttp.bean.ResponseBean;

import okhttp3.Call;

public class CloudFileActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    private String url;
    private PopupWindow pwRoomType;
    private View viewPwRoomType;
    private String[] types;
    private TextView tvTitle;
    private Drawable upArrow;
    private Drawable downArrow;
    private String[] roomTypeText;
    private RequestBean requestBean;


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.cloud_file_activity;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

        // A missing "cloudType" extra defaults to 2, the shared-cloud case.
        int cloudType = getIntent().getIntExtra("cloudType", 2);
        if (cloudType == 2) {
            roomTypeText = getResources().getStringArray(R.array.shareCloudTypeTxt);
        } else {
            roomTypeText = getResources().getStringArray(R.array.privateCloudTypeTxt);
        }
        setStatusBar();
        // selectPosition must index into roomTypeText; a value past its length throws
        // ArrayIndexOutOfBoundsException.
        int selectPosition = getIntent().getIntExtra("selectPosition", 0);
        setTitle(roomTypeText[selectPosition]);
        tvTitle = toolbar.getTitleTextView();

        // setCompoundDrawables draws only drawables that have bounds, so each arrow gets explicit
        // bounds equal to its minimum size before use.
        upArrow = getResources().getDrawable(R.mipmap.ic_up_arrow);
        upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
        downArrow = getResources().getDrawable(R.mipmap.ic_down_arrow);
        downArrow.setBounds(0, 0, downArrow.getMinimumWidth(), downArrow.getMinimumHeight());
        // The down arrow marks the closed popup; the click listener swaps in the up arrow while it
        // is open.
        tvTitle.setCompoundDrawables(null, null, downArrow, null);
        toolbar.setShowOKButton(R.mipmap.ic_cloud_menu_more);

        pwRoomType = new PopupWindow();
        viewPwRoomType = View.inflate(this, R.layout.pw_room_type, null);
        pwRoomType.setContentView(viewPwRoomType);

        RadioGroup rgRoomType = (RadioGroup) viewPwRoomType.findViewById(R.id.ll_room_type);
        //将roomTypeText传入文字填充pwRoomType
        for (int i = 0; i < roomTypeText.length; i++) {
            RadioButton rb = new RadioButton(this);
            // Each row spans the group width and is 60dp tall; dip2px converts dp to pixels for
            // this screen.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 60));
            rb.setLayoutParams(params);
            // Removing the button drawable hides the radio circle, leaving only the text label.
            rb.setButtonDrawable(null);
            rb.setText(roomTypeText[i]);
            rb.setTextSize(14);
            rb.setTextColor(getResources().getColor(R.color.color_333333));
            rb.setPadding(DensityUtil.dip2px(this, 15), 0, 0, 0);
            rb.setGravity(Gravity.CENTER_VERTICAL);
            rgRoomType.addView(rb);
        }

        // Height MATCH_PARENT lets the popup fill the space below the toolbar, where
        // showAsDropDown anchors it.
        pwRoomType.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pwRoomType.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click toggles the popup and sets the matching arrow each time.
                if (pwRoomType.isShowing()) {
                    tvTitle.setCompoundDrawables(null, null, downArrow, null);
                    pwRoomType.dismiss();
                } else {
                    tvTitle.setCompoundDrawables(null, null, upArrow, null);
                    pwRoomType.showAsDropDown(toolbar, 0, 0);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        initUrl();
    }

    /**
     * 根据传入参数的不同请求不同方法
     */
    private void initUrl() {
        // Compares the "roomType" extra with entries 1 and 2 of R.array.shareCloudType; that array
        // needs at least three entries. Entry 1 selects FILE_QUERY and sends familyId; entry 2
        // sends familyId plus the logged-in username. Any other value leaves the bean with no
        // fields set by this method.
        requestBean = new RequestBean();
        String type = getIntent().getStringExtra("roomType");
        types = getResources().getStringArray(R.array.shareCloudType);
        if (types[1].equals(type)) {
            url = InterfaceMethod.FILE_QUERY;
            requestBean.familyId = getIntent().getStringExtra("familyId");
        } else if (types[2].equals(type)) {
            requestBean.familyId = getIntent().getStringExtra("familyId");
            requestBean.userName = AppContext.getInstance().getUsername();
        }
    }

    /**
     * 向服务器请求文件列表
     */
    private void requestFileList() {
        // Sends requestBean to url, as prepared by initUrl.
        CloudHttpUtils.post(url, requestBean, new ResponseCallback<FileListBean>() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(ResponseBean<FileListBean> fileListBeanResponseBean, int i) {

            }
        });
    }

}
