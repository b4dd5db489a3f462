/*
 * Pages through the images chosen in PicActivity and lets the user act on the ones still checked.
 * The "fileSelect" parcelable list from the intent feeds the pager adapter and is also what the OK
 * and back buttons read. OK repeats PicActivity's routing, either to SelectPathActivity or
 * straight to upload, while the toolbar back button returns the list as the result.
 */
package com.quanoto.cloud.upload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.upload.adapter.PicPreviewAdapter;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.view.CustomerToolbar;

import java.util.ArrayList;

public class PicPreviewActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.vp_preview)
    ViewPager vpPreview;
    /**
     * Images received from the intent; the same list object goes to the pager adapter, and both OK
     * and back read its checked flags.
     */
    private ArrayList<AlbumImage> filePath;
    /**
     * Paths of the checked images, rebuilt on each OK click.
     */
    private ArrayList<String> imageSelectList = new ArrayList<>();

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_preview_activity;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        // A dark toolbar with an empty title, so only the image and the buttons show.
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_333333));
        setTitle("");
        filePath = getIntent().getParcelableArrayListExtra("fileSelect");
        PicPreviewAdapter adapter = new PicPreviewAdapter(filePath);
        vpPreview.setAdapter(adapter);

        // The same label rule as PicActivity: "next" when a destination still has to be picked,
        // and "sure" when OK uploads directly.
        if (AppContext.getInstance().mainSelect == 0) {
            if (AppContext.getInstance().cloudType == 2 && AppContext.getInstance().familyId == null) {
                toolbar.setShowOKText(getString(R.string.common_next));
            } else {
                toolbar.setShowOKText(getString(R.string.common_sure));
            }
        } else {
            toolbar.setShowOKText(getString(R.string.common_next));
        }
        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageSelectList.clear();
                // Only images whose flag is still set go on, so an image unchecked here is dropped
                // even though it arrived checked.
                for (AlbumImage albumImage : filePath) {
                    if (albumImage.isChecked()) {
                        imageSelectList.add(albumImage.getPath());
                    }
                }
                if (imageSelectList.size() == 0) {
                    CommonUtils.showToast(R.string.common_select_no_file);
                } else {
                    if (AppContext.getInstance().mainSelect == 0) {// 主界面选择
                        if (AppContext.getInstance().cloudType == 2 && AppContext.getInstance().familyId == null) {// 未选择家庭
                            Intent intent = new Intent(PicPreviewActivity.this, SelectPathActivity.class);
                            intent.putStringArrayListExtra("fileSelect", imageSelectList);
                            startActivity(intent);
                        } else { // 上传
                            RequestOptionUtils.fileInitAndUpload(mContext, imageSelectList, AppContext.getInstance().familyId,
                                    AppContext.getInstance().uploadFileParent, AppContext.getInstance().cloudType);
                        }
                    } else {// 其他界面选择（移动，存入）
                        // As in PicActivity, no option or family extras go along, so
                        // SelectPathActivity uses its defaults.
                        Intent intent = new Intent(mContext, SelectPathActivity.class);
                        intent.putStringArrayListExtra("fileSelect", imageSelectList);
                        startActivity(intent);
                    }
                }
            }
        });

        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK hands the checked flags back for PicActivity to apply and redraw; the
                // system back key leaves the default RESULT_CANCELED, and then nothing changes.
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("fileSelect", filePath));
                finish();
            }
        });
    }

    /**
     * Nothing to load here, because all the data arrives with the intent.
     */
    @Override
    protected void loadData() {

    }
}
