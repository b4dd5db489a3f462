/*
 * Offers one row per file category named in the IM_CHAT_MSG_TYPES reply and opens
 * CloudFileSingleOptionActivity for a tapped category. initViewsAndEvents reads the familyId and
 * toUser arguments and hooks up the five row clicks. loadData posts a request built from those
 * fields and reveals rows from the returned list. onClick starts the activity with the chosen type
 * key. loadData depends on the arguments already having been read into the fields.
 */
package com.quanoto.cloud.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseLazyMainFragment;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.file.activity.CloudFileSingleOptionActivity;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.List;

import okhttp3.Call;

public class LibFileTypeFragment extends BaseLazyMainFragment implements View.OnClickListener {
    @Bind(R.id.tv_pic)
    View tvPic;
    @Bind(R.id.tv_audio)
    View tvAudio;
    @Bind(R.id.tv_video)
    View tvVideo;
    @Bind(R.id.tv_txt)
    View tvTxt;
    @Bind(R.id.tv_other)
    View tvOther;
    @Bind(R.id.line_pic)
    View linePic;
    @Bind(R.id.line_audio)
    View lineAudio;
    @Bind(R.id.line_video)
    View lineVideo;
    @Bind(R.id.line_txt)
    View lineTxt;
    @Bind(R.id.line_other)
    View lineOther;
    /**
     * Copied from the arguments in initViewsAndEvents; loadData and onClick read these copies
     * rather than the Bundle.
     */
    private String familyId;
    private List<String> typeList;
    private String toUser;

    @Override
    protected void initViewsAndEvents() {
        familyId = getArguments().getString("familyId");
        toUser=getArguments().getString("toUser");
        tvPic.setOnClickListener(this);
        tvAudio.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvTxt.setOnClickListener(this);
        tvOther.setOnClickListener(this);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.chat_lib_file_type_fragment;
    }

    @Override
    protected void loadData() {
        RequestBean bean = new RequestBean();
        // A null or empty familyId adds the current user and toUser as the pair to query. familyId
        // is copied afterwards in every case, so a family query carries no user fields.
        if (TextUtils.isEmpty(familyId)) {
            bean.fromUser = AppContext.getInstance().getUsername();
            bean.toUser = toUser;
        }
        bean.familyId = familyId;
        CloudHttpUtils.post(InterfaceMethod.IM_CHAT_MSG_TYPES, bean, new ResponseCallback<List<String>>() {
            // A failed request leaves the rows in whatever visibility the layout gave them.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(ResponseBean<List<String>> response, int id) {
                // Rows are only ever made visible here, never hidden. For example, data of
                // [picture, zip] shows the picture row with its line and the other row with its
                // line, leaving audio, video and txt untouched.
                typeList = response.data;
                if (typeList.contains("picture")) {
                    tvPic.setVisibility(View.VISIBLE);
                    linePic.setVisibility(View.VISIBLE);
                }
                if (typeList.contains("video")) {
                    tvVideo.setVisibility(View.VISIBLE);
                    lineVideo.setVisibility(View.VISIBLE);
                }
                if (typeList.contains("audio")) {
                    tvAudio.setVisibility(View.VISIBLE);
                    lineAudio.setVisibility(View.VISIBLE);
                }
                if (typeList.contains("txt")) {
                    tvTxt.setVisibility(View.VISIBLE);
                    lineTxt.setVisibility(View.VISIBLE);
                }
                // Three server keys map onto the single Other row, which opens with the key other.
                if (typeList.contains("zip")||typeList.contains("bin")||typeList.contains("other")) {
                    tvOther.setVisibility(View.VISIBLE);
                    lineOther.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {

    }

    /**
     * sender is stored under toUser; these arguments must be set before initViewsAndEvents reads
     * them.
     */
    public static LibFileTypeFragment newInstance(String sender,String familyId) {
        Bundle args = new Bundle();
        args.putString("toUser", sender);
        args.putString("familyId", familyId);
        LibFileTypeFragment fragment = new LibFileTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Each case passes null as the date and a type key last; the picture title is a literal
        // string while the others come from string resources.
        switch (v.getId()) {
            case R.id.tv_pic:
                CloudFileSingleOptionActivity.startFromDocLib(_mActivity,"图片",familyId,AppContext.getInstance().getUsername(),toUser,null,"picture");
                break;
            case R.id.tv_audio:
                CloudFileSingleOptionActivity.startFromDocLib(_mActivity,getString(R.string.cloud_audio),familyId,AppContext.getInstance().getUsername(),toUser,null,"audio");
                break;
            case R.id.tv_video:
                CloudFileSingleOptionActivity.startFromDocLib(_mActivity,getString(R.string.cloud_video),familyId,AppContext.getInstance().getUsername(),toUser,null,"video");

                break;
            case R.id.tv_txt:
                CloudFileSingleOptionActivity.startFromDocLib(_mActivity,getString(R.string.cloud_txt),familyId,AppContext.getInstance().getUsername(),toUser,null,"txt");

                break;
            case R.id.tv_other:
                CloudFileSingleOptionActivity.startFromDocLib(_mActivity,getString(R.string.cloud_other),familyId,AppContext.getInstance().getUsername(),toUser,null,"other");

                break;
        }
    }
}
