/*
 * Shows the upload sources (video recording, photo capture, album photos, videos, audio, documents
 * and other files) and turns each tap into a permission request. The result goes through
 * onRequestPermissionsResult to MPermissions, which calls the annotated grant or deny method for
 * that code. Grant methods either open a picker activity or start the system camera for a result.
 * Captured media returns in onActivityResult, where the destination rules in AppContext choose
 * between SelectPathActivity and initFile. initFile hashes each file, asks the server to
 * initialise them in one batch, and queues every returned upload with UploadInTask before opening
 * TransferActivity.
 */
package com.quanoto.cloud.upload.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.quanoto.cloud.R;
import com.quanoto.cloud.album.Album;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.app.BaseActivity;
import com.quanoto.cloud.bean.UploadInfo;
import com.quanoto.cloud.cloud.activity.TransferActivity;
import com.quanoto.cloud.cloud.bean.RefreshFileBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.test.FileInitBean;
import com.quanoto.cloud.test.ResponseFileInit;
import com.quanoto.cloud.upload.UploadInTask;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.FileUtils;
import com.quanoto.cloud.utils.Md5Utils;
import com.quanoto.cloud.utils.PathUtil;
import com.quanoto.cloud.utils.PermissionUtils;
import com.zhy.http.okhttp.bean.ResponseBean;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 上傳方式的tab选择页面
 */
public class UploadTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The codes in the 1100s identify permission requests and are the labels the permission proxy
     * switches on. The small codes 1 to 3 identify activity results checked in onActivityResult.
     */
    public static final int PERMISSION_REQUEST_STORAGE = 1103;
    public static final int PERMISSION_REQUEST_STORAGE_video = 1104;
    public static final int PERMISSION_REQUEST_STORAGE_music = 1105;
    public static final int PERMISSION_REQUEST_STORAGE_doc = 1106;
    public static final int PERMISSION_REQUEST_STORAGE_other = 1107;
    private static final int REQUEST_CODE_CAMERA_SHOOTING = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CAMERA_CODE_shooting = 1108;
    private static final int REQUEST_CODE_PHOTO = 3;
    public static final int REQUEST_CAMERA_CODE = 1101;
    public static final int REQUEST_CAMERA_CODE_photo = 1102;


    @Bind(R.id.tv_camera_shooting)
    TextView tvCameraShooting;
    @Bind(R.id.tv_camera)
    TextView tvCamera;
    @Bind(R.id.tv_photo)
    View tvPhoto;
    @Bind(R.id.tv_video)
    View tvVideo;
    @Bind(R.id.tv_music)
    View tvMusic;
    @Bind(R.id.tv_doc)
    View tvDoc;
    @Bind(R.id.tv_other)
    View tvOther;
    @Bind(R.id.iv_close)
    View ivClose;
    /**
     * Set by cameraMethod before the camera starts and read back when REQUEST_CODE_CAMERA returns.
     * The photo is written to this file rather than returned in the result intent.
     */
    private File cameraFile;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.upload_upload_type_activity;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        tvCameraShooting.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvMusic.setOnClickListener(this);
        tvDoc.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        setStatusBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are skipped, but the super call below runs in every case.
        if (resultCode == RESULT_OK) {
            ArrayList<String> paths = new ArrayList<>();
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_SHOOTING:
                    // A video recording comes back as a content Uri in the result intent, which is
                    // turned into a file path.
                    Uri uri = data.getData();
                    paths.add(FileUtils.getFilePathByUri(this, uri));
                    // With mainSelect 0, the file uploads directly unless cloudType is 2 with no
                    // familyId. In that case, and whenever mainSelect is not 0, the path goes to
                    // SelectPathActivity so a folder is chosen first.
                    if (AppContext.getInstance().mainSelect == 0) {
                        if (AppContext.getInstance().cloudType == 2 && AppContext.getInstance().familyId == null) {
                            Intent intent = new Intent(UploadTypeActivity.this, SelectPathActivity.class);
                            intent.putStringArrayListExtra("fileSelect", paths);
                            startActivity(intent);
                        } else {
                            initFile(paths);
                        }
                    } else {
                        Intent intent = new Intent(mContext, SelectPathActivity.class);
                        intent.putStringArrayListExtra("fileSelect", paths);
                        startActivity(intent);
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // The file exists only if the camera actually wrote the photo; otherwise
                    // nothing is uploaded.
                    if (cameraFile != null && cameraFile.exists()) {
                        paths.add(cameraFile.getAbsolutePath());
                        if (AppContext.getInstance().mainSelect == 0) {
                            if (AppContext.getInstance().cloudType == 2 && AppContext.getInstance().familyId == null) {
                                Intent intent = new Intent(UploadTypeActivity.this, SelectPathActivity.class);
                                intent.putStringArrayListExtra("fileSelect", paths);
                                startActivity(intent);
                            } else {
                                initFile(paths);
                            }
                        } else {
                            Intent intent = new Intent(mContext, SelectPathActivity.class);
                            intent.putStringArrayListExtra("fileSelect", paths);
                            startActivity(intent);
                        }
                    }
                    break;
                case REQUEST_CODE_PHOTO:
                    // Album results go straight to initFile, without the destination check used by
                    // the two camera cases.
                    paths.addAll(Album.parseResult(data));
                    initFile(paths);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用相机录制视频
     */
    public void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A quality value of 0 asks the recorder for low-quality video.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        startActivityForResult(intent, REQUEST_CODE_CAMERA_SHOOTING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches to the annotated methods through the generated proxy before the
        // framework's own handling runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_CAMERA_CODE_shooting)
    public void shooting() {
        startCamera();
    }

    @PermissionDenied(REQUEST_CAMERA_CODE_shooting)
    public void shootingFail() {
        // Both camera denials show the same dialog, while the storage denials below show a dialog
        // with a fixed text instead.
        PermissionUtils.getPermmissionDialog(this, false);
    }

    @PermissionGrant(REQUEST_CAMERA_CODE)
    public void camera() {
        cameraMethod();
    }

    @PermissionDenied(REQUEST_CAMERA_CODE)
    public void cameraFail() {
        PermissionUtils.getPermmissionDialog(this, false);
    }

    @PermissionGrant(PERMISSION_REQUEST_STORAGE)
    public void photo() {
        Intent intent = new Intent(this, PicActivity.class);
        startActivity(intent);
    }

    @PermissionDenied(PERMISSION_REQUEST_STORAGE)
    public void photoFail() {
        PermissionUtils.getConstactsPermmissionDialog(this, "读取相册权限失败，请在设置中授权后再使用。");
    }

    @PermissionGrant(PERMISSION_REQUEST_STORAGE_video)
    public void video() {
        Intent intent = new Intent(this, VideoActivity.class);
        startActivity(intent);
    }

    @PermissionDenied(PERMISSION_REQUEST_STORAGE_video)
    public void videoFail() {
        PermissionUtils.getConstactsPermmissionDialog(this, "读取相册权限失败，请在设置中授权后再使用。");
    }

    @PermissionGrant(PERMISSION_REQUEST_STORAGE_music)
    public void music() {
        // The three file-list choices all open UploadFileListActivity and differ only in the
        // fileType extra it reads in loadData.
        Intent intent = new Intent(this, UploadFileListActivity.class);
        intent.putExtra("fileType", 3);//音频
        startActivity(intent);
    }

    @PermissionDenied(PERMISSION_REQUEST_STORAGE_music)
    public void musicFail() {
        PermissionUtils.getConstactsPermmissionDialog(this, "读取相册权限失败，请在设置中授权后再使用。");
    }

    @PermissionGrant(PERMISSION_REQUEST_STORAGE_doc)
    public void doc() {
        Intent intent = new Intent(this, UploadFileListActivity.class);
        intent.putExtra("fileType", 4);//文档
        startActivity(intent);
    }

    @PermissionDenied(PERMISSION_REQUEST_STORAGE_doc)
    public void docFail() {
        PermissionUtils.getConstactsPermmissionDialog(this, "读取相册权限失败，请在设置中授权后再使用。");
    }

    @PermissionGrant(PERMISSION_REQUEST_STORAGE_other)
    public void other() {
        Intent intent = new Intent(this, UploadFileListActivity.class);
        intent.putExtra("fileType", 5);//其他
        startActivity(intent);
    }

    @PermissionDenied(PERMISSION_REQUEST_STORAGE_other)
    public void otherFail() {
        PermissionUtils.getConstactsPermmissionDialog(this, "读取相册权限失败，请在设置中授权后再使用。");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera_shooting:
                //相机拍摄
                PermissionUtils.permissionCamrea(this, REQUEST_CAMERA_CODE_shooting);
                break;
            case R.id.iv_close:
                //关闭
                finish();
                break;
            case R.id.tv_video:
                // 视频
                PermissionUtils.permissionReadSdCard(this, PERMISSION_REQUEST_STORAGE_video);
                break;
            case R.id.tv_other:
                //其他
                PermissionUtils.permissionReadSdCard(this, PERMISSION_REQUEST_STORAGE_other);
                break;
            case R.id.tv_camera:
                // 拍照
                PermissionUtils.permissionCamrea(this, REQUEST_CAMERA_CODE);
                break;
            case R.id.tv_photo:
                // 照片
                PermissionUtils.permissionReadSdCard(this, PERMISSION_REQUEST_STORAGE);
                break;
            case R.id.tv_music:
                //音频
                PermissionUtils.permissionReadSdCard(this, PERMISSION_REQUEST_STORAGE_music);
                break;
            case R.id.tv_doc:
                //文档
                PermissionUtils.permissionReadSdCard(this, PERMISSION_REQUEST_STORAGE_doc);
                break;
        }
    }

    /**
     * 打开相机
     */
    private void cameraMethod() {
        Intent intent;
        // Without external storage there is nowhere to save the photo, so a toast is shown and the
        // camera is not started.
        if (!CommonUtils.isExitsSdcard()) {
            String st = getResources().getString(R.string.sd_card_does_not_exist);
            Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is "jyCloud" followed by the current millisecond count and ".jpg", so each
        // capture gets a new file in the image directory.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), "jyCloud" + System.currentTimeMillis() + ".jpg");
        // Creates the image directory if it is missing, so the camera app has somewhere to write
        // the file.
        cameraFile.getParentFile().mkdirs();
        // EXTRA_OUTPUT makes the camera write the full image to cameraFile, which is why
        // onActivityResult checks the file rather than the intent.
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 初始化文件
     */
    private void initFile(final List<String> filePaths) {
        // The dialog stays up until the server answers, and both callbacks dismiss it.
        showProgressDialog();
        // Maps each file's MD5 to its File, so the server's replies, which carry the md5, can be
        // matched back to local paths. Two files with identical content share a key, so the later
        // one replaces the earlier in the map.
        final Map<String, File> md5Path = new HashMap<>();
        FileInitBean fileInitBean = new FileInitBean();
        fileInitBean.fileInits = new ArrayList<>();
        for (String path : filePaths) {
            FileInitBean.FileInit fileInit = new FileInitBean.FileInit();
            File file = new File(path);
            fileInit.fileName = file.getName();
            fileInit.fileParent = AppContext.getInstance().uploadFileParent;
            // familyId is sent only for cloud type 2; for other types the field keeps its default.
            if (AppContext.getInstance().cloudType == 2) {
                fileInit.familyId = AppContext.getInstance().familyId;
            }
            fileInit.fileSize = file.length();
            // The whole file is hashed on the calling thread before any request is sent.
            fileInit.md5 = Md5Utils.getBigFileMD5String(file);
            fileInit.userName = AppContext.getInstance().getUsername();
            md5Path.put(fileInit.md5, file);
            fileInitBean.fileInits.add(fileInit);
        }
        // All files travel in a single FILE_BATCH_INIT request.
        CloudHttpUtils.post(InterfaceMethod.FILE_BATCH_INIT, fileInitBean, new ResponseCallback<List<ResponseFileInit>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                disMissProgress();
                CommonUtils.showToast("初始化失败");
            }

            @Override
            public void onResponse(ResponseBean<List<ResponseFileInit>> response, int id) {
                disMissProgress();
                // For each entry, the local path is found through its md5, and the current
                // cloudType is copied into type.
                for (ResponseFileInit responseFileInit : response.data) {
                    UploadInfo uploadInfo = responseFileInit.getUploadInfo();
                    uploadInfo.type = AppContext.getInstance().cloudType;
                    uploadInfo.filePath = md5Path.get(responseFileInit.md5).getAbsolutePath();
                    // A status of "normal" means the server already holds the content. The entry
                    // is then recorded as done (state 1, stamped with the current time) and a
                    // RefreshFileBean for that folder and family is posted on EventBus. Any other
                    // status marks the entry pending (state -1) and attaches its destination.
                    if ("normal".equals(responseFileInit.fileStatus)) {
                        //秒传
                        uploadInfo.uploadState = 1;
                        uploadInfo.time = System.currentTimeMillis();
                        RefreshFileBean refreshFileBean = new RefreshFileBean();
                        refreshFileBean.fileParent = AppContext.getInstance().uploadFileParent;
                        refreshFileBean.familyId = AppContext.getInstance().familyId;
                        EventBus.getDefault().post(refreshFileBean);
                    } else {
                        uploadInfo.familyId = AppContext.getInstance().familyId;
                        uploadInfo.fileParent = AppContext.getInstance().uploadFileParent;
                        uploadInfo.uploadState = -1;
                    }
                    //增加到上传队列中
                    UploadInTask.instance().addTask(uploadInfo);
                    // The transfer screen opens with selectPosition 1 inside the loop, once for
                    // each returned entry.
                    Intent intent = new Intent(mContext, TransferActivity.class);
                    intent.putExtra("selectPosition", 1);
                    startActivity(intent);
                }
            }
        });
    }
}
