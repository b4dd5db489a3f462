/*
 * Maps UnReadCountBean rows in the "unReadCount" table, where a nullable integer count is keyed by
 * a text id that is also the primary key. Writes go through bindValues with the count at position
 * 1 and the id at position 2. Reads use the same column order through readEntity and readKey at
 * cursor offsets 0 and 1. Because the key is the entity's own string, an insert never takes its
 * key from the SQLite row id.
 */
package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.UnReadCountBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UnReadCountBeanDao extends AbstractDao<UnReadCountBean, String> {

    public static final String TABLENAME = "unReadCount";

    /**
     * Properties of entity UnReadCountBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the column order in createTable and the offsets used in
         * bindValues and readEntity; changing one means changing all of them.
         */
        public final static Property UnReadCount = new Property(0, Integer.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property UserOrFamilyId = new Property(1, String.class, "userOrFamilyId", true, "USER_OR_FAMILY_ID");
    };


    public UnReadCountBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UnReadCountBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so it can run on
        // every schema setup.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"unReadCount\" (" + //
                "\"UN_READ_COUNT\" INTEGER," + // 0: unReadCount
                "\"USER_OR_FAMILY_ID\" TEXT PRIMARY KEY NOT NULL );"); // 1: userOrFamilyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"unReadCount\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UnReadCountBean entity) {
        // The statement is reused across entities, so clearing first makes a null field bind SQL
        // NULL rather than the value left from the previous entity. A null id therefore reaches
        // the NOT NULL primary key and the row is rejected.
        stmt.clearBindings();
 
        Integer unReadCount = entity.getUnReadCount();
        if (unReadCount != null) {
            stmt.bindLong(1, unReadCount);
        }
 
        String userOrFamilyId = entity.getUserOrFamilyId();
        if (userOrFamilyId != null) {
            stmt.bindString(2, userOrFamilyId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column sits at offset + 1, after the count, matching property ordinal 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public UnReadCountBean readEntity(Cursor cursor, int offset) {
        UnReadCountBean entity = new UnReadCountBean( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // unReadCount
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userOrFamilyId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UnReadCountBean entity, int offset) {
        entity.setUnReadCount(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setUserOrFamilyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UnReadCountBean entity, long rowId) {
        // The SQLite row id is ignored because the primary key is the text id the caller already
        // set on the entity.
        return entity.getUserOrFamilyId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UnReadCountBean entity) {
        if(entity != null) {
            return entity.getUserOrFamilyId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing instance in place through the
        // three-argument readEntity.
        return true;
    }
    
}
