/*
 * EventBus message that carries one download command code, the record it applies to, and a cloud
 * type. No command has the value 5.
 */
package com.quanoto.cloud.download;

import com.quanoto.cloud.bean.DownloadInfo;

public class DownloadOption {
	/**
	 * 全部下载
	 */
	public static final int START_ALL = 1;
	/**
	 * 下载此文件
	 */
	public static final int START = 2;
	/**
	 * 下载进度
	 */
	public static final int LOADING = 3;
	/**
	 * 删除此文件
	 */
	public static final int DELETE = 4;
	
	/**
	 * 暂停
	 */
	public static final int PAUSE = 6;
	/**
	 * 重新开始此文件
	 */
	public static final int RESTART = 7;
	/**
	 * 重新开始所有文件
	 */
	public static final int RESTART_ALL = 8;
	/**
	 * 暂停所有文件
	 */
	public static final int PAUSE_ALL = 9;
	/**
	 * 删除所有文件
	 */
	public static final int REMOVE_ALL = 10;
	/**
	 * One of the constants above.
	 */
	public int option;
	public DownloadInfo info;
	/**
	 * Set by addTask to 1 for type 1 records and to 2 otherwise.
	 */
	public int cloudType;
}
