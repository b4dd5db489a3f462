/*
 * Static actions on a single previewed file, each started from an Activity. Sharing copies a
 * PreviewDetailBean into a FileListBean.ItemsBean and hands it to ShareUtil. Moving opens
 * SelectPathActivity for a result. Deleting goes through
 * RequestOptionUtils.deleteSingleWithDialog; on success it shows a toast, sets RESULT_OK and
 * finishes the activity, and on error it only shows a toast.
 */
package com.quanoto.cloud.cloud.utils;

import android.app.Activity;
import android.content.Intent;

import com.quanoto.cloud.R;
import com.quanoto.cloud.cloud.bean.FileListBean;
import com.quanoto.cloud.cloud.bean.FileOptionResponse;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;
import com.quanoto.cloud.cloud.listener.RequestOptionListener;
import com.quanoto.cloud.upload.activity.SelectPathActivity;
import com.quanoto.cloud.utils.CommonUtils;
import com.quanoto.cloud.utils.ShareUtil;

import java.util.ArrayList;

/**
 * 文件操作管理类
 */

public class FileOperateManager {

    /**
     * 分享文档
     * 由于目前cloud详情是集合，所以需要currentItem当前显示的图片位置
     */
    public static void doShareAction(Activity activity, PreviewDetailBean item, int currentItem) {
        FileListBean.ItemsBean bean = new FileListBean.ItemsBean();
        bean.fileId = item.fileId;
        // The thumbnail lists hold one entry per image, so only the entry at currentItem is taken.
        // It stays unset when a list is null or too short: currentItem 3 with two thumbnails
        // leaves thumbnailLoc empty.
        if (item.thumbnailLoc != null && item.thumbnailLoc.size() > currentItem) {
            bean.thumbnailLoc = item.thumbnailLoc.get(currentItem);
        }
        if (item.thumbnailLocIms != null && item.thumbnailLocIms.size() > currentItem) {
            bean.thumbnailLocIms = item.thumbnailLocIms.get(currentItem);
        }
        bean.fileExt = item.fileExt;
        // The shared item's fileLoc is the preview's local file path.
        bean.fileLoc = item.fileLocalPath;
        bean.fileName = item.fileName;
        bean.fileSize = item.fileSize;
        bean.fileType = item.fileType;
        ShareUtil.getInstance().showShare(activity, bean);
    }

    /**
     * 分享 单个文档
     */
    public static void doShareAction(Activity activity, PreviewDetailBean item) {
        FileListBean.ItemsBean bean = new FileListBean.ItemsBean();
        bean.fileId = item.fileId;
        // Same copy as the overload above, but it always takes the first thumbnail when one
        // exists.
        if (item.thumbnailLoc != null && item.thumbnailLoc.size() > 0) {
            bean.thumbnailLoc = item.thumbnailLoc.get(0);
        }
        if (item.thumbnailLocIms != null && item.thumbnailLocIms.size() > 0) {
            bean.thumbnailLocIms = item.thumbnailLocIms.get(0);
        }
        bean.fileExt = item.fileExt;
        bean.fileLoc = item.fileLocalPath;
        bean.fileName = item.fileName;
        bean.fileSize = item.fileSize;
        bean.fileType = item.fileType;
        ShareUtil.getInstance().showShare(activity, bean);
    }

    /**
     * 移动文档
     */
    public static void doMoveAction(Activity activity, String fileId) {
        Intent intent = new Intent(activity, SelectPathActivity.class);
        ArrayList<String> files = new ArrayList<>();
        files.add(fileId);
        // The extras carry option 2 and a one-element list holding the file id. The answer returns
        // to the activity's onActivityResult with request code 1.
        intent.putExtra("fileOption", 2);
        intent.putStringArrayListExtra("fileSelect", files);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 删除文档
     */
    public static void doDeleteAction(final Activity activity, String fileId, int cloudType) {
        // cloudType is passed through to RequestOptionUtils along with the single file id.
        RequestOptionUtils.deleteSingleWithDialog(activity, cloudType, fileId, new RequestOptionListener() {
            @Override
            public <T> void onSuccess(int requestCode, FileOptionResponse<T> object) {
                CommonUtils.showToast(activity.getString(R.string.cloud_success_delete));
                if (activity != null) {
                    // RESULT_OK lets the screen that opened this activity see that the file was
                    // deleted once this one closes.
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            }

            @Override
            public void onError(int requestCode) {
                // On failure the activity stays open, so the user can retry.
                CommonUtils.showToast(activity.getString(R.string.common_request_error));
            }
        });
    }
}
