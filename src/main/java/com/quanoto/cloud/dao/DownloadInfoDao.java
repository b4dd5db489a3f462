/*
 * Maps DownloadInfo objects to rows of the downloadInfo table for greenDAO's AbstractDao, which
 * calls bindValues when writing and readKey or readEntity when loading. The key is the text column
 * FILE_ID at ordinal 9, in the middle of the fourteen columns. Every key lookup therefore reads
 * cursor position offset + 9 and binds slot 10, not the first position. Because the caller
 * supplies the key, nothing is generated on insert, and updateKeyAfterInsert only echoes fileId.
 * Every column except FILE_ID is nullable, and an unset field is stored as SQL NULL and read back
 * as null.
 */
package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.DownloadInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "downloadInfo".
 * One row per download, keyed by fileId. The first eleven columns follow the DownloadInfo
 * constructor; thumbnailLoc, thumbnailLocIms and streamLoc come last and are read into the
 * public fields directly, as DownloadInfo has no accessors for them.
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo, String> {

    /**
     * createTable and dropTable spell this same name out in their SQL, so keep all three in step.
     */
    public static final String TABLENAME = "downloadInfo";

    /**
     * Properties of entity DownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals follow the column
     * order in createTable.
     */
    public static class Properties {
        /**
         * All types here are boxed, so every property may be null: the sizes and times are Long,
         * and downState and type are Integer.
         */
        public final static Property CompleteSize = new Property(0, Long.class, "completeSize", false, "COMPLETE_SIZE");
        public final static Property LastCompleteSize = new Property(1, Long.class, "lastCompleteSize", false, "LAST_COMPLETE_SIZE");
        public final static Property FileSize = new Property(2, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property Md5 = new Property(5, String.class, "md5", false, "MD5");
        public final static Property DownState = new Property(6, Integer.class, "downState", false, "DOWN_STATE");
        public final static Property Time = new Property(7, Long.class, "time", false, "TIME");
        public final static Property LastTime = new Property(8, Long.class, "lastTime", false, "LAST_TIME");
        /**
         * The true flag marks fileId as the key, even though it sits at ordinal 9 rather than 0.
         */
        public final static Property FileId = new Property(9, String.class, "fileId", true, "FILE_ID");
        public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
        public final static Property ThumbnailLoc = new Property(11, String.class, "thumbnailLoc", false, "THUMBNAIL_LOC");
        public final static Property ThumbnailLocIms = new Property(12, String.class, "thumbnailLocIms", false, "THUMBNAIL_LOC_IMS");
        public final static Property StreamLoc = new Property(13, String.class, "streamLoc", false, "STREAM_LOC");
    };

    /**
     * Builds the DAO from its config alone; the two-argument form also passes the DaoSession on to
     * AbstractDao.
     */
    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call a no-op on an existing table; without it, execSQL throws if
        // downloadInfo exists. FILE_ID is PRIMARY KEY NOT NULL, so a row without a fileId is
        // rejected, and two rows can never share one.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"downloadInfo\" (" + //
                "\"COMPLETE_SIZE\" INTEGER," + // 0: completeSize
                "\"LAST_COMPLETE_SIZE\" INTEGER," + // 1: lastCompleteSize
                "\"FILE_SIZE\" INTEGER," + // 2: fileSize
                "\"FILE_PATH\" TEXT," + // 3: filePath
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"MD5\" TEXT," + // 5: md5
                "\"DOWN_STATE\" INTEGER," + // 6: downState
                "\"TIME\" INTEGER," + // 7: time
                "\"LAST_TIME\" INTEGER," + // 8: lastTime
                "\"FILE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 9: fileId
                "\"TYPE\" INTEGER," + // 10: type
                "\"THUMBNAIL_LOC\" TEXT," + // 11: thumbnailLoc
                "\"THUMBNAIL_LOC_IMS\" TEXT," + // 12: thumbnailLocIms
                "\"STREAM_LOC\" TEXT);"); // 13: streamLoc
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"downloadInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        // A null field is left unbound and stored as SQL NULL.
        stmt.clearBindings();

        // Slots are 1-based: completeSize has ordinal 0 and goes to slot 1, and so on up to
        // streamLoc at slot 14.
        Long completeSize = entity.getCompleteSize();
        if (completeSize != null) {
            stmt.bindLong(1, completeSize);
        }

        Long lastCompleteSize = entity.getLastCompleteSize();
        if (lastCompleteSize != null) {
            stmt.bindLong(2, lastCompleteSize);
        }

        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(3, fileSize);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(6, md5);
        }

        // The Integer is widened to long for bindLong and read back with getInt, which returns the
        // same int.
        Integer downState = entity.getDownState();
        if (downState != null) {
            stmt.bindLong(7, downState);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(8, time);
        }

        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(9, lastTime);
        }

        // Key column, slot 10. If fileId is null the slot stays empty, and the NOT NULL constraint
        // makes the insert fail.
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(10, fileId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }

        // These three fields are bound in slots 12 to 14, the columns after the key.
        String thumbnailLoc = entity.thumbnailLoc;
        if (thumbnailLoc != null) {
            stmt.bindString(12, thumbnailLoc);
        }

        String thumbnailLocIms = entity.thumbnailLocIms;
        if (thumbnailLocIms != null) {
            stmt.bindString(13, thumbnailLocIms);
        }

        String streamLoc = entity.streamLoc;
        if (streamLoc != null) {
            stmt.bindString(14, streamLoc);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is at ordinal 9, so it is read from offset + 9; with offset 0 that is column 9,
        // FILE_ID.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }

    /** @inheritdoc */
    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // Only the first eleven columns go to the constructor, in its parameter order. Reordering
        // compiles without error wherever neighbouring parameters share a type, such as the Long
        // sizes and times, yet silently swaps their values.
        DownloadInfo entity = new DownloadInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // completeSize
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lastCompleteSize
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fileSize
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // md5
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // downState
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // time
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileId
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // type
        );
        // These are set after construction, so they replace whatever the constructor left in the
        // three fields.
        entity.thumbnailLoc = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.thumbnailLocIms = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.streamLoc = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // Refills an existing object in place from the current row, overwriting all fourteen
        // fields, key included.
        entity.setCompleteSize(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastCompleteSize(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFileSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMd5(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setFileId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.thumbnailLoc = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.thumbnailLocIms = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.streamLoc = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // The key is the entity's own fileId, so the SQLite rowId is not used.
        return entity.getFileId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DownloadInfo entity) {
        // Returns null for a null entity; otherwise returns fileId, which may itself be null if it
        // was never set.
        if (entity != null) {
            return entity.getFileId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao change DownloadInfo objects in place, as the
        // three-argument readEntity does.
        return true;
    }

}
