package com.quanoto.cloud.index.bean;

import com.quanoto.cloud.bean.FileBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a page of FileBean items with its index and count fields; items is null until assigned.
 */
public class FileSeekBean implements Serializable{

    public int nextIndex;
    public int totalResult;
    public int previousIndex;
    public int startResult;
    public int totalCount;
    public int indexes;
    public ArrayList<FileBean> items;

}
