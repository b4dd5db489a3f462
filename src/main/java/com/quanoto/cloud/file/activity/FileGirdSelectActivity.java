/*
 * A grid picker for media files on the device, launched for a result by its static starter.
 * loadData fills the adapter from FileUtils according to the requested type. The OK button returns
 * the adapter's single selected MediaModel in the "fileSelect" extra and then finishes.
 */
package com.quanoto.cloud.file.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.file.adapter.FileGridSelectAdapter;
import com.quanoto.cloud.file.bean.MediaModel;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.view.CustomerToolbar;

import java.util.ArrayList;
import java.util.List;

public class FileGirdSelectActivity extends BaseActivity {
    @Bind(R.id.recy_doc_music)
    RecyclerView recyDocMusic;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    private FileGridSelectAdapter adapter;
    private int fileSelectType;//图片，音频，视频等类型
    private List<MediaModel> fileList = new ArrayList<>();
    private boolean isSingle;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.file_doc_music_activity;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        setTitle(getString(R.string.cloud_file_select));
        // Single selection is the default when the launcher omits the extra.
        isSingle = getIntent().getBooleanExtra("singleSelect", true);
        // The padding is 5dp on the left and 15dp on the top. DensityUtil converts it to pixels
        // for the screen density.
        recyDocMusic.setPadding(DensityUtil.dip2px(mContext, 5.0F), DensityUtil.dip2px(mContext, 15.0F), 0, 0);
        // Four items per row.
        recyDocMusic.setLayoutManager(new GridLayoutManager(mContext, 4));
        adapter = new FileGridSelectAdapter(mContext);
        recyDocMusic.setAdapter(adapter);
        toolbar.setShowOKText(getString(R.string.common_sure));

        toolbar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Only single selection is handled, so when isSingle is false the OK button does
                // nothing.
                if (isSingle) {
                    //单选
                    if (adapter.getFileSelect() != null) {
                        // The file suffix taken from the path is appended to the display name,
                        // changing the selected model itself before it is returned.
                        adapter.getFileSelect().name = adapter.getFileSelect().name + FileUtils.getFileSuff(adapter.getFileSelect().path);

                        // putExtra with an object only compiles if MediaModel is Serializable or
                        // Parcelable, and the caller reads it back under "fileSelect".
                        intent.putExtra("fileSelect", adapter.getFileSelect());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CommonUtils.showToast(R.string.common_select_no_file);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // With the default of 2, videos are loaded. Any other type leaves fileList as the empty
        // list, so the grid shows nothing.
        fileSelectType = getIntent().getIntExtra("fileType", 2);     //默认视频
        if (fileSelectType == 2) {
            //视频
            fileList = FileUtils.getVideoList(this);
        }
        adapter.setData(fileList);
    }

    /**
     * 启动网格文件选择页面
     *
     * @param activity       上下文对象
     * @param requestCode    请求码
     * @param fileSelectType 文件类型 2：视频
     * @param isSingle       是否是单选
     */
    public static void FileGirdSelectActivity(Activity activity, int requestCode, int fileSelectType, boolean isSingle) {
        // The extra keys here match the ones that initViewsAndEvents and loadData read.
        Intent intent = new Intent(activity, FileGirdSelectActivity.class);
        intent.putExtra("singleSelect", isSingle);
        intent.putExtra("fileType", fileSelectType);
        activity.startActivityForResult(intent, requestCode);
    }
}
