/*
 * Holds one audio item's fields and selection flag; its creation time is read from the file at
 * url.
 */
package com.quanoto.cloud.upload.bean;

import java.io.File;

public class AudioModel {

    public long id;
    public String title;
    public long size;
    public int duration;
    public String url;
    public boolean selected;

    public long getCreateTime() {
        File file = new File(url);
        return file.lastModified();
    }
}
