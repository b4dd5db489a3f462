/*
 * Shows the device's photo albums as a four-column grid, lets the user check images, and passes
 * the checked paths on for upload or to a destination picker. Album folders come from AlbumScanner
 * once, and currentPosition picks the folder whose photo list the adapter, the select-all toggle,
 * preview and the OK button all read. The checked flag lives on each AlbumImage, so the grid,
 * select-all and the preview round trip all work on those same flags. Preview sends the checked
 * images to PicPreviewActivity and writes the flags it returns back by path.
 */
package com.quanoto.cloud.upload.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.entity.AlbumFolder;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.album.task.AlbumScanner;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.upload.adapter.PicAdapter;
import com.quanoto.cloud.upload.view.PopupPicFolder;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.DensityUtil;
import com.quanoto.cloud.view.CustomerToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：图片展示
 */

public class PicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches before applying the flags returned from the
     * preview.
     */
    private static final int REQUEST_CODE_PREVIEW = 1;
    @Bind(R.id.toolbar)
    CustomerToolbar toolbar;
    @Bind(R.id.recy_doc_music)
    RecyclerView mRvContentList;
    @Bind(R.id.tv_select_all)
    TextView tvSelectAll;
    @Bind(R.id.tv_preview)
    TextView tvPreview;
    private PicAdapter adapter;

    /**
     * True after select-all; it decides which way the next tv_select_all click toggles, and it is
     * kept in step with the label only through setSelectAll and setSelectNone.
     */
    private boolean selectAll;
    /**
     * Column count handed to the GridLayoutManager when the grid is built in initViewsAndEvents.
     */
    public static int spanCount = 4;

    /**
     * Paths of checked images, rebuilt on each OK click and sent either as the "fileSelect" string
     * list extra or to the upload call.
     */
    private ArrayList<String> filePathList = new ArrayList<>();
    /**
     * Checked AlbumImage objects, rebuilt on each preview click and sent as a parcelable list.
     */
    private ArrayList<AlbumImage> imageSelect = new ArrayList<>();
    private List<AlbumFolder> mAlbumFolders;
    private PopupPicFolder popupPicFolder;
    TextView tvTitle;
    /**
     * Index into mAlbumFolders of the folder on screen; the folder popup sets it, and every
     * select, preview and OK path reads it.
     */
    private int currentPosition;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_pic_activity;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();

        //获取图片列表信息
        mAlbumFolders = AlbumScanner.getInstance().getPhotoAlbum(mContext, null);
        currentPosition = 0;
        setTitle(mAlbumFolders.get(currentPosition).getName());
        tvTitle = toolbar.getTitleTextView();
        // A down arrow to the right of the title marks it as the trigger for the folder popup.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_down_arrow, 0);

        // Picking a folder swaps the adapter's data and resets both the adapter's and this
        // screen's select-all state, so the toggle starts from "select all" for the new folder;
        // the images keep their own checked flags.
        popupPicFolder = new PopupPicFolder(mContext, mAlbumFolders, new PopupPicFolder.ItemClickListener() {
            @Override
            public void itemClickListener(int position) {
                currentPosition = position;
                tvTitle.setText(mAlbumFolders.get(position).getName());
                adapter.setData(mAlbumFolders.get(position).getPhotos());
                adapter.setSelectNone();
                setSelectNone();
                popupPicFolder.dismiss();
            }
        });
        // However the popup is dismissed, full window alpha is restored, undoing the 0.5 dim
        // applied when it opens.
        popupPicFolder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示PopupWindow
                popupPicFolder.showAsDropDown(toolbar);
                backgroundAlpha(0.5f);
            }
        });

        //初始化RecyclerView
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, spanCount);
        mRvContentList.setLayoutManager(mGridLayoutManager);
        // The 5dp left and 15dp top padding is converted to pixels for the screen density; right
        // and bottom stay 0.
        mRvContentList.setPadding(DensityUtil.dip2px(mContext,5f),DensityUtil.dip2px(mContext,15f),0,0);
        adapter = new PicAdapter(mContext);
        mRvContentList.setAdapter(adapter);
        // The OK label follows the OK click branches: "next" when a destination still has to be
        // picked, and "sure" when the click uploads directly.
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
                // Only the photos of the folder on screen are scanned, so checks left in another
                // folder are not sent.
                filePathList.clear();
                for (AlbumImage albumImage : mAlbumFolders.get(currentPosition).getPhotos()) {
                    if (albumImage.isChecked()) {
                        filePathList.add(albumImage.getPath());
                    }
                }
                // An empty selection only shows a toast and keeps the user on this screen.
                if (filePathList.size() == 0) {
                    CommonUtils.showToast(R.string.common_select_no_file);
                } else {
                    // mainSelect 0 with cloudType 2 and no familyId, or any nonzero mainSelect,
                    // goes to SelectPathActivity with the paths; any other case uploads from here
                    // using the app-wide familyId, parent folder and cloud type.
                    if (AppContext.getInstance().mainSelect == 0) {// 主界面选择
                        if (AppContext.getInstance().cloudType == 2 && AppContext.getInstance().familyId == null) {// 未选择家庭
                            Intent intent = new Intent(PicActivity.this, SelectPathActivity.class);
                            intent.putStringArrayListExtra("fileSelect", filePathList);
                            startActivity(intent);
                        } else { // 上传
                            RequestOptionUtils.fileInitAndUpload(mContext, filePathList, AppContext.getInstance().familyId,
                                    AppContext.getInstance().uploadFileParent, AppContext.getInstance().cloudType);
                        }
                    } else {// 其他界面选择（移动，存入）
                        // This intent carries only "fileSelect", so SelectPathActivity falls back
                        // to its defaults: option 1 (the upload branch), cloudType 2 and a null
                        // familyId.
                        Intent intent = new Intent(mContext, SelectPathActivity.class);
                        intent.putStringArrayListExtra("fileSelect", filePathList);
                        startActivity(intent);
                    }
                }
            }
        });

        tvSelectAll.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Relies on adapter and mAlbumFolders having been set by initViewsAndEvents, and fills the
        // grid with the current folder's photos.
        adapter.setData(mAlbumFolders.get(currentPosition).getPhotos());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // The toggle sets every photo in the folder on screen, redraws, then flips the
                // adapter's and this screen's state; for example, with 3 of 10 checked and
                // selectAll false, one click checks all 10.
                if (selectAll) {
                    for (AlbumImage albumImage : mAlbumFolders.get(currentPosition).getPhotos()) {
                        albumImage.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setSelectNone();
                    setSelectNone();
                } else {
                    for (AlbumImage albumImage : mAlbumFolders.get(currentPosition).getPhotos()) {
                        albumImage.setChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setSelectAll();
                    setSelectAll();
                }
                break;
            case R.id.tv_preview:
                // Collects the checked images of the folder on screen; the preview gets them as
                // parcelable copies.
                imageSelect.clear();
                for (AlbumImage albumImage : mAlbumFolders.get(currentPosition).getPhotos()) {
                    if (albumImage.isChecked()) {
                        imageSelect.add(albumImage);
                    }
                }
                if (imageSelect.size() == 0) {
                    CommonUtils.showToast(R.string.common_select_no_file);
                } else {
                    Intent intent = new Intent(PicActivity.this, PicPreviewActivity.class);
                    intent.putParcelableArrayListExtra("fileSelect", imageSelect);
                    // Started for a result so that flags toggled in the preview can be written
                    // back here.
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                }
                break;
        }
    }

    /**
     * Marks the screen as all selected and relabels the toggle to "select none" for the next
     * click; it does not change any image.
     */
    public void setSelectAll() {
        selectAll = true;
        tvSelectAll.setText(R.string.common_select_none);
    }

    /**
     * The opposite of setSelectAll: it relabels the toggle to "select all" and leaves the image
     * flags as they are.
     */
    public void setSelectNone() {
        selectAll = false;
        tvSelectAll.setText(R.string.common_select_all);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, where 1f is opaque and 0.5f is half
        // transparent; FLAG_DIM_BEHIND is added on each call and is not cleared here, and
        // setAttributes applies the changed params.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PicPreviewActivity sets RESULT_OK, with its images, only from its toolbar back button.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PREVIEW:
                    // The preview edited copies, so their checked flags are copied back by path.
                    ArrayList<AlbumImage> previewed = data.getParcelableArrayListExtra("fileSelect");
                    // Every photo of the folder on screen is compared with every returned copy, so
                    // n photos and m copies cost n×m path compares; a photo with no matching copy
                    // keeps its flag.
                    for (AlbumImage albumImage : mAlbumFolders.get(currentPosition).getPhotos()) {
                        for (AlbumImage copy : previewed) {
                            if (copy.getPath().equals(albumImage.getPath())) {
                                albumImage.setChecked(copy.isChecked());
                            }
                        }
                    }
                    // Only the grid is redrawn; the select-all toggle keeps its previous state
                    // even if the preview unchecked some images.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
        // Every result is passed on to the superclass after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
