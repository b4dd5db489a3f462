/*
 * Pairs a file id with an integer upload state in one public-field message object.
 */
package com.quanoto.cloud.app.model;

public class EventUploadOption {

    public String fileId;
    public int state;
}
