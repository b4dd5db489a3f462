/*
 * Routes runtime-permission results for UploadTypeActivity to its annotated callbacks by request
 * code. grant calls the activity method tied to each granted code, and denied calls the matching
 * method ending in Fail. Codes not listed fall to default and do nothing. needShowRationale
 * returns false for every code, including unknown ones, and rationale handles no code. The
 * activity hands results here through MPermissions.onRequestPermissionsResult, so its request
 * codes and these case labels must stay identical.
 */
package com.quanoto.cloud.upload.activity;

import com.zhy.m.permission.PermissionProxy;

public class UploadTypeActivity$$PermissionProxy implements PermissionProxy<UploadTypeActivity> {
  @Override
  public void grant(UploadTypeActivity source, int requestCode) {
    // Seven codes map one to one onto grant methods: video recording, photo capture, and five
    // storage-based choices (photos, videos, audio, documents, other).
    switch (requestCode) {
      case UploadTypeActivity.REQUEST_CAMERA_CODE_shooting:
        source.shooting();
        break;
      case UploadTypeActivity.REQUEST_CAMERA_CODE:
        source.camera();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE:
        source.photo();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_video:
        source.video();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_music:
        source.music();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_doc:
        source.doc();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_other:
        source.other();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(UploadTypeActivity source, int requestCode) {
    // Each denied code reaches the Fail method paired with its grant method above, so adding a
    // code means adding a case in both switches.
    switch (requestCode) {
      case UploadTypeActivity.REQUEST_CAMERA_CODE_shooting:
        source.shootingFail();
        break;
      case UploadTypeActivity.REQUEST_CAMERA_CODE:
        source.cameraFail();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE:
        source.photoFail();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_video:
        source.videoFail();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_music:
        source.musicFail();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_doc:
        source.docFail();
        break;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_other:
        source.otherFail();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // Every branch, including default, returns false.
    switch (requestCode) {
      case UploadTypeActivity.REQUEST_CAMERA_CODE_shooting:
        return false;
      case UploadTypeActivity.REQUEST_CAMERA_CODE:
        return false;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE:
        return false;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_video:
        return false;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_music:
        return false;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_doc:
        return false;
      case UploadTypeActivity.PERMISSION_REQUEST_STORAGE_other:
        return false;
      default:
        return false;
    }
  }

  @Override
  public void rationale(UploadTypeActivity source, int requestCode) {
    switch (requestCode) {
      default:
        break;
    }
  }
}
