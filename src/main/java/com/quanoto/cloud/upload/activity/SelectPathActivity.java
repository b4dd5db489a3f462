/*
 * Hosts a folder picker for uploading, moving or saving selected files, then runs the chosen
 * operation on the picked folder. The option extra picks the mode and the labels (1 upload, 2
 * move, 3 save), and UploadPathMainFragment is loaded as the root fragment. uploadPathList is a
 * stack of folder ids: addUploadPath pushes onto it, the back icon pops it together with the
 * fragment back stack, and the action button reads its last entry as the target. Move reports back
 * through a result and finish, while save reports through the RequestOptionListener callbacks.
 */
package com.quanoto.cloud.upload.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.cloud.utils.RequestOptionUtils;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.upload.fragment.UploadPathMainFragment;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.zhy.http.okhttp.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SelectPathActivity extends BaseActivity implements View.OnClickListener, RequestOptionListener {
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_option)
    TextView tvOption;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_option_path)
    TextView tvOptionPath;

    /**
     * Stack of folder ids, where the last entry is the destination for upload, move and save.
     */
    private List<String> uploadPathList = new ArrayList<>();
    private List<String> fileListSelect;
    private String familyId;
    /**
     * Defaults to 2, which is also the fallback when the extra is absent; upload passes it on,
     * move uses it to decide whether familyId is sent, and save mode uses it to decide whether
     * root is seeded.
     */
    private int cloudType = 2;
    private int option;
    private ArrayList files;

    /**
     * Entry point that supplies every extra and expects a result; move answers it with RESULT_OK
     * or RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, int option, int cloudType, String familyId,ArrayList<String> fileListSelect ,int requestCode) {
        Intent intent = new Intent(activity, SelectPathActivity.class);
        intent.putExtra("fileOption", option);
        intent.putExtra("cloudType", cloudType);
        intent.putExtra("familyId", familyId);
        intent.putStringArrayListExtra("fileSelect", fileListSelect);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_path_activity;
    }

    @Override
    public int getBgColor() {
        // Read as an ARGB int, Integer.MIN_VALUE is 0x80000000, that is alpha 128 over black.
        return Integer.MIN_VALUE;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        fileListSelect = getIntent().getStringArrayListExtra("fileSelect");
        // When extras are missing, option falls back to 1 (upload) and cloudType to 2, and
        // familyId stays null.
        option = getIntent().getIntExtra("fileOption", 1);
        familyId = getIntent().getStringExtra("familyId");
        cloudType = getIntent().getIntExtra("cloudType", 2);

        tvCancel.setOnClickListener(this);
        tvOption.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The root fragment gets option and familyId, and the label pair set below follows the
        // same option value.
        loadRootFragment(R.id.frame_content, UploadPathMainFragment.newInstance(option, familyId));
        if (option == 1) {
            tvOption.setText(R.string.cloud_upload);
            tvOptionPath.setText(R.string.upload_path);

        }else if (option == 2) {
            tvOption.setText(R.string.cloud_file_option_move);
            tvOptionPath.setText(R.string.cloud_move_path);
            // Move starts with "root" on the stack so that a target exists before any folder is
            // opened; requestMoveFiles then refuses "root" itself as a target.
            uploadPathList.add("root");

        }else if (option == 3) {
            tvOption.setText(R.string.cloud_file_option_save);
            tvOptionPath.setText(R.string.cloud_move_path);
            // Save seeds "root" only for cloudType 2; otherwise the list stays empty, and the
            // action button only shows a toast until a folder is added.
            if (cloudType == 2) {
                uploadPathList.add("root");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // popBackStack only queues the pop, so the count read below still includes the
                // fragment being removed; the last folder id is dropped along with it.
                getSupportFragmentManager().popBackStack();
                uploadPathList.remove(uploadPathList.size() - 1);
                if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                    ivBack.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_option:
                // Upload targets the last folder id, and an empty list only shows a toast.
                if (option == 1) {
                    if (uploadPathList.size() == 0) {
                        CommonUtils.showToast("未选择上传路径");
                    } else {
                        RequestOptionUtils.fileInitAndUpload(mContext, fileListSelect, familyId,
                                uploadPathList.get(uploadPathList.size() - 1), cloudType);
                    }
                }else if (option == 2) {
                    // Move runs its own checks and handles its own progress dialog.
                    requestMoveFiles();
                }else if (option == 3) {
                    if (uploadPathList.size() == 0) {
                        CommonUtils.showToast("未选择存入路径");
                    } else {
                        String fileParent = uploadPathList.get(uploadPathList.size() - 1);
                        // Save reports to this activity's onSuccess and onError, and both of them
                        // finish the screen.
                        RequestOptionUtils.saveOption(this,familyId,fileParent,fileListSelect,this);
                    }
                }
                break;
        }
    }

    /**
     * The back key closes the whole picker at once instead of popping folder fragments, and sets
     * no result, so a startForResult caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Pushes a folder id, which makes it the target of the action button.
     */
    public void addUploadPath(String uploadPath) {
        uploadPathList.add(uploadPath);
    }

    /**
     * Empties the stack, so upload and save only show a toast until a folder is added again.
     */
    public void clearUploadPath() {
        uploadPathList.clear();
    }

    /**
     * setFamilyId and setCloudType override the intent values; the action paths read these fields
     * at click time, so a later call changes where the files go.
     */
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    /**
     * nextLayer and firstLayer only show or hide the back icon and do not touch uploadPathList.
     */
    public void nextLayer() {
        ivBack.setVisibility(View.VISIBLE);
    }

    public void firstLayer() {
        ivBack.setVisibility(View.GONE);
    }

    /**
     * 移动文件
     */
    private void requestMoveFiles() {
        showProgressDialog();
        // The file list is read again from the intent, as a raw ArrayList, for the request body.
        files = getIntent().getStringArrayListExtra("fileSelect");
        RequestBean requestBean = new RequestBean();
        requestBean.fileParent = uploadPathList.get(uploadPathList.size() - 1);

        // There are three outcomes: a "root" target is refused, moving a single item onto itself
        // is refused, and anything else is posted; for example, files ["a"] with target "a" hits
        // the second case, and each refusal hides the progress dialog.
        if ("root".equals(requestBean.fileParent)){
            CommonUtils.showToast(R.string.cloud_move_no_path);
            disMissProgress();
        } else if (files.size() == 1 && files.get(0).equals(requestBean.fileParent)) {
            showToast(R.string.cloud_move_self);
            disMissProgress();
        }else {
            // familyId is sent only for cloudType 2; for other cloud types it stays unset in the
            // request.
            if (cloudType == 2){
                requestBean.familyId = familyId;
            }
            requestBean.files = files;
            // Both callbacks close the screen: failure sets RESULT_CANCELED and success sets
            // RESULT_OK for a startForResult caller.
            CloudHttpUtils.post(InterfaceMethod.FILE_MOVE, requestBean, new ResponseCallback<Boolean>() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.showToast(R.string.cloud_move_failure);
                    setResult(RESULT_CANCELED);
                    finish();
                    disMissProgress();
                }

                @Override
                public void onResponse(ResponseBean<Boolean> response, int id) {
                    disMissProgress();
                    CommonUtils.showToast(R.string.cloud_move_success);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

    }

    /**
     * 文件操作回调
     */
    @Override
    public <T> void onSuccess(int optionType, FileOptionResponse<T> object) {
        // Only SAVE is handled; any other option type is ignored and the screen stays open.
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                finish();
                CommonUtils.showToast(R.string.cloud_option_save_success);
                break;
        }

    }

    @Override
    public void onError(int optionType) {
        // A failed save also closes the picker, showing an error toast in place of the success
        // one.
        switch (optionType) {
            case RequestOptionUtils.SAVE:
                finish();
                CommonUtils.showToast(R.string.cloud_option_save_error);
                break;
        }
    }
}
