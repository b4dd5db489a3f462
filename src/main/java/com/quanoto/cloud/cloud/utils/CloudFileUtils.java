/*
 * Static helpers for cloud drive files: building thumbnail URLs, choosing the query endpoint,
 * filling a RequestBean's filters for a query type, cancelling an upload through CloudHttpUtils,
 * and choosing a file's icon. The type strings work, other and txt link getQueryUrlByType to
 * getRequestBeanByType, since those types get their own endpoint. setFileIcon and
 * getFileIconByType share one mapping from type and suffix to icon. setFileIcon also resets the
 * ImageView and loads picture, video and audio thumbnails from picPath, while getFileIconByType
 * only returns a resource id.
 */
package com.quanoto.cloud.cloud.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.cloud.bean.RequestBean;
import com.quanoto.cloud.config.InterfaceMethod;
import com.quanoto.cloud.network.ResponseCallback;
import com.quanoto.cloud.utils.CloudHttpUtils;
import com.quanoto.cloud.utils.glide.GlideTarget;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 文件工具类
 */

public class CloudFileUtils {

    /**
     * 根据缩略图访问路径生成物理地址
     *
     * @param picPath 图片访问相对路径
     */
    public static String getThumbnailsPath(String picPath) {
        String resultPath = null;
        if (picPath != null) {
            // Only the last two path segments are kept. For "a/b/c/d.jpg" the result is the media
            // stream prefix followed by "c/d.jpg". A path without a slash gives a single segment,
            // and a null path skips the block; both return null.
            String[] splitArray = picPath.split("/");
            if (splitArray.length >= 2) {//确保数组索引正确
                resultPath = InterfaceMethod.getMediaStream() + splitArray[splitArray.length - 2] + "/" +
                        splitArray[splitArray.length - 1];
            }
        }
        return resultPath;
    }

    /**
     * 根据不同的查询类型获取查询URL
     *
     * @param fileType 文件类型
     * @return String 请求URL
     */
    public static String getQueryUrlByType(String fileType) {
        String REQUEST_URL;
        // equals is called on the literal, so a null fileType does not throw and falls through to
        // the general FILE_QUERY endpoint, like any other unrecognised type.
        if ("work".equals(fileType)) {
            REQUEST_URL = InterfaceMethod.FILE_QUERY_OFFICE;
        } else if ("other".equals(fileType)) {
            REQUEST_URL = InterfaceMethod.FILE_QUERY_OTHER;
        } else if ("txt".equals(fileType)) {
            REQUEST_URL = InterfaceMethod.FILE_QUERY_BOOK;
        } else {
            REQUEST_URL = InterfaceMethod.FILE_QUERY;
        }
        return REQUEST_URL;
    }

    /**
     * 根据不同的查询类型封装RequestBean
     *
     * @param bean  封装好的RequestBean
     * @param type  查询类型 2共享 其它为个人
     * @param iType 文件查询类型
     * @return RequestBean
     */
    public static RequestBean getRequestBeanByType(RequestBean bean, int type, String iType) {
        // The bean is changed in place and the same object is returned. Type 2 means shared files:
        // every shared iType except "share" clears userName, so the query is not limited to one
        // user.
        if (type == 2) {  //共享
            // "share" limits the query to the current user's items and sets isDir to "0".
            if ("share".equals(iType)) {       //共享给所有人
                bean.userName = AppContext.getInstance().getUsername();
                bean.isDir = "0";
            } else if ("all".equals(iType)) {  //全部文件
                // "all" drops the type filter and starts from the root folder.
                bean.fileType = null;
                bean.userName = null;
                bean.fileParent = "root";
            } else if ("work".equals(iType) || "other".equals(iType) ||
                    "txt".equals(iType)) {
                // In the shared branch fileType is left as the caller set it; these three types
                // are chosen by the endpoint from getQueryUrlByType instead.
                bean.userName = null;
            } else {
                // Any other iType becomes the type filter, for example "video" gives fileType
                // "video".
                bean.fileType = iType;
                bean.userName = null;
            }
        } else {    //个人
            // Personal queries always carry the current user name, whatever the iType.
            bean.userName = AppContext.getInstance().getUsername();
            if ("all".equals(iType)) { //全部文件
                bean.fileType = null;
                bean.fileParent = "root";
            } else if ("work".equals(iType) || "other".equals(iType) ||
                    "txt".equals(iType)) {
                // Unlike the shared branch, the personal branch clears fileType for these three
                // types.
                bean.fileType = null;
            } else if ("last".equals(iType)) { // 最新
                 // "last" sets only the flag and leaves fileType as passed in.
                 bean.flag = "1";
            } else {
                bean.fileType = iType;
            }
        }
        return bean;
    }

    /**
     * 取消单个文件上传（同步）
     */
    public static void cancelUploadSync(String fileId) {
        // The request body is a one-element files list plus the user name. The outcome is not
        // reported to the caller, because all three callbacks do nothing.
        RequestBean bean = new RequestBean();
        bean.files = new ArrayList<>();
        bean.files.add(fileId);
        bean.userName = AppContext.getInstance().getUsername();
        CloudHttpUtils.postSync(InterfaceMethod.FILE_UPLOAD_CANCEL, bean, new ResponseCallback() {
            @Override
            public void onResponse(Object response, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponseWithCode(Object msg, int id) {

            }
        });
    }

    /**
     * 异步取消上传
     *
     * @param fileId 单个文件
     */
    public static void cancelUpload(String fileId) {
        // Builds the same request as cancelUploadSync but sends it with CloudHttpUtils.post
        // instead of postSync.
        RequestBean bean = new RequestBean();
        bean.files = new ArrayList<>();
        bean.files.add(fileId);
        bean.userName = AppContext.getInstance().getUsername();
        CloudHttpUtils.post(InterfaceMethod.FILE_UPLOAD_CANCEL, bean, new ResponseCallback() {
            @Override
            public void onResponse(Object response, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponseWithCode(Object msg, int id) {

            }
        });
    }

    /**
     * 根据文件类型格式展示
     *
     * @param ivFileThumb 图标
     * @param isDir       是否文件夹
     * @param fileType    文件类型
     * @param suffix      文件后缀
     * @param picPath     图片路径
     */
    public static void setFileIcon(ImageView ivFileThumb, boolean isDir, String fileType,
                                   String suffix, String picPath) {
        // Clears the bitmap, the background and the resource first, so a reused ImageView never
        // keeps the icon of an earlier file when the new type sets nothing.
        ivFileThumb.setImageBitmap(null);
        ivFileThumb.setBackgroundDrawable(null);
        ivFileThumb.setImageResource(0);
        if (isDir) {
            ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_dir);
        } else {
            int type;
            // For a file that is not a folder, fileType must not be null, because a switch on a
            // null String throws NullPointerException. An unknown type maps to -1, which matches
            // no case below and leaves the view empty.
            switch (fileType) {
                case "picture"://图片
                    type = 0;
                    break;
                case "video"://视频
                    type = 1;
                    break;
                case "audio"://音频
                    type = 2;
                    break;
                case "txt"://文本
                    type = 3;
                    break;
                case "zip"://压缩
                    type = 4;
                    break;
                case "bin"://固件
                    type = 5;
                    break;
                case "other"://其它
                    type = 6;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                case 0:
                    // A picture is loaded from picPath through AppContext, with the picture icon
                    // passed along.
                    AppContext.getInstance().disPlayImage(ivFileThumb.getContext(), picPath, ivFileThumb,
                            R.mipmap.ic_cloud_file_type_picture);
                    break;
                case 1:
                    // The front icon shows at once, then Glide loads picPath as a bitmap into a
                    // GlideTarget that is given the plain video icon.
                    ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_video_front);
                    Glide.with(ivFileThumb.getContext())
                            .load(picPath)
                            .asBitmap()
                            .into(new GlideTarget(ivFileThumb, R.mipmap.ic_cloud_file_type_video));
                    break;
                case 2:
                    // Same two-step display as video, using the audio icons.
                    ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_audio_front);
                    Glide.with(ivFileThumb.getContext())
                            .load(picPath)
                            .asBitmap()
                            .into(new GlideTarget(ivFileThumb, R.mipmap.ic_cloud_file_type_audio));
                    break;
                case 3:
                    // Suffixes are compared case-sensitively and must not be null here: "DOC"
                    // falls through to the plain text icon, and a null suffix throws.
                    if (suffix.equals("doc") || suffix.equals("docx")) {
                        ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_word);
                    } else if (suffix.equals("xls") || suffix.equals("xlsx")) {
                        ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_excel);
                    } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
                        ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_ppt);
                    } else {
                        ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_txt);
                    }
                    break;
                case 4:
                    ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_zip);
                    break;
                case 5:
                    ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_bin);
                    break;
                case 6:
                    ivFileThumb.setImageResource(R.mipmap.ic_cloud_file_type_other);
                    break;
            }
        }
    }

    /**
     * 转换文件类型和获取对应的Item图标
     *
     * @param isDir    是否是文件夹
     * @param fileType 类型
     * @param suffix   后缀名
     * @return int Resource ID
     */
    public static int getFileIconByType(boolean isDir, String fileType, String suffix) {
        // Returns 0 for an unknown fileType, which is a resource id that matches no icon.
        int iconId = 0;
        if (isDir) {
            iconId = R.mipmap.ic_cloud_file_type_dir;
        } else {
            // The same null rule as in setFileIcon holds: a null fileType for a file that is not a
            // folder throws.
            switch (fileType) {
                case "picture"://图片
                    iconId = R.mipmap.ic_cloud_file_type_picture;
                    break;
                case "video"://视频
                    iconId = R.mipmap.ic_cloud_file_type_video;
                    break;
                case "audio"://音频
                    iconId = R.mipmap.ic_cloud_file_type_audio;
                    break;
                case "txt"://文本
                    // Uses the same case-sensitive suffix mapping as setFileIcon, so both methods
                    // pick matching icons for office files.
                    if (suffix.equals("doc") || suffix.equals("docx")) {
                        iconId = R.mipmap.ic_cloud_file_type_word;
                    } else if (suffix.equals("xls") || suffix.equals("xlsx")) {
                        iconId = R.mipmap.ic_cloud_file_type_excel;
                    } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
                        iconId = R.mipmap.ic_cloud_file_type_ppt;
                    } else {
                        iconId = R.mipmap.ic_cloud_file_type_txt;
                    }
                    break;
                case "zip"://压缩
                    iconId = R.mipmap.ic_cloud_file_type_zip;
                    break;
                case "bin"://固件
                    iconId = R.mipmap.ic_cloud_file_type_bin;
                    break;
                case "other"://其它
                    iconId = R.mipmap.ic_cloud_file_type_other;
                    break;
                default:
                    break;
            }
        }
        return iconId;
    }
}
