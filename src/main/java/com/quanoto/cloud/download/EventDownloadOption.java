/*
 * Download command message holding a state code and a fileId. Its codes differ from
 * DownloadOption's: START is 1 here but 2 there.
 */
package com.quanoto.cloud.download;

public class EventDownloadOption {
	/**
	 * 下载此文件
	 */
	public static final int START = 1;
	/**
	 * 全部下载
	 */
	public static final int START_ALL = 2;
	/**
	 * 暂停
	 */
	public static final int PAUSE = 3;
	
	/**
	 * 暂停所有文件
	 */
	public static final int PAUSE_ALL = 4;

	public int state;
	public String fileId;
	
}
