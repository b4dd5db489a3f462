package com.quanoto.cloud.mine.bean;

/**
 * Identity is fileId alone: equals and hashCode ignore every other field. Hash-based collections
 * therefore treat two beans with the same fileId as one item.
 */
public class TrashCanItemBean {

    /**
     * fileId : lv
     * createTime : 0
     * creator : lv
     * fileExt : lv
     * fileName : lv
     * fileParent : lv
     * fileSize : 70
     * fileStatus : lv
     * fileType : lv
     * fileVolume : lv
     * isEncrypt : lv
     * md5 : lv
     * sourceType : lv
     * thumbnailLoc : lv
     * updateTime : 0
     * userName : lv
     * deleted : true
     * marked : true
     * transcoded : true
     * ownerType : lv
     * shareStatus : lv
     */

    public String fileId;
    public long createTime;
    public String creator;
    public String fileExt;
    public String fileName;
    public String fileParent;
    public long fileSize;
    public String fileStatus;
    public String fileType;
    public String fileVolume;
    public String isEncrypt;
    public String md5;
    public String sourceType;
    public String thumbnailLoc;
    public long updateTime;
    public String userName;
    public boolean deleted;
    public boolean marked;
    public boolean transcoded;
    public String ownerType;
    public String shareStatus;

    // 是文件夹
    public boolean isDir;

    // 到期删除时间
    public long deadline;

    public TrashCanItemBean() {
    }

    public TrashCanItemBean(String fileId) {
        this.fileId = fileId;
    }

    /**
     * fileId must be non-null. Otherwise equals and hashCode throw NullPointerException, and a
     * bean built with the no-arg constructor has a null fileId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrashCanItemBean that = (TrashCanItemBean) o;

        return fileId.equals(that.fileId);

    }

    @Override
    public int hashCode() {
        return fileId.hashCode();
    }
}
