package com.quanoto.cloud.album.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quanoto.cloud.album.entity.AlbumFolder;
import com.quanoto.cloud.album.entity.AlbumImage;
import com.quanoto.cloud.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore and groups them by folder (bucket).
 */
public class AlbumScanner {

    /**
     * Name of the first folder, which holds every image.
     */
    public static final String ALL_PHOTOS_NAME = "所有图片";

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    private static AlbumScanner sInstance;

    public static synchronized AlbumScanner getInstance() {
        if (sInstance == null) {
            sInstance = new AlbumScanner();
        }
        return sInstance;
    }

    private AlbumScanner() {
    }

    /**
     * Runs a query on the calling thread. The first folder is "all photos" (every image, newest
     * first), then one folder per bucket in order of their newest image. The list always holds at
     * least the all-photos folder, which is empty when the query fails or finds nothing. Images
     * whose path is in checkedPaths (may be null) come back checked; each image is one object
     * shared by the all-photos folder and its bucket.
     */
    public List<AlbumFolder> getPhotoAlbum(Context context, List<String> checkedPaths) {
        AlbumFolder allFolder = new AlbumFolder(ALL_PHOTOS_NAME);
        Map<String, AlbumFolder> buckets = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (dataColumn >= 0 && cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File parent = new File(path).getParentFile();
                    String bucketId = bucketIdColumn >= 0 ? cursor.getString(bucketIdColumn) : null;
                    String bucketName = bucketNameColumn >= 0 ? cursor.getString(bucketNameColumn) : null;
                    // Rows without bucket columns are grouped by their parent directory.
                    if (TextUtils.isEmpty(bucketId)) {
                        bucketId = parent != null ? parent.getAbsolutePath() : "";
                    }
                    if (TextUtils.isEmpty(bucketName)) {
                        bucketName = parent != null ? parent.getName() : "";
                    }

                    AlbumImage image = new AlbumImage(path);
                    image.setChecked(checkedPaths != null && checkedPaths.contains(path));
                    allFolder.addPhoto(image);
                    AlbumFolder folder = buckets.get(bucketId);
                    if (folder == null) {
                        folder = new AlbumFolder(bucketName);
                        buckets.put(bucketId, folder);
                    }
                    folder.addPhoto(image);
                }
            }
        } catch (Exception e) {
            // No permission or no media provider: the empty all-photos folder is returned.
            LogUtils.e("AlbumScanner", "image query failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<AlbumFolder> folders = new ArrayList<>();
        folders.add(allFolder);
        folders.addAll(buckets.values());
        return folders;
    }
}
