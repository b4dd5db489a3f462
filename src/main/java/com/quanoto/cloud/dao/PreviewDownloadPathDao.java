package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.PreviewDownloadPath;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "previewDownloadPath".
 * One row per downloaded preview file, keyed by fileId.
 */
public class PreviewDownloadPathDao extends AbstractDao<PreviewDownloadPath, String> {

    public static final String TABLENAME = "previewDownloadPath";

    /**
     * Properties of entity PreviewDownloadPath.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals follow the column
     * order in createTable.
     */
    public static class Properties {
        public final static Property FileId = new Property(0, String.class, "fileId", true, "FILE_ID");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property LocPath = new Property(2, String.class, "locPath", false, "LOC_PATH");
    };

    public PreviewDownloadPathDao(DaoConfig config) {
        super(config);
    }

    public PreviewDownloadPathDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"previewDownloadPath\" (" + //
                "\"FILE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: fileId
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"LOC_PATH\" TEXT);"); // 2: locPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"previewDownloadPath\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PreviewDownloadPath entity) {
        // A null field is left unbound and stored as SQL NULL.
        stmt.clearBindings();

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(1, fileId);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }

        String locPath = entity.getLocPath();
        if (locPath != null) {
            stmt.bindString(3, locPath);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PreviewDownloadPath readEntity(Cursor cursor, int offset) {
        PreviewDownloadPath entity = new PreviewDownloadPath( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // locPath
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PreviewDownloadPath entity, int offset) {
        entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PreviewDownloadPath entity, long rowId) {
        // The key is the entity's own fileId, so the SQLite rowId is not used.
        return entity.getFileId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(PreviewDownloadPath entity) {
        if (entity != null) {
            return entity.getFileId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
