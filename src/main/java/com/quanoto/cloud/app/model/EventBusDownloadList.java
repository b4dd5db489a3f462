/*
 * Carries a list of download records together with an integer event code.
 */
package com.quanoto.cloud.app.model;

import com.quanoto.cloud.bean.DownloadInfo;

import java.util.List;

public class EventBusDownloadList {
    public List<DownloadInfo> downloadInfoList;
    public int eventCode;
}
