/*
 * Runs the picker in a fixed chain: the intent sets the limit, crop mode and starting checks, the
 * scan fills mFolders once storage access is answered, and showFolder hands one folder's photo
 * list to the grid adapter. Every box change goes through onImageCheck, which keeps mCheckedPaths
 * and the shared AlbumImage flags in step and refreshes both counters. Done either returns a copy
 * of mCheckedPaths or, in crop mode, decodes a square into mCropBitmap for the confirm step to
 * save. The activity owns mCropBitmap; hideCrop and onDestroy detach it from the image view before
 * recycling it.
 */
package com.quanoto.cloud.album;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.adapter.AlbumFolderAdapter;
import com.quanoto.cloud.album.adapter.AlbumImageAdapter;
import com.quanoto.cloud.album.dialog.AlbumImageErrorDialog;
import com.quanoto.cloud.album.dialog.AlbumPreviewDialog;
import com.quanoto.cloud.album.entity.AlbumFolder;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.album.impl.OnCompatCompoundCheckListener;
import com.quanoto.cloud.album.impl.OnCompatItemClickListener;
import com.quanoto.cloud.album.task.AlbumScanner;
import com.quanoto.cloud.album.util.AlbumUtils;
import com.quanoto.cloud.app.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image picker started by {@link Album#startAlbum} and {@link Album#startAlbumWithCrop}: a grid of
 * the device's photos by folder, check boxes up to the limit, a preview of the checked images and
 * a done button. The result (RESULT_OK) carries the checked paths in check order under
 * {@link Album#KEY_OUTPUT_IMAGE_PATH_LIST}. In crop mode done shows the centred square of the
 * checked image first, and its confirm returns that square as a JPEG in the cache dir.
 */
public class AlbumActivity extends BaseActivity {

    private static final int SPAN_COUNT = 4;
    private static final int REQUEST_PERMISSION_STORAGE = 1;
    /**
     * Longest side of the cropped image in pixels.
     */
    private static final int CROP_SIZE = 1080;

    private TextView tvTitle;
    private TextView tvDone;
    private TextView tvPreview;
    private TextView tvEmpty;
    private View flFolder;
    private View llCrop;
    private ImageView ivCrop;

    private AlbumImageAdapter mImageAdapter;
    private AlbumFolderAdapter mFolderAdapter;

    /**
     * Starts empty and is replaced as a whole by scan(); after a scan it holds at least the
     * all-photos folder at index 0.
     */
    private List<AlbumFolder> mFolders = new ArrayList<>();
    /**
     * Index into mFolders of the folder on screen; onImageCheck uses it to turn a grid position
     * back into an AlbumImage.
     */
    private int mCurrentFolder;
    /**
     * Checked paths in the order they were checked; paths passed in that the scan doesn't find
     * stay in it.
     */
    private ArrayList<String> mCheckedPaths = new ArrayList<>();
    /**
     * At least 1, and exactly 1 in crop mode; both the input trimming and onImageCheck count
     * against it.
     */
    private int mLimit;
    private boolean mCrop;
    /**
     * The square shown in the crop step, saved on confirm.
     */
    private Bitmap mCropBitmap;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.album_activity;
    }

    @Override
    public int getBgColor() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mCrop = intent.getBooleanExtra(Album.KEY_INPUT_CROP, false);
        // Crop mode forces one image; otherwise a missing, zero or negative count becomes 1, so
        // "limit 0" still allows one pick.
        mLimit = mCrop ? 1 : Math.max(1, intent.getIntExtra(Album.KEY_INPUT_LIMIT_COUNT, 1));
        // Saved state wins over the intent, so checks made before the activity was recreated are
        // not replaced by the caller's original list.
        ArrayList<String> checked = savedInstanceState != null
                ? savedInstanceState.getStringArrayList(Album.KEY_INPUT_CHECKED_LIST)
                : intent.getStringArrayListExtra(Album.KEY_INPUT_CHECKED_LIST);
        if (checked != null) {
            for (String path : checked) {
                // Drops nulls and duplicates and stops taking paths at the limit, e.g. limit 2
                // with input [a, a, b, c] keeps [a, b].
                if (path != null && !mCheckedPaths.contains(path) && mCheckedPaths.size() < mLimit) {
                    mCheckedPaths.add(path);
                }
            }
        }

        tvTitle = (TextView) findViewById(R.id.tv_album_title);
        tvDone = (TextView) findViewById(R.id.tv_album_done);
        tvPreview = (TextView) findViewById(R.id.tv_album_preview);
        tvEmpty = (TextView) findViewById(R.id.tv_album_empty);
        flFolder = findViewById(R.id.fl_album_folder);
        llCrop = findViewById(R.id.ll_album_crop);
        ivCrop = (ImageView) findViewById(R.id.iv_album_crop);

        // Both the cell width and the cell height are set to a quarter of the screen width, e.g.
        // 1080 px gives 270 px square cells.
        int cellSize = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
        RecyclerView rvContent = (RecyclerView) findViewById(R.id.rv_album_content);
        rvContent.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mImageAdapter = new AlbumImageAdapter(cellSize, new OnCompatCompoundCheckListener() {
            @Override
            public void onCheck(CompoundButton buttonView, int position, boolean isChecked) {
                onImageCheck(buttonView, position, isChecked);
            }
        });
        rvContent.setAdapter(mImageAdapter);

        RecyclerView rvFolder = (RecyclerView) findViewById(R.id.rv_album_folder);
        rvFolder.setLayoutManager(new LinearLayoutManager(this));
        mFolderAdapter = new AlbumFolderAdapter(new OnCompatItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showFolder(position);
                flFolder.setVisibility(View.GONE);
            }
        });
        rvFolder.setAdapter(mFolderAdapter);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album_back:
                        finish();
                        break;
                    case R.id.tv_album_title:
                        flFolder.setVisibility(flFolder.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        break;
                    // A tap on the panel itself, rather than on a folder row (rows have their own
                    // listener), closes the panel.
                    case R.id.fl_album_folder:
                        flFolder.setVisibility(View.GONE);
                        break;
                    case R.id.tv_album_done:
                        onDone();
                        break;
                    case R.id.tv_album_preview:
                        onPreview();
                        break;
                    case R.id.tv_album_crop_cancel:
                        hideCrop();
                        break;
                    case R.id.tv_album_crop_ok:
                        onCropConfirm();
                        break;
                    default:
                        break;
                }
            }
        };
        findViewById(R.id.tv_album_back).setOnClickListener(clickListener);
        tvTitle.setOnClickListener(clickListener);
        flFolder.setOnClickListener(clickListener);
        tvDone.setOnClickListener(clickListener);
        tvPreview.setOnClickListener(clickListener);
        findViewById(R.id.tv_album_crop_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_album_crop_ok).setOnClickListener(clickListener);
        // Shows the counts of the restored or passed-in checks right away, before any scan has
        // run.
        updateCount();
    }

    @Override
    protected void loadData() {
        // The MediaStore images need the storage permission (from Android 13 the media-images one);
        // the scan runs once it is answered.
        String permission = Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below Android 6 storage access is granted at install, so the scan can start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    REQUEST_PERMISSION_STORAGE);
            // The scan is left to onRequestPermissionsResult, so the grid stays empty until the
            // user answers.
            return;
        }
        scan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("没有读取图片的权限");
            }
            // Scans even after a refusal: the scanner catches the failed query and returns only an
            // empty all-photos folder, so the empty label is shown instead of a crash.
            scan();
        }
    }

    /**
     * Reads the folders (the checked paths come back checked) and shows the all-photos folder.
     */
    private void scan() {
        // Passing mCheckedPaths makes matching images come back already checked, so the boxes show
        // earlier picks.
        mFolders = AlbumScanner.getInstance().getPhotoAlbum(this, mCheckedPaths);
        showFolder(0);
    }

    private void showFolder(int position) {
        mCurrentFolder = position;
        // Position 0 is always valid after a scan; other positions come from the folder adapter,
        // which is bound to this same list.
        AlbumFolder folder = mFolders.get(position);
        tvTitle.setText(folder.getName() + " ▾");
        mImageAdapter.setData(folder.getPhotos());
        // Rebinding the folder list moves the highlight to the row just opened.
        mFolderAdapter.setData(mFolders, position);
        tvEmpty.setVisibility(folder.getPhotos().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the checked list in step with a box; a check beyond the limit is undone with a message.
     */
    private void onImageCheck(CompoundButton buttonView, int position, boolean isChecked) {
        // The position indexes the current folder's own photo list, which is the list handed to
        // the grid adapter in showFolder.
        AlbumImage image = mFolders.get(mCurrentFolder).getPhotos().get(position);
        String path = image.getPath();
        if (isChecked) {
            if (!mCheckedPaths.contains(path)) {
                if (mCheckedPaths.size() >= mLimit) {
                    // Unchecking calls back here with false, which finds nothing to remove.
                    buttonView.setChecked(false);
                    showToast("最多只能选择" + mLimit + "张图片");
                    return;
                }
                mCheckedPaths.add(path);
            }
            // Sets the flag on the shared object, so the image also shows checked when seen in the
            // all-photos folder or its bucket.
            image.setChecked(true);
        } else {
            image.setChecked(false);
            mCheckedPaths.remove(path);
        }
        updateCount();
    }

    private void updateCount() {
        // Both labels count every checked path, including passed-in paths the scan did not find,
        // e.g. two checks with limit 9 reads "完成(2/9)".
        tvDone.setText("完成(" + mCheckedPaths.size() + "/" + mLimit + ")");
        tvPreview.setText("预览(" + mCheckedPaths.size() + ")");
    }

    private void onPreview() {
        if (mCheckedPaths.isEmpty()) {
            showToast("请先选择图片");
            return;
        }
        // Builds fresh objects from the paths, so the preview keeps check order, includes paths
        // the scan never found and leaves the grid's flags alone.
        ArrayList<AlbumImage> images = new ArrayList<>();
        for (String path : mCheckedPaths) {
            images.add(new AlbumImage(path));
        }
        new AlbumPreviewDialog(this, images, 0, getResources().getDisplayMetrics().heightPixels).show();
    }

    private void onDone() {
        if (mCheckedPaths.isEmpty()) {
            showToast("请先选择图片");
            return;
        }
        if (mCrop) {
            // Crop mode caps the list at one path, so the first entry is the only one.
            showCrop(mCheckedPaths.get(0));
        } else {
            // A copy, so the returned list is a separate object from the activity's own field.
            finishWithResult(new ArrayList<>(mCheckedPaths));
        }
    }

    private void showCrop(String path) {
        // Frees the square from an earlier done before a new one is decoded.
        recycleCropBitmap();
        mCropBitmap = AlbumUtils.cropCenterSquare(path, CROP_SIZE);
        // A null result leaves the crop step hidden and shows the error dialog instead.
        if (mCropBitmap == null) {
            AlbumImageErrorDialog dialog = new AlbumImageErrorDialog(this);
            dialog.show(null);
            return;
        }
        ivCrop.setImageBitmap(mCropBitmap);
        llCrop.setVisibility(View.VISIBLE);
    }

    private void hideCrop() {
        llCrop.setVisibility(View.GONE);
        // The view lets go of the bitmap before it is recycled, so it never tries to draw a
        // recycled bitmap.
        ivCrop.setImageDrawable(null);
        recycleCropBitmap();
    }

    private void onCropConfirm() {
        // Nothing to save, so confirm just closes the step.
        if (mCropBitmap == null) {
            hideCrop();
            return;
        }
        try {
            File file = AlbumUtils.saveJpegToCache(this, mCropBitmap);
            ArrayList<String> result = new ArrayList<>();
            result.add(file.getAbsolutePath());
            finishWithResult(result);
        } catch (IOException e) {
            showToast("图片保存失败");
        }
    }

    private void finishWithResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void recycleCropBitmap() {
        if (mCropBitmap != null) {
            mCropBitmap.recycle();
            mCropBitmap = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes layers from the top down: the crop step, then the folder panel, and only
        // then leaves without a result.
        if (llCrop.getVisibility() == View.VISIBLE) {
            hideCrop();
        } else if (flFolder.getVisibility() == View.VISIBLE) {
            flFolder.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that initViewsAndEvents reads back from savedInstanceState.
        outState.putStringArrayList(Album.KEY_INPUT_CHECKED_LIST, mCheckedPaths);
    }

    @Override
    protected void onDestroy() {
        // Detaches the bitmap from the view before recycling it, as in hideCrop.
        ivCrop.setImageDrawable(null);
        recycleCropBitmap();
        super.onDestroy();
    }
}
