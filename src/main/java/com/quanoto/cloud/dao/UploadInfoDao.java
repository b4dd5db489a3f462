/*
 * Maps UploadInfo objects to rows of the SQLite table uploadInfo through greenDAO's AbstractDao,
 * which calls these overrides to insert, load and refresh entities. Properties, createTable,
 * bindValues and both readEntity overloads share one order of 12 columns, in which a Property
 * ordinal is the cursor offset and the ordinal plus one is the bind position. The key is fileId,
 * placed in the middle of that order at ordinal 10 rather than first. Apart from FILE_ID every
 * column accepts NULL, so any other field may be null both when written and when read back.
 */
package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.UploadInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "uploadInfo".
 * One row per upload, keyed by fileId.
 */
public class UploadInfoDao extends AbstractDao<UploadInfo, String> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "uploadInfo";

    /**
     * Properties of entity UploadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals follow the column
     * order in createTable.
     */
    public static class Properties {
        public final static Property CompleteSize = new Property(0, Long.class, "completeSize", false, "COMPLETE_SIZE");
        public final static Property LastCompleteSize = new Property(1, Long.class, "lastCompleteSize", false, "LAST_COMPLETE_SIZE");
        public final static Property FileSize = new Property(2, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileParent = new Property(5, String.class, "fileParent", false, "FILE_PARENT");
        public final static Property FamilyId = new Property(6, String.class, "familyId", false, "FAMILY_ID");
        public final static Property UploadState = new Property(7, Integer.class, "uploadState", false, "UPLOAD_STATE");
        public final static Property Time = new Property(8, Long.class, "time", false, "TIME");
        public final static Property LastTime = new Property(9, Long.class, "lastTime", false, "LAST_TIME");
        /**
         * FileId is the only property flagged as primary key; because its ordinal is 10, readKey
         * reads offset + 10 and bindValues uses position 11, not 0 and 1.
         */
        public final static Property FileId = new Property(10, String.class, "fileId", true, "FILE_ID");
        /**
         * Type has the last ordinal, 11, so a row read from offset 0 spans cursor columns 0
         * through 11.
         */
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
    };

    public UploadInfoDao(DaoConfig config) {
        super(config);
    }

    public UploadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only FILE_ID is declared NOT NULL. Reordering or inserting a column here needs the same
        // shift in Properties, bind positions and cursor offsets, or values land in the wrong
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"uploadInfo\" (" + //
                "\"COMPLETE_SIZE\" INTEGER," + // 0: completeSize
                "\"LAST_COMPLETE_SIZE\" INTEGER," + // 1: lastCompleteSize
                "\"FILE_SIZE\" INTEGER," + // 2: fileSize
                "\"FILE_PATH\" TEXT," + // 3: filePath
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"FILE_PARENT\" TEXT," + // 5: fileParent
                "\"FAMILY_ID\" TEXT," + // 6: familyId
                "\"UPLOAD_STATE\" INTEGER," + // 7: uploadState
                "\"TIME\" INTEGER," + // 8: time
                "\"LAST_TIME\" INTEGER," + // 9: lastTime
                "\"FILE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 10: fileId
                "\"TYPE\" INTEGER);"); // 11: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists makes the drop a no-op when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"uploadInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadInfo entity) {
        // A null field is left unbound and stored as SQL NULL.
        stmt.clearBindings();

        // Bind position is ordinal + 1: completeSize (ordinal 0) goes to 1, fileId (ordinal 10) to
        // 11, type (ordinal 11) to 12. Because a value is bound only when non-null, the earlier
        // clearBindings keeps a reused statement from carrying a previous entity's value into a
        // null field.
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

        String fileParent = entity.getFileParent();
        if (fileParent != null) {
            stmt.bindString(6, fileParent);
        }

        String familyId = entity.getFamilyId();
        if (familyId != null) {
            stmt.bindString(7, familyId);
        }

        // uploadState is an Integer written with bindLong and read back with getInt, so it
        // round-trips only within the int range.
        Integer uploadState = entity.getUploadState();
        if (uploadState != null) {
            stmt.bindLong(8, uploadState);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time);
        }

        Long lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindLong(10, lastTime);
        }

        // A null fileId stays unbound, which puts NULL into the NOT NULL primary key and makes
        // SQLite reject the row, so fileId must be set before insert.
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(11, fileId);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns only the fileId at offset + 10, or null when that column is NULL, without
        // constructing an UploadInfo.
        return cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }

    /** @inheritdoc */
    @Override
    public UploadInfo readEntity(Cursor cursor, int offset) {
        // Passes the 12 columns to the UploadInfo constructor in column order. Each column, the
        // key included, is tested with isNull because getLong and getInt do not return null for
        // NULL, which would turn an unknown size or time into a number.
        UploadInfo entity = new UploadInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // completeSize
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lastCompleteSize
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fileSize
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileParent
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // familyId
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // uploadState
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // time
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastTime
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileId
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadInfo entity, int offset) {
        // Overwrites all 12 fields of an existing UploadInfo from the row with the same offsets as
        // the constructor overload, so a refreshed entity matches the stored row.
        entity.setCompleteSize(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastCompleteSize(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFileSize(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileParent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFamilyId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadState(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLastTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setFileId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UploadInfo entity, long rowId) {
        // The key is the entity's own fileId, so the SQLite rowId is not used.
        return entity.getFileId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(UploadInfo entity) {
        // A null entity gives a null key; otherwise the key is fileId, the same value
        // updateKeyAfterInsert returns.
        if (entity != null) {
            return entity.getFileId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that UploadInfo instances can be changed through their
        // setters, as the in-place readEntity overload does.
        return true;
    }

}
