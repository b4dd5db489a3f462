/*
 * Maps a file-type string to one of eight display categories, each carrying an icon resource, the
 * type key it matches and a Chinese label. getType picks the category: a directory flag, an empty
 * or null string and any unknown key all fall back to the folder entry, so callers always get a
 * non-null constant.
 */
package com.quanoto.cloud.enumUtils;

import android.text.TextUtils;

import com.quanoto.cloud.R;

public enum FileEnum {
    picture(R.mipmap.ic_cloud_file_type_picture, "picture", "图片"),
    audio(R.mipmap.ic_cloud_file_type_audio, "audio", "音频"),
    zip(R.mipmap.ic_cloud_file_type_zip, "zip", "压缩包"),
    other(R.mipmap.ic_cloud_file_type_other, "other", "其他"),
    video(R.mipmap.ic_cloud_file_type_video, "video", "视频"),
    txt(R.mipmap.ic_cloud_file_type_txt, "txt", "文本"),
    fileDir(R.mipmap.ic_cloud_file_type_dir, "fileDir", "文件夹"),
    bin(R.mipmap.ic_cloud_file_type_bin, "bin", "二进制");

    /**
     * Holds the display label, which is the third constructor argument, not the constant's
     * identifier; Enum.name() still returns the identifier, such as "txt".
     */
    public String name;

    public String fileType;

    public int imgRec;

    FileEnum(int imgRec, String fileType, String name) {
        this.imgRec = imgRec;
        this.name = name;
        this.fileType = fileType;
    }

    /**
     * The directory flag wins over any type string, so getType("video", true) gives fileDir.
     * Matching is exact and case-sensitive, so "Video" reaches the default branch and also yields
     * fileDir.
     */
    public static FileEnum getType(String fileType, boolean isDir) {
        FileEnum fileEnum;
        if (isDir) {
            fileEnum = fileDir;
        } else {
            // TextUtils.isEmpty is true for both null and "", which also keeps the string switch
            // below from being reached with null.
            if (TextUtils.isEmpty(fileType)) {
                fileEnum = fileDir;
            } else {
                switch (fileType) {
                    case "picture":
                        fileEnum = picture;
                        break;
                    case "audio":
                        fileEnum = audio;
                        break;
                    case "zip":
                        fileEnum = zip;
                        break;
                    case "other":
                        fileEnum = other;
                        break;
                    case "video":
                        fileEnum = video;
                        break;
                    case "txt":
                        fileEnum = txt;
                        break;
                    case "bin":
                        fileEnum = bin;
                        break;
                    // Covers "fileDir" itself as well as any unrecognised key.
                    default:
                        fileEnum = fileDir;
                        break;
                }
            }
        }
        return fileEnum;
    }
}
