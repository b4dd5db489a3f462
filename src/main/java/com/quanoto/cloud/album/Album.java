package com.quanoto.cloud.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quanoto.cloud.cloud.activity.PreviewDetailActivity;
import com.quanoto.cloud.cloud.bean.PreviewDetailBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Entry points of the image picker ({@link AlbumActivity}) and of the file preview screen
 * ({@link PreviewDetailActivity}).
 */
public class Album {

    /**
     * Preview extra: ArrayList of PreviewDetailBean (one entry for a single file).
     */
    public static final String KEY_DETAILBEAN_PREVIEW = "KEY_DETAILBEAN_PREVIEW";
    /**
     * Preview extra: index into the list of the image shown first (int, default 0).
     */
    public static final String KEY_DETAILBEAN_PREVIEW_INDEX = "KEY_DETAILBEAN_PREVIEW_INDEX";

    /**
     * Picker input: ArrayList&lt;String&gt; of paths that start checked.
     */
    public static final String KEY_INPUT_CHECKED_LIST = "KEY_INPUT_CHECKED_LIST";
    /**
     * Picker input: how many images may be checked (int).
     */
    public static final String KEY_INPUT_LIMIT_COUNT = "KEY_INPUT_LIMIT_COUNT";
    /**
     * Picker input: true to crop the picked image to a centred square (boolean).
     */
    public static final String KEY_INPUT_CROP = "KEY_INPUT_CROP";
    /**
     * Picker result: ArrayList&lt;String&gt; of the chosen paths (the cropped JPEG in crop mode).
     */
    public static final String KEY_OUTPUT_IMAGE_PATH_LIST = "KEY_OUTPUT_IMAGE_PATH_LIST";

    /**
     * Opens the picker for up to limit images; the paths in checked (may be null) start checked.
     * The result arrives in onActivityResult under requestCode; read it with {@link #parseResult}.
     */
    public static void startAlbum(Activity activity, ArrayList<String> checked, int requestCode, int limit) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putStringArrayListExtra(KEY_INPUT_CHECKED_LIST, checked);
        intent.putExtra(KEY_INPUT_LIMIT_COUNT, limit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the picker for one image, then crops it to a centred square. The result is the path of
     * a JPEG in the app's cache dir.
     */
    public static void startAlbumWithCrop(Activity activity, ArrayList<String> checked, int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putStringArrayListExtra(KEY_INPUT_CHECKED_LIST, checked);
        intent.putExtra(KEY_INPUT_LIMIT_COUNT, 1);
        intent.putExtra(KEY_INPUT_CROP, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The paths the picker returned, or null if the intent carries none.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> parseResult(Intent data) {
        if (data == null) {
            return null;
        }
        Serializable result = data.getSerializableExtra(KEY_OUTPUT_IMAGE_PATH_LIST);
        return result instanceof ArrayList ? (ArrayList<String>) result : null;
    }

    /**
     * Previews one file. detailsSource picks the actions the preview offers.
     */
    public static void startPreviewDetailActivity(Context context, int detailsSource, PreviewDetailBean bean) {
        ArrayList<PreviewDetailBean> list = new ArrayList<>();
        list.add(bean);
        startPreviewDetailActivity(context, detailsSource, list, 0);
    }

    /**
     * Previews a list of files (images page through it), starting at index.
     */
    public static void startPreviewDetailActivity(Context context, int detailsSource, ArrayList<PreviewDetailBean> beans, int index) {
        Intent intent = new Intent(context, PreviewDetailActivity.class);
        intent.putExtra("detailsSource", detailsSource);
        intent.putExtra(KEY_DETAILBEAN_PREVIEW, beans);
        intent.putExtra(KEY_DETAILBEAN_PREVIEW_INDEX, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Previews one file of a cloud listing from a fragment, which gets the result under requestCode.
     */
    public static void startPreviewDetailActivityForResult(Fragment fragment, String familyId, PreviewDetailBean bean,
                                                           int detailsSource, int cloudType, String creator, int requestCode) {
        ArrayList<PreviewDetailBean> list = new ArrayList<>();
        list.add(bean);
        startPreviewDetailActivityForResult(fragment, familyId, list, detailsSource, cloudType, creator, requestCode, 0);
    }

    /**
     * Previews a list of files of a cloud listing from a fragment, starting at index; the fragment
     * gets the result under requestCode.
     */
    public static void startPreviewDetailActivityForResult(Fragment fragment, String familyId, ArrayList<PreviewDetailBean> beans,
                                                           int detailsSource, int cloudType, String creator, int requestCode, int index) {
        Intent intent = new Intent(fragment.getActivity(), PreviewDetailActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("creator", creator);
        intent.putExtra("detailsSource", detailsSource);
        intent.putExtra("cloudType", cloudType);
        intent.putExtra(KEY_DETAILBEAN_PREVIEW, beans);
        intent.putExtra(KEY_DETAILBEAN_PREVIEW_INDEX, index);
        fragment.startActivityForResult(intent, requestCode);
    }
}
