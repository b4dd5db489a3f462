/*
 * Pairs a file id with an integer download state code in one public-field message object.
 */
package com.quanoto.cloud.app.model;

public class EventBusDownloadAdapter {

    public int downloadState;
    public String fileId;
}
