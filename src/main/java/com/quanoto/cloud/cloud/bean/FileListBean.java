/*
 * Models a paged file listing: items carries the page's entries and file carries search results,
 * both as ItemsBean values identified by fileId. ItemsBean turns its own fields into the objects
 * other screens use. getDownloadInfo builds a fresh download record with zeroed progress.
 * getPreviewDetailBean builds a preview bean, reading the local database for a saved preview
 * folder and prefixing the stream location with the media-stream base.
 */
package com.quanoto.cloud.cloud.bean;

import com.quanoto.cloud.app.AppContext;
import com.quanoto.cloud.bean.DownloadInfo;
import com.quanoto.cloud.bean.PreviewDownloadPath;
import com.quanoto.cloud.bean.UserInfo;
import com.quanoto.cloud.cloud.utils.CloudFileUtils;
import com.quanoto.cloud.config.InterfaceMethod;

import java.io.Serializable;
import java.util.List;

public class FileListBean implements Serializable{

    public UserInfo user;
    public List<ItemsBean> items;
    public int indexes;
    public int totalResult;
    public int totalCount;
    public int startResult;
    public int pageSize;
    public int previousIndex;
    public int nextIndex;

    //搜索有用
    public List<ItemsBean> file;

    public static class ItemsBean implements Serializable{

        public String fileId;
        public String fileParent;
        public String nickName;
        public String md5;
        public long fileSize;
        public boolean deleted;
        public String ownerType;
        public String fileStatus;
        public String fileType;
        public boolean isDir;
        public String fileLoc;
        public String fileVolume;
        public String fileName;
        public String fileExt;
        public boolean isEncrypt;
        public String sourceType;
        public long createTime;
        public long updateTime;
        public boolean transcoded;
        public String creator;

        public String familyId;
        public String thumbnailLoc;
        public String thumbnailLocIms;
        public String streamLoc;
        //搜索补充的



        /**
         * 文件是否选中
         */
        public boolean selected;
        public boolean marked;//是否查询过是否是否被分享

        public String userName;
        /**
         * 是否分享过
         "INIT"-初始化，"SHARED"-分享过，"CANCELED"-已取消分享
         */
        public String shareStatus;//文件分享的状态

        /**
         * Identity is fileId alone, so a refreshed copy of the same file equals the old one even
         * if selected, marked or the name differ; a null fileId matches only another null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass()))
                return false;
            ItemsBean item = (ItemsBean) o;
            return this.fileId != null ? this.fileId.equals(item.fileId) : item.fileId == null;
        }

        /**
         * Hashes fileId only, so it agrees with equals.
         */
        public int hashCode() {
            return (fileId != null ? fileId.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Returns just the id, so string concatenation of an item shows fileId rather than the
            // file name.
            return this.fileId;
        }
        //获取这个文件的下载信息
        public DownloadInfo getDownloadInfo(int type){
            // Each call creates a new record: both timestamps are set to the current time and both
            // completed sizes start at 0, so progress counts from this moment; type is copied
            // through unchanged.
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setTime(System.currentTimeMillis());
            downloadInfo.setCompleteSize((long) 0);
            downloadInfo.setLastCompleteSize((long) 0);
            downloadInfo.setLastTime(System.currentTimeMillis());
            downloadInfo.setFileId(fileId);
            downloadInfo.setFileName(fileName);
            downloadInfo.setFileSize(fileSize);
            downloadInfo.setDownState(-1);
            downloadInfo.type = type;
            downloadInfo.thumbnailLoc = thumbnailLoc;
            downloadInfo.thumbnailLocIms = thumbnailLocIms;
            downloadInfo.streamLoc = streamLoc;
            return downloadInfo;
        }

        public PreviewDetailBean getPreviewDetailBean(){
            PreviewDetailBean bean = new PreviewDetailBean();
            bean.fileExt = fileExt;
            bean.fileId = fileId;

            // Looks up a stored preview path by fileId. fileLocalPath stays null when none is
            // found; otherwise it is that folder, a slash and fileName, e.g. locPath /a/b with
            // fileName x.pdf gives /a/b/x.pdf.
            PreviewDownloadPath downloadPath = AppContext.getInstance().daoSession.getPreviewDownloadPathDao().load(fileId);
            if(downloadPath != null)
            bean.fileLocalPath = downloadPath.locPath+"/"+fileName;
            bean.fileName = fileName;
            bean.fileType = fileType;
            bean.isCommonType = true;
            // Each thumbnail location is converted by CloudFileUtils.getThumbnailsPath and
            // appended as one entry, the first to the middle list and the second to the big list.
            bean.addThumbnailImageMiddle(CloudFileUtils.getThumbnailsPath(thumbnailLoc));
            bean.addThumbnailImageBig(CloudFileUtils.getThumbnailsPath(thumbnailLocIms));
            bean.fileSize = fileSize;
            // The stream address is the media-stream base followed directly by streamLoc, with no
            // separator added between them.
            bean.streamLoc = InterfaceMethod.getMediaStream()+streamLoc;
            return bean;
        }
    }
}
