/*
 * Maps file extensions to numeric type codes and MIME types, sorts those codes into video, image
 * and text ranges, opens a local file in another app by its extension, and lists files from the
 * device media store by category. A static initializer runs once on class load. It fills two
 * shared maps, extension to MediaFileType and MIME type to code, then joins all registered
 * extensions into sFileExtensions. The classification checks first call getFileType and then
 * compare the code against a range. The listing methods build a SQL selection for the category,
 * query the Files table of the volumeName volume and turn each row into a PreviewFileBean.
 */
package com.quanoto.cloud.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import com.quanoto.cloud.cloud.bean.PreviewFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MediaFileUtils {
    // Video file types
    public static final int FILE_TYPE_MP4         = 21;
    public static final int FILE_TYPE_M4V         = 22;
    public static final int FILE_TYPE_3GPP        = 23;
    public static final int FILE_TYPE_3GPP2       = 24;
    public static final int FILE_TYPE_WMV         = 25;
    public static final int FILE_TYPE_MP3         = 26;
    public static final int FILE_TYPE_AVI         = 27;
    public static final int FILE_TYPE_MOV         = 28;
    public static final int FILE_TYPE_M4U		  = 29;
    public static final int FILE_TYPE_WAV		  = 30;
    /**
     * RMVB takes 20, below MP4, and the video range starts there. The range 20 to 30 also holds
     * MP3 and WAV, whose MIME types are audio, so both count as video in isVideoFileType.
     */
    public static final int FILE_TYPE_RMVB        = 20;
    private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_RMVB;
    private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_WAV;

    // Image file types
    public static final int FILE_TYPE_JPEG		  = 31;
    public static final int FILE_TYPE_GIF		  = 32;
    public static final int FILE_TYPE_PNG		  = 33;
    public static final int FILE_TYPE_BMP		  = 34;
    public static final int FILE_TYPE_WBMP		  = 35;
    private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
    private static final int  LAST_IMAGE_FILE_TYPE = FILE_TYPE_WBMP;

    // Text Type
    public static final int FILE_TYPE_CONF		  = 41;
    public static final int FILE_TYPE_CPP		  = 42;
    public static final int FILE_TYPE_DOC		  = 43;
    public static final int FILE_TYPE_DOCX		  = 44;
    public static final int FILE_TYPE_XLS		  = 45;
    public static final int FILE_TYPE_XLSX		  = 46;
    public static final int FILE_TYPE_HTM		  = 47;
    public static final int FILE_TYPE_HTML		  = 48;
    public static final int FILE_TYPE_PDF		  = 49;
    public static final int FILE_TYPE_JAVA		  = 50;
    public static final int FILE_TYPE_TEXT		  = 51;
    public static final int FILE_TYPE_CHM		  = 52;
    public static final int FILE_TYPE_WORD		  = 53;
    public static final int FILE_TYPE_EXCEL		  = 54;
    public static final int FILE_TYPE_PPT		  = 55;
    public static final int FILE_TYPE_APK		  = 56;
    public static final int FILE_TYPE_LOG		  = 57;
    public static final int FILE_TYPE_XML		  = 58;
    public static final int FILE_TYPE_PPTX		  = 59;
    public static final int FILE_TYPE_TXT		  = 60;
    public static final int FILE_TYPE_ZIP		  = 61;

    /**
     * The text range 41 to 61 also covers the office, PDF, CHM, APK, XML and ZIP codes, so
     * isTextFileType is true for all of them.
     */
    private static final int FIRST_TEXT_FILE_TYPE = FILE_TYPE_CONF;
    private static final int LAST_TEXT_FILE_TYPE = FILE_TYPE_ZIP;

    public static final String UNKNOWN_STRING = "<unknown>";

    /**
     * Volume passed to MediaStore.Files.getContentUri by both listing methods; it is public and
     * mutable, so assigning it changes which volume later queries read.
     */
    public static String volumeName = "external";

    /**
     * Pairs a type code with the MIME type registered for one extension; the constructor is
     * package-private, and in this file only addFileType calls it.
     */
    public static class MediaFileType {
        public int fileType;
        public String mimeType;

        MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }
    }

    /**
     * Comma-separated list of every key in sFileTypeMap, built once in the static initializer; its
     * order follows HashMap iteration, not the order of registration.
     */
    public static String sFileExtensions;

    /**
     * Keys are lowercase extensions without the dot, and lookups are case-sensitive, so "MP4" is
     * not found.
     */
    private static HashMap<String, MediaFileType> sFileTypeMap
            = new HashMap<String, MediaFileType>();
    /**
     * Several extensions share a MIME type, and each put replaces the previous value, so the last
     * registration wins: "text/plain" ends as 60 (txt), "application/msword" as 53 (word) and
     * "video/mp4" as 22 (m4v).
     */
    private static HashMap<String, Integer> sMimeTypeMap
            = new HashMap<String, Integer>();

    /**
     * Registering the same extension again replaces its MediaFileType, and reusing a MIME type
     * replaces that MIME type's code.
     */
    static void addFileType(String extension, int fileType, String mimeType) {
        sFileTypeMap.put(extension, new MediaFileType(fileType, mimeType));
        sMimeTypeMap.put(mimeType, new Integer(fileType));
    }

    static {
        // Two extensions can share one code, as 3gp and 3gpp both map to FILE_TYPE_3GPP; the code,
        // not the extension, decides the category.
        addFileType("mp4", FILE_TYPE_MP4, "video/mp4");
        addFileType("m4v", FILE_TYPE_M4V, "video/mp4");
        addFileType("3gp", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3gpp", FILE_TYPE_3GPP, "video/3gpp");
        addFileType("3g2", FILE_TYPE_3GPP2, "video/3gpp2");
        addFileType("3gpp2", FILE_TYPE_3GPP2, "video/3gpp2");
        addFileType("wmv", FILE_TYPE_WMV, "video/x-ms-wmv");
        addFileType("mp3",FILE_TYPE_MP3,"audio/x-mpeg");
        addFileType("avi",FILE_TYPE_AVI,"video/x-msvideo");
        addFileType("m4u",FILE_TYPE_M4U,"video/vnd.mpegurl");
        addFileType("mov",FILE_TYPE_MOV,"video/quicktime");
        addFileType("wav",FILE_TYPE_WAV,"audio/x-wav");
        addFileType("rmvb", FILE_TYPE_RMVB, "video/rmvb");

        //image
        addFileType("jpg", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("jpeg", FILE_TYPE_JPEG, "image/jpeg");
        addFileType("gif", FILE_TYPE_GIF, "image/gif");
        addFileType("png", FILE_TYPE_PNG,"image/png");
        addFileType("bmp", FILE_TYPE_BMP,"image/x-ms-bmp");
        addFileType("wbmp", FILE_TYPE_WBMP,"image/vnd.wap.wbmp");

        //text type
        addFileType("conf", FILE_TYPE_CONF, "text/plain");
        addFileType("cpp", FILE_TYPE_CPP, "text/plain");
        addFileType("doc", FILE_TYPE_DOC, "application/msword");
        addFileType("docx", FILE_TYPE_DOCX, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        addFileType("xls", FILE_TYPE_XLS, "application/vnd.ms-excel");
        addFileType("xlsx", FILE_TYPE_XLSX, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        addFileType("htm", FILE_TYPE_HTM, "text/html");
        addFileType("html", FILE_TYPE_HTML, "text/html");
        addFileType("pdf", FILE_TYPE_PDF, "application/pdf");
        addFileType("java", FILE_TYPE_JAVA, "text/plain");
        addFileType("log", FILE_TYPE_LOG, "text/plain");
        addFileType("text", FILE_TYPE_TEXT, "text/plain");
        addFileType("chm", FILE_TYPE_CHM, "application/x-chm");
        addFileType("word", FILE_TYPE_WORD, "application/msword");
        addFileType("excel", FILE_TYPE_EXCEL, "application/vnd.ms-excel");
        addFileType("ppt", FILE_TYPE_PPT, "application/vnd.ms-powerpoint");
        addFileType("apk", FILE_TYPE_APK, "application/vnd.android.package-archive");
        addFileType("xml", FILE_TYPE_XML, "text/plain");
        addFileType("pptx", FILE_TYPE_PPTX, "application/vnd.ms-powerpoint");
        addFileType("txt", FILE_TYPE_TXT, "text/plain");
        addFileType("zip", FILE_TYPE_ZIP, "application/x-gzip");

        // The length check puts a comma only between entries, so keys a, b and c give "a,b,c" with
        // no leading or trailing comma.
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = sFileTypeMap.keySet().iterator();
        while (iterator.hasNext()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(iterator.next());
        }
        sFileExtensions = builder.toString();
    }

    private static boolean isVideoFileType(int fileType) {
        return (fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE);
    }

    private static boolean isImageFileType(int fileType) {
        return (fileType >= FIRST_IMAGE_FILE_TYPE
                && fileType <= LAST_IMAGE_FILE_TYPE);
    }

    private static boolean isTextFileType(int fileType) {
        return (fileType >= FIRST_TEXT_FILE_TYPE
                && fileType <= LAST_TEXT_FILE_TYPE);
    }

    /**
     * Looks the whole argument up as a key in the extension map, so only a bare extension such as
     * "mp4" matches and "/a/b.mp4" returns null; input rejected by StringUtil.isNullOrEmpty also
     * returns null.
     */
    public static MediaFileType getFileType(String path) {
        if(StringUtil.isNullOrEmpty(path)){
            return null;
        }else{
            return sFileTypeMap.get(path);
        }
    }

    /**
     * Returns false when the argument is not a registered extension, otherwise tests its code
     * against the video range; for example "wav" gives code 30 and true.
     */
    public static boolean isVideoFileType(String path) {
        MediaFileType type = getFileType(path);
        if (type != null) {
            return isVideoFileType(type.fileType);
        } else {
            return false;
        }
    }

    public static boolean isImageFileType(String path) {
        MediaFileType type = getFileType(path);
        if (type != null) {
            return isImageFileType(type.fileType);
        } else {
            return false;
        }
    }

    /**
     * Same pattern with the text range: "zip" gives 61 and true, "jpg" gives 31 and false.
     */
    public static boolean isTextFileType(String path){
        MediaFileType type = getFileType(path);
        if (type != null) {
            return isTextFileType(type.fileType);
        } else {
            return false;
        }
    }

    /**
     * For shared MIME types this returns the last registered code. An unregistered MIME type, or
     * null, gives 0, which lies outside every category range.
     */
    public static int getFileTypeForMimeType(String mimeType) {
        Integer value = sMimeTypeMap.get(mimeType);
        return (value == null ? 0 : value.intValue());
    }

    /**
     * Returns 1 when the path has no extension, -1 when an activity was started
     * and 0 when starting it failed.
     */
    public static int startAppWithPath(Context ctx, String path) {
        // A null path throws here, before the try block, so the exception reaches the caller
        // instead of giving 0.
        int dotIndex = path.lastIndexOf(".");
        if(dotIndex < 0){
            return 1;
        }
        // The extension is everything after the last dot and is compared case-sensitively, so
        // "A.PDF" goes to the default branch. A dot in a folder name with none in the file name,
        // as in "/x/a.b/file", gives "b/file", which also falls to default.
        String fileName = path.substring(dotIndex + 1);
        try {
            Intent intent = null;
            Uri uri = null;
            // Each branch builds an ACTION_VIEW intent with a file URI and a fixed MIME type, then
            // starts the activity. Any exception from building the intent or from startActivity,
            // such as no app handling the type, is caught and gives 0.
            switch(fileName){
                case "apk":
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    ctx.startActivity(intent);
                    break;
                case "pdf":
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "application/pdf"); // content type for .pdf files
                    ctx.startActivity(intent);
                    break;
                case "txt":
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "text/plain");
                    ctx.startActivity(intent);
                    break;
                case "xml":
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "text/plain");
                    ctx.startActivity(intent);
                    break;
                case "chm":
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "application/x-chm"); // content type for .chm files
                    ctx.startActivity(intent);
                    break;
                case "doc":
                case "docx":
                case "word":
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "application/msword");
                    ctx.startActivity(intent);
                    break;
                case "xls":
                case "xlsx":
                case "excel":
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                    ctx.startActivity(intent);
                    break;
                // Only "html" takes this branch; "htm" goes to default. The path becomes the
                // encoded path of a content URI with authority com.android.htmlfileprovider, and
                // unlike the other branches no FLAG_ACTIVITY_NEW_TASK is added.
                case "html":
                    intent = new Intent(Intent.ACTION_VIEW);
                    uri = Uri.parse(path);
                    uri = uri.buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content").encodedPath(path).build();
                    intent.setDataAndType(uri, "text/html");
                    ctx.startActivity(intent);
                    break;
                // rar has no entry in the extension maps but is opened here with the same MIME
                // type as zip.
                case "zip":
                case "rar":
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "application/x-gzip");
                    ctx.startActivity(intent);
                    break;
                case "ppt":
                case "pptx":
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    uri = Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    ctx.startActivity(intent);
                    break;
                default:
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    uri= Uri.fromFile(new File(path));
                    intent.setDataAndType(uri, "*/*");
                    ctx.startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            return 0;
        }

        // Reached only after a branch's startActivity returned without an exception, since every
        // branch ends with that call.
        return -1;
    }

    /**
     * Lists files on volumeName whose path ends in a document extension; the result may be null,
     * as described at refreshMediaCategory.
     */
    public static ArrayList<PreviewFileBean> getDocTypeList(Context mContext) {
        Uri mUri = MediaStore.Files.getContentUri(volumeName);

        return refreshMediaCategory(mContext, PreviewFileBean.FileCategory.Doc, mUri);
    }

    public static ArrayList<PreviewFileBean> getOtherTypeList(Context mContext) {
        Uri mUri = MediaStore.Files.getContentUri(volumeName);

        return refreshMediaCategory(mContext, PreviewFileBean.FileCategory.Other, mUri);
    }

    /**
     * Returns null when the category has no selection or when the query threw or gave no cursor.
     * Otherwise it returns a list, possibly empty, with one bean per row that passes both path
     * checks, and the cursor is closed after the loop.
     */
    private static ArrayList<PreviewFileBean> refreshMediaCategory(Context mContext, PreviewFileBean.FileCategory fc, Uri mUri) {
        ArrayList<PreviewFileBean> list = new ArrayList<PreviewFileBean>();
        String[] columns = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
        };
        String selection = buildSelectionByCategory(fc);
        if(StringUtil.isNullOrEmpty(selection)){
            return null;
        }

        ContentResolver mContentResolver = mContext.getContentResolver();

        Cursor cursor = null;
        try{
            // Selection arguments are null because the extensions are written into the selection
            // string itself; sort order is null, so rows come in the provider's default order.
            cursor = mContentResolver.query(
                    mUri, columns, selection, null, null);
        }catch(Exception e){
            e.printStackTrace();
        }


        if(cursor == null){
            return null;
        }
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, outside any
        // try block, so it reaches the caller.
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
        int mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
        int modifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
        PreviewFileBean bean = null;
        String displayName = null;
        String path = null;

        while (cursor.moveToNext()) {

            path = cursor.getString(pathColumn);
            // Rows with no dot in the path are skipped, and the type is the text after the last
            // dot. For example "/sdcard/Docs/report.final.pdf" gives type "pdf" and display name
            // "report.final.pdf".
            int dotIndex = path.lastIndexOf(".");
            if(dotIndex == -1){
                continue;
            }
            String type = path.substring(dotIndex + 1, path.length());

            // Rows whose path has no separator are also skipped; the display name is the part
            // after the last separator.
            int position_x = path.lastIndexOf(File.separator);
            if(position_x == -1){
                continue;
            }
            displayName = path.substring(position_x + 1, path.length());

            int id = cursor.getInt(idColumn);
            String mimeType = cursor.getString(mimeColumn);
            long size = cursor.getLong(sizeColumn);
            // DATE_MODIFIED is stored as the provider returns it, with no unit conversion.
            long modifydate = cursor.getLong(modifiedColumn);

            bean = new PreviewFileBean();
            bean.fileId = id;
            bean.fileMimeType = mimeType;
            bean.fileModifyDate = modifydate;
            bean.fileName = displayName;
            bean.filePath = path;
            bean.fileSize = size;
            bean.fileType = type;

            list.add(bean);
        }
        cursor.close();

        return list;
    }

    /**
     * Builds a WHERE clause of OR-joined LIKE tests on the DATA path column, where '%.doc' matches
     * any path ending in .doc. Categories other than Doc and Other give null, which makes
     * refreshMediaCategory return null.
     */
    private static String buildSelectionByCategory(PreviewFileBean.FileCategory fc){
        String select = null;
        switch (fc) {
            case Doc:
                select = "("+FileColumns.DATA
                        + " LIKE '%.doc'" + " or " + FileColumns.DATA
                        + " LIKE '%.docx'" + " or " + FileColumns.DATA
                        + " LIKE '%.csv'" + " or " + FileColumns.DATA
                        + " LIKE '%.css'" + " or " + FileColumns.DATA
                        + " LIKE '%.dot'" + " or " + FileColumns.DATA
                        + " LIKE '%.htm'" + " or " + FileColumns.DATA
                        + " LIKE '%.html'" + " or " + FileColumns.DATA
                        + " LIKE '%.shtml'" + " or " + FileColumns.DATA
                        + " LIKE '%.js'" + " or " + FileColumns.DATA
                        + " LIKE '%.ppt'" + " or " + FileColumns.DATA
                        + " LIKE '%.ppz'" + " or " + FileColumns.DATA
                        + " LIKE '%.pps'" + " or " + FileColumns.DATA
                        + " LIKE '%.pot'" + " or " + FileColumns.DATA
                        + " LIKE '%.pdf'" + " or " + FileColumns.DATA
                        + " LIKE '%.xla'" + " or " + FileColumns.DATA
                        + " LIKE '%.rtx'" + " or " + FileColumns.DATA
                        + " LIKE '%.xml'" + " or " + FileColumns.DATA
                        + " LIKE '%.java'" + " or " + FileColumns.DATA
                        + " LIKE '%.py'" + " or " + FileColumns.DATA
                        + " LIKE '%.rb'" + " or " + FileColumns.DATA
                        + " LIKE '%.sh'" + " or " + FileColumns.DATA
                        + " LIKE '%.pl'" + " or " + FileColumns.DATA
                        + " LIKE '%.sql'" + " or " + FileColumns.DATA
                        + " LIKE '%.docx'"+ " or " + FileColumns.DATA
                        + " LIKE '%.xlsx'"+ " or " + FileColumns.DATA
                        + " LIKE '%.pptx'"+ " or " + FileColumns.DATA
                        + " LIKE '%.ppsx'"+ " or " + FileColumns.DATA
                        + " LIKE '%.xls'" + " or " + FileColumns.DATA
                        + " LIKE '%.txt')";
                break;
            case Other:
                // This clause also matches by MIME type, so any row whose MIME type is
                // application/zip is listed regardless of its path.
                select = "("+FileColumns.DATA
                        + " LIKE '%.mtz'"+" or "+FileColumns.DATA
                        + " LIKE '%.apk'"+" or "+FileColumns.MIME_TYPE
                        + " == 'application/zip')";
                break;
            default:
                break;
        }
        return select;
    }
}
