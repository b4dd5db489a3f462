/*
 * Serializable holder for an image's width, height and file path.
 */
package com.quanoto.cloud.chat.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {

    public int width;
    public int height;
    public String filePath;
}
