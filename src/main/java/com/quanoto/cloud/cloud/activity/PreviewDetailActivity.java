/*
 * Opens a detail preview for the first file of a list passed in the intent, choosing a fragment by
 * the file's lowercased extension: video, image or text, with a toast for anything else.
 * initViewsAndEvents reads the family, creator, source and cloud-type extras, and closes the
 * screen at once when the list is null or empty. Video and text previews get the first bean and
 * its local path through addFragmentToActivity. Image previews get the whole list plus a start
 * index through addImageFragmentToActivity, with the toolbar hidden. Leaving through the finish
 * control reports RESULT_OK to the caller.
 */
package com.quanoto.cloud.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.fragment.PreviewFileFragment;
import com.quanoto.cloud.cloud.fragment.PreviewImageFragment;
import com.quanoto.cloud.cloud.fragment.PreviewVideoFragment;
import com.quanoto.cloud.utils.LogUtils;
import com.quanoto.cloud.utils.MediaFileUtils;

import java.util.ArrayList;

/**
 * 功能描述：预览界面
 */
public class PreviewDetailActivity extends BaseActivity {

    private int cloudType;
    private String creator;
    private String familyId;

    private String fileExt;
    private int source;
    private ArrayList<PreviewDetailBean> detailBean = null;
    private String fileLocalPath = null;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.preview_detail_layouy;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        setStatusBar();
        setTitle(getString(R.string.common_detail));

        familyId = getIntent().getStringExtra("familyId");
        creator = getIntent().getStringExtra("creator");
        // detailsSource defaults to 3 and cloudType to 2 when the caller omits them; both are
        // forwarded to the fragment unchanged.
        source = getIntent().getIntExtra("detailsSource", 3);
        cloudType = getIntent().getIntExtra("cloudType", 2);

        detailBean = (ArrayList<PreviewDetailBean>) getIntent().getSerializableExtra(Album.KEY_DETAILBEAN_PREVIEW);

        // Every later step reads element 0, so an empty or missing list ends the screen before any
        // fragment is built.
        if (detailBean == null || detailBean.isEmpty()) {
            LogUtils.e("PreviewDetailBean  list must not be empty or null");
            finish();
            return;
        }

        if (detailBean != null) {
            fileLocalPath = detailBean.get(0).fileLocalPath;
            fileExt = detailBean.get(0).fileExt;
            // Lowercasing gives the type checks below a single form, e.g. "MP4" becomes "mp4".
            if (fileExt != null) {
                fileExt = fileExt.toLowerCase();
            }
        }
        if (MediaFileUtils.isVideoFileType(fileExt)) {
            PreviewVideoFragment previewVideoFragment = PreviewVideoFragment.newInstance();
            // After recreation the fragment manager restores the earlier fragment, so adding only
            // on a fresh start avoids a second copy in containFrame.
            if (savedInstanceState == null) {
                this.addFragmentToActivity(previewVideoFragment);
            }
        } else if (MediaFileUtils.isImageFileType(fileExt)) {
            setTitleBackground(R.color.gray_deep);
            PreviewImageFragment fragment = PreviewImageFragment.newInstance();
            toolbar.setVisibility(View.GONE);
            if (savedInstanceState == null) {
                this.addImageFragmentToActivity(fragment);
            }
        } else if (MediaFileUtils.isTextFileType(fileExt)) {
            PreviewFileFragment previewFileFragment = PreviewFileFragment.newInstance();
            if (savedInstanceState == null) {
                this.addFragmentToActivity(previewFileFragment);
            }
        } else {
            // An unknown type adds no fragment; the screen stays open showing only the toolbar and
            // this toast.
            showToast(getString(R.string.cloud_type_error_text));
        }
    }

    @Override
    protected void loadData() {

    }

    private void addFragmentToActivity(Fragment fragment) {
        Bundle bundle = new Bundle();
        // Non-image previews see only the first bean, under the key "key".
        bundle.putSerializable("key", detailBean.get(0));
        bundle.putString("path", fileLocalPath);
        bundle.putBoolean("isCloud", true);
        bundle.putString("creator", creator);
        bundle.putInt("detailsSource", source);
        bundle.putInt("cloudType", cloudType);
        bundle.putString("fileType", detailBean.get(0).fileType);
        bundle.putString("familyId", familyId);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.containFrame, fragment);
        // commitAllowingStateLoss lets the add go through even after state was saved, though the
        // add can then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    private void addImageFragmentToActivity(PreviewImageFragment fragment) {
        Bundle bundle = new Bundle();
        // The image preview gets the full list under the same "key" name, and the caller's index
        // (default 0) picks the first page shown.
        bundle.putSerializable("key", detailBean);
        bundle.putInt(Album.KEY_DETAILBEAN_PREVIEW_INDEX, getIntent().getIntExtra(Album.KEY_DETAILBEAN_PREVIEW_INDEX, 0));
        bundle.putString("creator", creator);
        bundle.putInt("detailsSource", source);
        bundle.putInt("cloudType", cloudType);
        bundle.putString("fileType", detailBean.get(0).fileType);
        bundle.putString("familyId", familyId);

        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.containFrame, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFinishClick(View view) {
        // Sets RESULT_OK before the base class finishes, so a caller that started this screen for
        // a result sees success.
        setResult(RESULT_OK);
        super.onFinishClick(view);
    }
}
