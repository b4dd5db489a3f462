/*
 * Static helpers for local files: they split paths into names and extensions, read or delete
 * files, format byte counts, and sort extensions into coarse categories such as "picture", "audio"
 * or "txt". The list builders query the Android media store, or MediaFileUtils, and turn each row
 * into a BaseFileModel or MediaModel. Each builder derives fileExt through getFileSuffNoDot, and
 * the audio builder keeps only rows whose extension getFileTypeByPath classifies as audio.
 * DATE_MODIFIED values from the media store are in seconds, so the builders multiply them by 1000
 * to store milliseconds in time.
 */
package com.quanoto.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quanoto.cloud.cloud.bean.PreviewFileBean;
import com.quanoto.cloud.file.bean.BaseFileModel;
import com.quanoto.cloud.file.bean.MediaModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    private static String TAG = "FileUtils";

    /**
     * @param filePath 文件路径
     * @return 文件名（不含后缀）
     */
    public static String getFileName(String filePath) {
        // Takes the text after the last slash and strips only the last dot, so "/sdcard/a.tar.gz"
        // gives "a.tar.gz" and then "a.tar". String.split drops trailing empty strings, so a path
        // ending in "/" yields the segment before it; a null path throws.
        String[] strings = filePath.split("/");
        String name = strings[strings.length - 1];
        int dotIndex = name.lastIndexOf('.');
        // 没有后缀时返回完整文件名
        return dotIndex < 0 ? name : name.substring(0, dotIndex);
    }


    /**
     * 根据文件路径 删除文件
     *
     * @param filePath 文件路径
     */
    public static void delete(String filePath) {
        // A missing file is ignored. The boolean from delete() is discarded, so the caller is not
        // told when deletion fails, and per File.delete a directory is removed only when it is
        // empty.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 根据文件路径获取文件的后缀名
     *
     * @param filePath 文件路径字符串
     * @return filename 文件后缀名
     */
    public static String getFileSuff(String filePath) {
        String filename = "";
        // The suffix keeps its dot and is taken from the last dot anywhere in the path: "a/b.txt"
        // gives ".txt", and a path with no dot gives an empty string.
        int index = filePath.lastIndexOf(".");
        if (index < 0) {
            return filename;
        } else {
            filename = filePath.substring(index, filePath.length());
        }
        return filename;
    }

    /**
     * 根据文件路径获取文件的后缀名（不含点）
     *
     * @param filePath 文件路径字符串
     * @return filename 文件后缀名
     */
    public static String getFileSuffNoDot(String filePath) {
        String filename = "";
        // Adding 1 turns the -1 of a missing dot into 0. Otherwise the result is the text after
        // the last dot: "clip.MP4" gives "MP4" and "name." gives an empty string. The dot is
        // searched in the whole path, so "dir.v2/readme" gives "v2/readme".
        int index = filePath.lastIndexOf(".") + 1;
        // index 为 0 表示路径中没有点
        if (index <= 0) {
            return filename;
        } else {
            filename = filePath.substring(index, filePath.length());
        }
        return filename;
    }

    /**
     * 根据Uri获取本地文件路径
     *
     * @param context 上下文
     * @param uri     uri
     * @return 文件路径，获取不到时为 null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        String fileName = null;
        if (uri != null) {
            // The scheme picks the source. No scheme or "file" uses the URI path directly,
            // "content" asks the content resolver for the DATA column, and any other scheme leaves
            // the result null.
            String scheme = uri.getScheme();
            if (scheme == null)
                fileName = uri.getPath();
            else if ("file".equals(scheme)) {
                fileName = uri.getPath();
            } else if ("content".equals(scheme)) {
                String[] proj = {MediaStore.MediaColumns.DATA};
                Cursor cursor = null;
                try {
                    // A failing query is only logged: cursor stays null and the method returns
                    // null, as it also does when the result has no rows or no DATA column.
                    cursor = context.getContentResolver().query(uri, proj, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (columnIndex > -1) {
                            fileName = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return fileName;
    }

    /**
     * 读取文件 byte[]
     *
     * @param filePath 文件路径
     * @return 文件内容，读取失败时为 null
     */
    public static byte[] getBytes(String filePath) {
        // Reads the whole file into memory in 1000-byte chunks. A missing or unreadable file is
        // logged and null is returned instead of an exception, so callers must check for null.
        byte[] bBuf = null;
        try {
            File file = new File(filePath);
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            bos.close();
            bBuf = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bBuf;
    }

    /**
     * Binary units: KB is 1024 bytes, MB is 1048576 and GB is 1073741824.
     */
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * 将文件大小转换为合适的大小
     *
     * @param size 文件大小
     * @return 转换后的文件字符串大小
     */
    public static String convertFileSize(long size) {
        // Picks the largest unit the size reaches, and MB or KB values above 100 drop the decimal.
        // For example, 1536 gives "1.5 KB", 150 * 1048576 gives "150 MB" and 500 gives "500 B".
        // String.format uses the default locale, so the decimal separator can be a comma.
        if (size >= GB) {
            return String.format("%.1f GB", (float) size / GB);
        } else if (size >= MB) {
            float f = (float) size / MB;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= KB) {
            float f = (float) size / KB;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format("%d B", size);
        }
    }


    /**
     * 获取文件的类型
     *
     * @param filePath 文件路劲
     * @return String 文件的类型 [picture:图片;audio:音频;video:视频;txt:文本;zip:压缩包;bin:可执行文件;other:其他;空串:未知]
     */
    public static String getFileTypeByPath(String filePath) {
        // lastIndexOf returns -1 when there is no dot, so the +1 makes the whole path the lookup
        // key, which normally falls through to the empty type. "/x/song.mp3" looks up "mp3" and
        // returns "audio".
        String ext = filePath.substring(filePath.lastIndexOf(".") + 1);
        return getFileTypeByExt(ext);
    }

    /**
     * 获取文件的类型
     *
     * @param ext 文件后缀
     * @return 文件的类型
     */
    public static String getFileTypeByExt(String ext) {
        String fileType = "";
        // Matching is exact and case-sensitive, and only all-lowercase and all-uppercase spellings
        // are listed, so "Jpg" returns the empty string. An unlisted extension also returns ""
        // rather than "other", and a null ext throws from the String switch.
        switch (ext) {
            case "gif":
            case "jpg":
            case "png":
            case "jpe":
            case "jpeg":
            case "bmp":
            case "psd":
            case "tga":
            case "tif":
            case "tiff":
            case "GIF":
            case "JPG":
            case "PNG":
            case "JPE":
            case "JPEG":
            case "BMP":
            case "PSD":
            case "TGA":
            case "TIF":
            case "TIFF":
                return "picture";

            case "au":
            case "snd":
            case "mid":
            case "ogg":
            case "wav":
            case "mp3":
            case "mp4a":
            case "ra":
            case "aiff":
            case "aif":
            case "aifc":
            case "wma":
            case "ram":
            case "AU":
            case "SND":
            case "MID":
            case "OGG":
            case "WAV":
            case "MP3":
            case "MP4A":
            case "RA":
            case "AIFF":
            case "AIF":
            case "AIFC":
            case "WMA":
            case "RAM":
                return "audio";

            case "flv":
            case "mpg":
            case "mpe":
            case "wmv":
            case "avi":
            case "mov":
            case "mkv":
            case "mpeg":
            case "qt":
            case "rm":
            case "rmvb":
            case "wm":
            case "mp4":
            case "3gp":
            case "FLV":
            case "MPG":
            case "MPE":
            case "WMV":
            case "AVI":
            case "MOV":
            case "MKV":
            case "MPEG":
            case "QT":
            case "RM":
            case "RMVB":
            case "WM":
            case "MP4":
            case "3GP":
                return "video";

            case "dwg":
            case "dxf":
            case "dxr":
            case "swf":
            case "chm":
            case "dcr":
            case "ps":
            case "dir":
            case "eps":
            case "hlp":
            case "ai":
            case "asd":
            case "asn":
            case "mdb":
            case "cab":
            case "rtf":
            case "DWG":
            case "DXF":
            case "DXR":
            case "SWF":
            case "CHM":
            case "DCR":
            case "PS":
            case "DIR":
            case "EPS":
            case "HLP":
            case "AI":
            case "ASD":
            case "ASN":
            case "MDB":
            case "CAB":
            case "RTF":
                return "other";

            case "bin":
            case "iso":
            case "exe":
            case "msi":
            case "com":
            case "apk":
            case "dll":
            case "calss":
            case "BIN":
            case "ISO":
            case "EXE":
            case "MSI":
            case "COM":
            case "APK":
            case "DLL":
            case "CALSS":
                return "bin";

            case "htm":
            case "html":
            case "shtml":
            case "pl":
            case "js":
            case "css":
            case "sh":
            case "py":
            case "rb":
            case "doc":
            case "docx":
            case "dot":
            case "rtx":
            case "sql":
            case "ppz":
            case "pps":
            case "ppsx":
            case "ppt":
            case "pptx":
            case "xla":
            case "xls":
            case "xlsx":
            case "pot":
            case "xml":
            case "pdf":
            case "csv":
            case "txt":
            case "HTM":
            case "HTML":
            case "SHTML":
            case "PL":
            case "JS":
            case "CSS":
            case "SH":
            case "PY":
            case "RB":
            case "DOC":
            case "DOCX":
            case "DOT":
            case "RTX":
            case "SQL":
            case "PPZ":
            case "PPS":
            case "PPSX":
            case "PPT":
            case "PPTX":
            case "XLA":
            case "XLS":
            case "XLSX":
            case "POT":
            case "XML":
            case "PDF":
            case "CSV":
            case "TXT":
                return "txt";

            case "gz":
            case "z":
            case "tgz":
            case "tbz":
            case "tar":
            case "bz":
            case "bz2":
            case "rar":
            case "zip":
            case "7z":
            case "GZ":
            case "Z":
            case "TGZ":
            case "TBZ":
            case "TAR":
            case "BZ":
            case "BZ2":
            case "RAR":
            case "ZIP":
            case "7Z":
                return "zip";

            default:
                return fileType;
        }
    }

    /**
     * 获取所有的音频列表
     *
     * @param context 上下文
     * @return 音频列表，查询失败时为 null
     */
    public static List<BaseFileModel> getAudioList(Context context) {
        List<BaseFileModel> list = new ArrayList<>();
        BaseFileModel fileModel;

        Cursor c = null;
        try {
            // Rows are ordered by TITLE_KEY. A failed query leaves c null, and the method then
            // returns null rather than an empty list, so callers must handle both.
            c = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.Audio.AudioColumns.TITLE_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (c == null) {
            list = null;
        } else {
            while (c.moveToNext()) {
                fileModel = new BaseFileModel();
                fileModel.name = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                fileModel.path = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                fileModel.size = c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                // DATE_MODIFIED is in seconds, so multiplying by 1000 gives the millisecond value
                // kept in time.
                fileModel.time = c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)) * 1000;
                // A row is kept only when getFileTypeByPath classifies its extension as audio, so
                // a track stored under a video extension such as "mp4" is dropped.
                if ("audio".equals(getFileTypeByPath(fileModel.path))) {
                    fileModel.fileExt = getFileSuffNoDot(fileModel.path);
                    list.add(fileModel);
                }
            }
            c.close();
        }
        return list;
    }

    /**
     * 获取所有的doc文档
     *
     * @param context 上下文
     * @return 文档列表，获取失败时为 null
     */
    public static List<BaseFileModel> getDocList(Context context) {
        List<BaseFileModel> list = new ArrayList<>();
        BaseFileModel fileModel;
        // MediaFileUtils supplies the rows. A null result is passed on as a null list, while an
        // empty result gives an empty list.
        List<PreviewFileBean> fileList = MediaFileUtils.getDocTypeList(context);
        if (fileList == null) {
            list = null;
        } else {
            for (PreviewFileBean fileBean : fileList) {
                fileModel = new BaseFileModel();
                fileModel.name = fileBean.fileName;
                fileModel.path = fileBean.filePath;
                fileModel.size = fileBean.fileSize;
                // fileModifyDate is scaled by 1000 like the audio timestamps, and the 1000L
                // literal makes the product a long.
                fileModel.time = fileBean.fileModifyDate * 1000L;
                fileModel.fileExt = getFileSuffNoDot(fileBean.filePath);
                list.add(fileModel);
            }
        }
        return list;
    }

    /**
     * 获取所有的其他类别的文档
     *
     * @param context 上下文
     * @return 文档列表，获取失败时为 null
     */
    public static List<BaseFileModel> getOtherList(Context context) {
        List<BaseFileModel> list = new ArrayList<>();
        BaseFileModel fileModel;
        // Uses the same mapping as getDocList, but its rows come from
        // MediaFileUtils.getOtherTypeList.
        List<PreviewFileBean> fileList = MediaFileUtils.getOtherTypeList(context);
        if (fileList == null) {
            list = null;
        } else {
            for (PreviewFileBean fileBean : fileList) {
                fileModel = new BaseFileModel();
                fileModel.name = fileBean.fileName;
                fileModel.path = fileBean.filePath;
                fileModel.size = fileBean.fileSize;
                fileModel.time = fileBean.fileModifyDate * 1000L;
                fileModel.fileExt = getFileSuffNoDot(fileBean.filePath);
                list.add(fileModel);
            }
        }
        return list;
    }

    /**
     * 获取所有的视频列表
     *
     * @param context Activity
     * @return List 列表
     */
    public static List<MediaModel> getVideoList(Activity context) {
        List<MediaModel> list = new ArrayList<>();
        MediaModel videoBean;
        String[] thumbColumns = new String[]{
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] mediaColumns = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED};
        Cursor mediaCursor = null;
        try {
            // managedQuery leaves the cursor to the Activity's lifecycle, so this method does not
            // close it. A null cursor makes the whole result null.
            mediaCursor = context.managedQuery(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaCursor == null) {
            list = null;
        } else {
            // These are the decode options for generated thumbnails: 32-bit ARGB colour without
            // dithering.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // moveToFirst with a do-while loop leaves the list empty when the store has no videos.
            if (mediaCursor.moveToFirst()) {
                do {
                    videoBean = new MediaModel();
                    int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Video.Media._ID));
                    // Each video triggers one extra query that selects its thumbnail row by
                    // VIDEO_ID. The selection is built by concatenating the int id read from the
                    // row.
                    Cursor thumbCursor = context.managedQuery(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                    if (thumbCursor.moveToFirst()) {
                        videoBean.thumbPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    }
                    videoBean.path = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    videoBean.name = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
                    videoBean.fileExt = getFileSuffNoDot(videoBean.path);
                    videoBean.duration = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    videoBean.size = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                    // DATE_MODIFIED is in seconds, so multiplying by 1000 gives milliseconds.
                    videoBean.time = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)) * 1000;
                    // 没有可用的缩略图文件时，从系统生成缩略图
                    if (TextUtils.isEmpty(videoBean.thumbPath)) {
                        videoBean.bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                    } else {
                        File file = new File(videoBean.thumbPath);
                        // A recorded thumbnail path whose file is gone also falls back to a
                        // generated MICRO_KIND bitmap. thumbPath is kept either way, so callers
                        // may see both thumbPath and bitmap set.
                        if (!file.exists()) {
                            videoBean.bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                        }
                    }
                    list.add(videoBean);
                } while (mediaCursor.moveToNext());
            }
        }

        return list;
    }

}
