/*
 * Collects user feedback: up to maxLen characters of text, a type chosen in a radio group, and up
 * to IMAGE_COUNT pictures from the album picker. The radio buttons' tags set type, and the text
 * watcher keeps a live length counter and cuts off any overflow. The 发送 action checks the input
 * and posts type and content to the feedback endpoint. Picked images are held in hasChoosePath and
 * mirrored in imgPaths, which adds a trailing CHOOSE_FLAG entry whose click opens the picker.
 * Picker results, deletes and previews all work through these two lists.
 */
package com.quanoto.cloud.mine.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnTextChanged;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.album.dialog.AlbumPreviewDialog;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.app.BaseSwipeBackActivity;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.mine.adapter.GridAdapter;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.StringUtil;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用户反馈
 */
public class FeedBackActivity extends BaseSwipeBackActivity{
    @Bind(R.id.gv_photos)
    RecyclerView autoGridView;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.tv_textLength)
    TextView tv_textLength;
    @Bind(R.id.rg_type)
    RadioGroup rg_type;

    /**
     * Request code that onActivityResult matches to recognise the album picker's reply.
     */
    private final static int ACTIVITY_REQUEST_SELECT_PHOTO = 100;
    /**
     * Paths returned by the album picker. It is null until the first pick and is passed back into
     * the picker each time it opens.
     */
    public ArrayList<String> hasChoosePath;
    /**
     * Grid data: the paths in hasChoosePath followed by one CHOOSE_FLAG entry, so its size is the
     * image count plus one.
     */
    List<String> imgPaths;
    GridAdapter mGridAdapter;
    AlbumPreviewDialog mAlbumPreviewDialog;
    /**
     * 最大可选图片数
     **/
    public final int IMAGE_COUNT = 3;

    /**
     * 图片选中标记
     */
    public static final String CHOOSE_FLAG = "choose";
    public static final int SpanCount = 4;
    /**
     * Right-hand offset in pixels applied to each grid item; at 0 the items get no extra spacing.
     */
    public static final int gridViewGriverHeight = 0;
    int maxLen = 200;
    /**
     * Empty until a radio button is checked, and onRightClick refuses to send while it is empty.
     */
    String type = "";
    @Override
    protected int getContentViewLayoutId() {
        setStatusBar();
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setTitle("用户反馈", "发送");
        initGridView();
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The checked button's tag, not its label, becomes the feedback type sent to the
                // server.
                type = (String) radioGroup.findViewById(id).getTag();
            }
        });
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onRightClick(View view) {
        final String content = et_content.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(content)) {
            showToast("写点什么吧");
            return;
        }
        if (StringUtil.isNullOrEmpty(type)) {
            showToast("请选择反馈类型");
            return;
        }
        showProgressDialog("正在提交...");
        // The request carries the selected type and the trimmed content.
        getHttpData(InterfaceMethod.feedback, getUploadUserInfoRequest().setFeedBackRequest(type,content), new ResponseCallback<Boolean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.getMessage());
                disMissProgress();
            }

            @Override
            public void onResponse(ResponseBean<Boolean> response, int id) {
                disMissProgress();
                // A true reply thanks the user and closes the screen. A false reply keeps the
                // screen open with the text in place for another try.
                if(response.data){
                    showToast("感谢您的反馈，我们会尽快处理");
                    finish();
                }else{
                    showToast("反馈失败,请稍后再试");
                }
            }
        });
    }

    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void contentEditTextChange(CharSequence text, int start, int before, int count) {
        Editable editable = et_content.getText();
        // len still includes any overflow about to be removed, so the counter can briefly read,
        // for example, 205/200 before the setText below rewrites it.
        int len = editable.length();
        tv_textLength.setText(len + "/" + maxLen);
        if (len > maxLen) {
            showToast("最多可输入" + maxLen + "个字");
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            // Example: a paste that reaches 205 characters with the cursor at 205 keeps characters
            // 0 to 199, and the cursor is clamped from 205 to the new length of 200. setText fires
            // this method again, but at length 200 the branch is skipped, so it does not loop.
            String newStr = str.substring(0, maxLen);
            et_content.setText(newStr);
            editable = et_content.getText();
            int newLen = editable.length();
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        }
    }
    public void initGridView() {
        imgPaths = new ArrayList<>();
        imgPaths.add(CHOOSE_FLAG);

        autoGridView.setHasFixedSize(true);
        autoGridView.setItemAnimator(new DefaultItemAnimator());
        autoGridView.setLayoutManager(new GridLayoutManager(this, SpanCount));
        mGridAdapter = new GridAdapter(this);
        autoGridView.setAdapter(mGridAdapter);
        mGridAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String path, int position) {
                switch (view.getId()) {
                    case R.id.imageView:
                        if (CHOOSE_FLAG.equals(path)) {
                            // Three images plus the CHOOSE_FLAG entry make a size of 4, so a
                            // fourth image is refused before the picker opens.
                            if (imgPaths.size() == (IMAGE_COUNT + 1)) {
                                showToast("您最多可以选择" + IMAGE_COUNT + "张图片");
                                return;
                            }
                            Album.startAlbum(FeedBackActivity.this, hasChoosePath, ACTIVITY_REQUEST_SELECT_PHOTO, IMAGE_COUNT);
                        } else {
                            // An image's position equals its index in hasChoosePath because the
                            // CHOOSE_FLAG entry is always placed last, so the preview opens at the
                            // tapped picture.
                            if (hasChoosePath != null && hasChoosePath.size() > 0) {
                                ArrayList<AlbumImage> hasChooseAlbums = new ArrayList<>();

                                for (int i = 0; i < hasChoosePath.size(); i++) {
                                    AlbumImage albumImage = new AlbumImage(hasChoosePath.get(i));
                                    hasChooseAlbums.add(albumImage);
                                }
                                mAlbumPreviewDialog = new AlbumPreviewDialog(FeedBackActivity.this,
                                        hasChooseAlbums,
                                        position,
                                        DensityUtil.getHeight(FeedBackActivity.this));
                                mAlbumPreviewDialog.show();
                            }

                        }
                        break;
                    case R.id.img_del:
                        // Removing from both lists keeps imgPaths equal to hasChoosePath plus the
                        // CHOOSE_FLAG entry. List.remove(Object) drops only the first matching
                        // path.
                        imgPaths.remove(path);
                        hasChoosePath.remove(path);
                        mGridAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        autoGridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, gridViewGriverHeight, 0);
            }
        });
        // Shows the single CHOOSE_FLAG entry before any image is picked.
        mGridAdapter.notifyDataSetChanged(imgPaths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case ACTIVITY_REQUEST_SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    //parseResult如果返回null  说明没有选择图片
                    hasChoosePath = Album.parseResult(data);
                    // Only a non-null result rebuilds imgPaths.
                    if (hasChoosePath != null) {
                        imgPaths.clear();
                        // The grid is rebuilt from the picker's full list rather than added to.
                        // The literal "choose", equal to CHOOSE_FLAG, is then put back as the last
                        // entry.
                        imgPaths.addAll(hasChoosePath);
                        imgPaths.add("choose");
                        mGridAdapter.notifyDataSetChanged(imgPaths);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // Cancelling the picker only shows a notice dialog; both lists stay as they
                    // were.
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("用户取消了选择图片").show();

                }
                break;
            default:
                break;
        }
    }

}
