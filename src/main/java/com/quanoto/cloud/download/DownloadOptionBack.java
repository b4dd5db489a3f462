/*
 * Message with the same fields as DownloadOption. Its START, LOADING, DELETE and PAUSE codes match
 * those in DownloadOption, and it adds SUCCESS as 5.
 */
package com.quanoto.cloud.download;

import com.quanoto.cloud.bean.DownloadInfo;

public class DownloadOptionBack {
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
	 * 下载成功
	 */
	public static final int SUCCESS = 5;
	
	/**
	 * 暂停
	 */
	public static final int PAUSE = 6;
	public int option;
	public DownloadInfo info;
	public int cloudType;
}
