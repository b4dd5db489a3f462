/*
 * Holds one combined search result as three lists of users, cloud files and families;
 * SearchCloudResultFragment reads it from its arguments and uses only the file list.
 */
package com.quanoto.cloud.search.bean;

import com.quanoto.cloud.bean.FriendItem;
import com.quanoto.cloud.cloud.bean.FamilyResponseBean;
import com.quanoto.cloud.cloud.bean.FileListBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 云盘、好友搜索bean
 */
public class SearchFileFriendListBean implements Serializable{

    public ArrayList<FriendItem> user;
    public ArrayList<FileListBean.ItemsBean> file;
    public ArrayList<FamilyResponseBean> family;
}
