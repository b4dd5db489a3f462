/*
 * Maps FileBean objects to rows of the fileBean table for greenDAO's AbstractDao, which calls
 * bindValues when writing and readKey or readEntity when loading. The thirty columns end with the
 * key fileId at ordinal 29, so statement slot 30 and cursor position offset + 29 hold it. Every
 * field is boxed and may be null. Five of them (dir, isSuccess, isEncrypt, transcoded, deleted)
 * are Booleans kept as 1, 0 or NULL in INTEGER columns. Properties, createTable, bindValues and
 * both readEntity methods must share one column order, because nothing checks that they agree.
 */
package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.FileBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "fileBean".
 * One row per file or folder, keyed by fileId. Boolean fields are stored as 1 or 0.
 */
public class FileBeanDao extends AbstractDao<FileBean, String> {

    /**
     * createTable and dropTable spell this name out again in their SQL, so renaming needs all
     * three changed.
     */
    public static final String TABLENAME = "fileBean";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals follow the column
     * order in createTable.
     */
    public static class Properties {
        /**
         * Boolean properties have three states, true, false and null, which stay distinct in the
         * INTEGER column as 1, 0 and NULL.
         */
        public final static Property Dir = new Property(0, Boolean.class, "dir", false, "DIR");
        public final static Property FileLoc = new Property(1, String.class, "fileLoc", false, "FILE_LOC");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileParent = new Property(3, String.class, "fileParent", false, "FILE_PARENT");
        public final static Property FileSize = new Property(4, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileType = new Property(5, String.class, "fileType", false, "FILE_TYPE");
        public final static Property IsSuccess = new Property(6, Boolean.class, "isSuccess", false, "IS_SUCCESS");
        public final static Property LastUploadTime = new Property(7, Long.class, "lastUploadTime", false, "LAST_UPLOAD_TIME");
        public final static Property OperateType = new Property(8, Integer.class, "operateType", false, "OPERATE_TYPE");
        /**
         * updateTime and the other time properties, except shareTime, are Long and stored in
         * INTEGER columns.
         */
        public final static Property UpdateTime = new Property(9, Long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Integer properties such as operateType, uploadFailTimes, marked and shareCount are
         * stored in INTEGER columns and read with getInt.
         */
        public final static Property UploadFailTimes = new Property(10, Integer.class, "uploadFailTimes", false, "UPLOAD_FAIL_TIMES");
        public final static Property ThumbnailLoc = new Property(11, String.class, "thumbnailLoc", false, "THUMBNAIL_LOC");
        public final static Property ShareTime = new Property(12, String.class, "shareTime", false, "SHARE_TIME");
        public final static Property OwnerType = new Property(13, String.class, "ownerType", false, "OWNER_TYPE");
        public final static Property SourceType = new Property(14, String.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property NickName = new Property(15, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserName = new Property(16, String.class, "userName", false, "USER_NAME");
        public final static Property Marked = new Property(17, Integer.class, "marked", false, "MARKED");
        public final static Property FamilyId = new Property(18, String.class, "familyId", false, "FAMILY_ID");
        public final static Property IsEncrypt = new Property(19, Boolean.class, "isEncrypt", false, "IS_ENCRYPT");
        public final static Property FileExt = new Property(20, String.class, "fileExt", false, "FILE_EXT");
        public final static Property Creator = new Property(21, String.class, "creator", false, "CREATOR");
        public final static Property ShareStatus = new Property(22, String.class, "shareStatus", false, "SHARE_STATUS");
        public final static Property ShareCount = new Property(23, Integer.class, "shareCount", false, "SHARE_COUNT");
        public final static Property Transcoded = new Property(24, Boolean.class, "transcoded", false, "TRANSCODED");
        public final static Property CreateTime = new Property(25, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property FileStatus = new Property(26, String.class, "fileStatus", false, "FILE_STATUS");
        public final static Property Deleted = new Property(27, Boolean.class, "deleted", false, "DELETED");
        public final static Property Md5 = new Property(28, String.class, "md5", false, "MD5");
        /**
         * This is the only property with the key flag set; at ordinal 29 it comes last in every
         * column list.
         */
        public final static Property FileId = new Property(29, String.class, "fileId", true, "FILE_ID");
    };

    /**
     * Builds the DAO from its config alone; the two-argument form also passes the DaoSession on to
     * AbstractDao.
     */
    public FileBeanDao(DaoConfig config) {
        super(config);
    }

    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against an existing table without error; with
        // ifNotExists false, execSQL throws if fileBean already exists. No column except FILE_ID
        // is NOT NULL, so a row with every other field null is accepted. The column order written
        // here defines ordinals 0 to 29 used by Properties, bindValues and readEntity.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"fileBean\" (" + //
                "\"DIR\" INTEGER," + // 0: dir
                "\"FILE_LOC\" TEXT," + // 1: fileLoc
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"FILE_PARENT\" TEXT," + // 3: fileParent
                "\"FILE_SIZE\" INTEGER," + // 4: fileSize
                "\"FILE_TYPE\" TEXT," + // 5: fileType
                "\"IS_SUCCESS\" INTEGER," + // 6: isSuccess
                "\"LAST_UPLOAD_TIME\" INTEGER," + // 7: lastUploadTime
                "\"OPERATE_TYPE\" INTEGER," + // 8: operateType
                "\"UPDATE_TIME\" INTEGER," + // 9: updateTime
                "\"UPLOAD_FAIL_TIMES\" INTEGER," + // 10: uploadFailTimes
                "\"THUMBNAIL_LOC\" TEXT," + // 11: thumbnailLoc
                "\"SHARE_TIME\" TEXT," + // 12: shareTime
                "\"OWNER_TYPE\" TEXT," + // 13: ownerType
                "\"SOURCE_TYPE\" TEXT," + // 14: sourceType
                "\"NICK_NAME\" TEXT," + // 15: nickName
                "\"USER_NAME\" TEXT," + // 16: userName
                "\"MARKED\" INTEGER," + // 17: marked
                "\"FAMILY_ID\" TEXT," + // 18: familyId
                "\"IS_ENCRYPT\" INTEGER," + // 19: isEncrypt
                "\"FILE_EXT\" TEXT," + // 20: fileExt
                "\"CREATOR\" TEXT," + // 21: creator
                "\"SHARE_STATUS\" TEXT," + // 22: shareStatus
                "\"SHARE_COUNT\" INTEGER," + // 23: shareCount
                "\"TRANSCODED\" INTEGER," + // 24: transcoded
                "\"CREATE_TIME\" INTEGER," + // 25: createTime
                "\"FILE_STATUS\" TEXT," + // 26: fileStatus
                "\"DELETED\" INTEGER," + // 27: deleted
                "\"MD5\" TEXT," + // 28: md5
                "\"FILE_ID\" TEXT PRIMARY KEY NOT NULL );"); // 29: fileId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw; with true, the call does
        // nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fileBean\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FileBean entity) {
        // A null field is left unbound and stored as SQL NULL.
        stmt.clearBindings();

        // Booleans become 1L or 0L. A null Boolean leaves slot 1 empty, which reads back as null
        // rather than false.
        Boolean dir = entity.getDir();
        if (dir != null) {
            stmt.bindLong(1, dir ? 1L : 0L);
        }

        String fileLoc = entity.getFileLoc();
        if (fileLoc != null) {
            stmt.bindString(2, fileLoc);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }

        // fileParent (ordinal 3, slot 4) is a String, like fileLoc and fileName before it.
        String fileParent = entity.getFileParent();
        if (fileParent != null) {
            stmt.bindString(4, fileParent);
        }

        // Slot equals ordinal + 1: fileSize is ordinal 4 and binds slot 5.
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(5, fileSize);
        }

        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(6, fileType);
        }

        // isSuccess (ordinal 6, slot 7) uses the same 1 or 0 encoding as dir, and a null is left
        // unbound.
        Boolean isSuccess = entity.getIsSuccess();
        if (isSuccess != null) {
            stmt.bindLong(7, isSuccess ? 1L : 0L);
        }

        Long lastUploadTime = entity.getLastUploadTime();
        if (lastUploadTime != null) {
            stmt.bindLong(8, lastUploadTime);
        }

        // The Integer unboxes and widens to long for bindLong, and getInt on read gives back the
        // same int.
        Integer operateType = entity.getOperateType();
        if (operateType != null) {
            stmt.bindLong(9, operateType);
        }

        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(10, updateTime);
        }

        // uploadFailTimes is stored as given: a count of 0 binds 0 and reads back as 0, not null.
        Integer uploadFailTimes = entity.getUploadFailTimes();
        if (uploadFailTimes != null) {
            stmt.bindLong(11, uploadFailTimes);
        }

        // thumbnailLoc is ordinal 11, slot 12, read back from offset + 11.
        String thumbnailLoc = entity.getThumbnailLoc();
        if (thumbnailLoc != null) {
            stmt.bindString(12, thumbnailLoc);
        }

        // shareTime is a String even though it names a time, so it goes through bindString into
        // the TEXT column at slot 13. Queries on it therefore compare and sort as text, not as
        // numbers.
        String shareTime = entity.getShareTime();
        if (shareTime != null) {
            stmt.bindString(13, shareTime);
        }

        String ownerType = entity.getOwnerType();
        if (ownerType != null) {
            stmt.bindString(14, ownerType);
        }

        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(15, sourceType);
        }

        // nickName and userName follow in slots 16 and 17, both nullable text.
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(16, nickName);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(17, userName);
        }

        // Integer fields such as marked (ordinal 17, slot 18) keep null distinct from 0, because a
        // null leaves the slot unbound.
        Integer marked = entity.getMarked();
        if (marked != null) {
            stmt.bindLong(18, marked);
        }

        String familyId = entity.getFamilyId();
        if (familyId != null) {
            stmt.bindString(19, familyId);
        }

        // isEncrypt is ordinal 19, slot 20; true stores 1 and false stores 0.
        Boolean isEncrypt = entity.getIsEncrypt();
        if (isEncrypt != null) {
            stmt.bindLong(20, isEncrypt ? 1L : 0L);
        }

        String fileExt = entity.getFileExt();
        if (fileExt != null) {
            stmt.bindString(21, fileExt);
        }

        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(22, creator);
        }

        String shareStatus = entity.getShareStatus();
        if (shareStatus != null) {
            stmt.bindString(23, shareStatus);
        }

        Integer shareCount = entity.getShareCount();
        if (shareCount != null) {
            stmt.bindLong(24, shareCount);
        }

        // transcoded is ordinal 24, slot 25, encoded as 1 or 0 like the other Booleans.
        Boolean transcoded = entity.getTranscoded();
        if (transcoded != null) {
            stmt.bindLong(25, transcoded ? 1L : 0L);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(26, createTime);
        }

        String fileStatus = entity.getFileStatus();
        if (fileStatus != null) {
            stmt.bindString(27, fileStatus);
        }

        // deleted is ordinal 27, slot 28, stored as 1 or 0 when set.
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(28, deleted ? 1L : 0L);
        }

        // md5 sits just before the key, at ordinal 28 and slot 29.
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(29, md5);
        }

        // The key goes in the last slot, 30. A null fileId leaves it empty, and the NOT NULL
        // PRIMARY KEY column then rejects the insert.
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(30, fileId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the last column, offset + 29. With offset 0 that is column 29,
        // FILE_ID, and a NULL there gives null.
        return cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
    }

    /** @inheritdoc */
    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow the FileBean constructor's parameter order, which is the column
        // order. Many neighbours share a type, such as the run of String columns 11 to 16, so a
        // swap still compiles but puts values in the wrong fields.
        FileBean entity = new FileBean( //
                cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // dir
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileLoc
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileParent
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // fileSize
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileType
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isSuccess
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastUploadTime
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // operateType
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // updateTime
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // uploadFailTimes
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnailLoc
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shareTime
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ownerType
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sourceType
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // nickName
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userName
                cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // marked
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // familyId
                cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isEncrypt
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // fileExt
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // creator
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // shareStatus
                cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // shareCount
                cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // transcoded
                cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // createTime
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // fileStatus
                cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // deleted
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // md5
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // fileId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // Refills an existing FileBean in place, overwriting all thirty fields including fileId.
        // Boolean columns are decoded with getShort != 0, so any non-zero stored value reads as
        // true and only 0 reads as false. NULL is checked first and gives null.
        entity.setDir(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setFileLoc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileParent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFileType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // isSuccess at offset + 6 decodes the same way as dir.
        entity.setIsSuccess(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastUploadTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setOperateType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUpdateTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUploadFailTimes(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setThumbnailLoc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOwnerType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSourceType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNickName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // marked is an Integer, so a NULL column gives null rather than 0.
        entity.setMarked(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setFamilyId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // isEncrypt at offset + 19 decodes the same way, as do the Booleans at 24 and 27.
        entity.setIsEncrypt(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setFileExt(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreator(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setShareStatus(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setShareCount(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setTranscoded(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        // SQLite INTEGER columns hold 64-bit values, so getLong reads createTime at offset + 25
        // whole.
        entity.setCreateTime(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setFileStatus(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDeleted(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setMd5(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // The key is set last, matching its place as the final column.
        entity.setFileId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FileBean entity, long rowId) {
        // The key is the entity's own fileId, so the SQLite rowId is not used.
        return entity.getFileId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(FileBean entity) {
        // A null entity gives null; otherwise the result is fileId, which can also be null before
        // one is set.
        if (entity != null) {
            return entity.getFileId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao change FileBean objects in place, as the three-argument
        // readEntity does.
        return true;
    }

}
