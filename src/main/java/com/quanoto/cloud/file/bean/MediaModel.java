/*
 * Extends the file record with a bitmap, a thumbnail path, a duration and a width and height for
 * media.
 */
package com.quanoto.cloud.file.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MediaModel extends BaseFileModel implements Serializable{
    public Bitmap bitmap;
    public String thumbPath;
    public long duration;
    public int width;
    public int height;
}
