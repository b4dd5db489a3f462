package com.quanoto.cloud.test;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud2.0描述: 文件初始化接口请求参数
 */
public class FileInitBean {

    /**
     * 初始化文件列表
     */
    public List<FileInit> fileInits;

    /**
     * 文件初始化信息
     */
    public static class FileInit implements Serializable{
        /**
         * 用户名（必填项）
         */
        public String userName;

        /**
         * 文件名（必填项）
         */
        public String fileName;

        /**
         * 文件父ID（必填项）
         */
        public String fileParent;

        /**
         * 文件类来源（必填项）
         */
        public String fileSource;

        /**
         * 文件大小
         */
        public long fileSize;

        /**
         * 文件md5
         */
        public String md5;

        /**
         * 文件路径
         */
        public String filePath;

        /**
         * 文件仓库
         */
        public String familyId;

    }


}
