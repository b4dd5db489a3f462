/*
 * Serializable description of a file in a message: text, name, extension, size, type, stream
 * location, and thumbnail locations and ids.
 */
package com.quanoto.cloud.chat.bean;

import java.io.Serializable;

public class ImFileDesBean implements Serializable {

    public String text;
    public String fileName;
    public String streamLoc;
    public String fileExt;
    public long fileSize;
    public String thumbnailLoc;
    public String thumbnailLocIms;
    public String thumbnailId;
    public String fileId;

    public String fileType ;
}
