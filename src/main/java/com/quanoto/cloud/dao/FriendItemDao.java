/*
 * Maps FriendItem objects to rows of the SQLite table friendItem through greenDAO's AbstractDao,
 * which calls these overrides when it inserts, loads and refreshes entities. Properties, the
 * CREATE TABLE statement, bindValues and both readEntity overloads share one order of 23 columns.
 * A field's Property ordinal is its cursor offset, and that ordinal plus one is its statement bind
 * position. The String key is userName, handed to the base class by getKey, readKey and
 * updateKeyAfterInsert. createTable has to have run on the database before the other methods touch
 * the table.
 */
package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.FriendItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "friendItem".
 * One row per friend, keyed by userName. firstLetter, inherited from LetterSortInterface, is
 * not stored.
 */
public class FriendItemDao extends AbstractDao<FriendItem, String> {

    /**
     * Table name given to greenDAO; it has to match the quoted name in createTable and dropTable,
     * which spell it out literally rather than reading this constant.
     */
    public static final String TABLENAME = "friendItem";

    /**
     * Properties of entity FriendItem.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals follow the column
     * order in createTable.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * ordinal 0 here means cursor column offset + 0 in readEntity and bind position 1 in
         * bindValues.
         */
        public final static Property BandwidthDownload = new Property(0, Long.class, "bandwidthDownload", false, "BANDWIDTH_DOWNLOAD");
        public final static Property Level = new Property(1, String.class, "level", false, "LEVEL");
        public final static Property RegisterTime = new Property(2, String.class, "registerTime", false, "REGISTER_TIME");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property CapacityUsed = new Property(4, Long.class, "capacityUsed", false, "CAPACITY_USED");
        /**
         * Integer-typed properties such as Sex are stored in INTEGER columns and read back with
         * getInt, so they round-trip only within the int range even though bindValues writes them
         * with bindLong.
         */
        public final static Property Sex = new Property(5, Integer.class, "sex", false, "SEX");
        public final static Property IsGesture = new Property(6, Integer.class, "isGesture", false, "IS_GESTURE");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property RemarkName = new Property(8, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property Source = new Property(9, String.class, "source", false, "SOURCE");
        public final static Property Portrait = new Property(10, String.class, "portrait", false, "PORTRAIT");
        public final static Property BandwidthUpload = new Property(11, Long.class, "bandwidthUpload", false, "BANDWIDTH_UPLOAD");
        public final static Property IsSign = new Property(12, Integer.class, "isSign", false, "IS_SIGN");
        public final static Property IsFirst = new Property(13, Integer.class, "isFirst", false, "IS_FIRST");
        public final static Property CapacityMax = new Property(14, Long.class, "capacityMax", false, "CAPACITY_MAX");
        public final static Property LoginTime = new Property(15, String.class, "loginTime", false, "LOGIN_TIME");
        public final static Property IopsRead = new Property(16, Long.class, "iopsRead", false, "IOPS_READ");
        public final static Property IopsWrite = new Property(17, Long.class, "iopsWrite", false, "IOPS_WRITE");
        public final static Property Status = new Property(18, String.class, "status", false, "STATUS");
        public final static Property Name = new Property(19, String.class, "name", false, "NAME");
        /**
         * IsFriend and IsStar use primitive boolean, so their columns are NOT NULL and bindValues
         * binds them unconditionally as 0 or 1 instead of leaving them unbound.
         */
        public final static Property IsFriend = new Property(20, boolean.class, "isFriend", false, "IS_FRIEND");
        public final static Property IsStar = new Property(21, boolean.class, "isStar", false, "IS_STAR");
        /**
         * UserName is the only property flagged as primary key (true); at ordinal 22 it is the
         * last column, so key reads look at offset + 22 and the key is bound at position 23.
         */
        public final static Property UserName = new Property(22, String.class, "userName", true, "USER_NAME");
    };

    public FriendItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-bound constructor; passing the DaoSession lets the base class link this DAO to the
     * session that created it.
     */
    public FriendItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order below defines the ordinals used throughout this class, so adding or
        // moving a column means shifting Properties, bind positions and cursor offsets together.
        // USER_NAME is TEXT PRIMARY KEY NOT NULL, so no row can be stored without a userName.
        db.execSQL("CREATE TABLE " + constraint + "\"friendItem\" (" + //
                "\"BANDWIDTH_DOWNLOAD\" INTEGER," + // 0: bandwidthDownload
                "\"LEVEL\" TEXT," + // 1: level
                "\"REGISTER_TIME\" TEXT," + // 2: registerTime
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"CAPACITY_USED\" INTEGER," + // 4: capacityUsed
                "\"SEX\" INTEGER," + // 5: sex
                "\"IS_GESTURE\" INTEGER," + // 6: isGesture
                "\"MOBILE\" TEXT," + // 7: mobile
                "\"REMARK_NAME\" TEXT," + // 8: remarkName
                "\"SOURCE\" TEXT," + // 9: source
                "\"PORTRAIT\" TEXT," + // 10: portrait
                "\"BANDWIDTH_UPLOAD\" INTEGER," + // 11: bandwidthUpload
                "\"IS_SIGN\" INTEGER," + // 12: isSign
                "\"IS_FIRST\" INTEGER," + // 13: isFirst
                "\"CAPACITY_MAX\" INTEGER," + // 14: capacityMax
                "\"LOGIN_TIME\" TEXT," + // 15: loginTime
                "\"IOPS_READ\" INTEGER," + // 16: iopsRead
                "\"IOPS_WRITE\" INTEGER," + // 17: iopsWrite
                "\"STATUS\" TEXT," + // 18: status
                "\"NAME\" TEXT," + // 19: name
                "\"IS_FRIEND\" INTEGER NOT NULL," + // 20: isFriend
                "\"IS_STAR\" INTEGER NOT NULL," + // 21: isStar
                "\"USER_NAME\" TEXT PRIMARY KEY NOT NULL );"); // 22: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists makes the drop a no-op when the table is missing; without it SQLite raises an
        // error for an absent table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"friendItem\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FriendItem entity) {
        // A null field is left unbound and stored as SQL NULL.
        stmt.clearBindings();

        // Bind positions are 1-based: ordinal n is bound at n + 1, e.g. bandwidthDownload (ordinal
        // 0) at 1 and userName (ordinal 22) at 23. The clearBindings call above matters because
        // the same compiled statement can be bound again for the next entity, and a null field
        // would otherwise keep that earlier value.
        Long bandwidthDownload = entity.getBandwidthDownload();
        if (bandwidthDownload != null) {
            stmt.bindLong(1, bandwidthDownload);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(2, level);
        }

        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(3, registerTime);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }

        Long capacityUsed = entity.getCapacityUsed();
        if (capacityUsed != null) {
            stmt.bindLong(5, capacityUsed);
        }

        // Integer fields go through bindLong; the int widens to long with no loss and lands in the
        // INTEGER column.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(6, sex);
        }

        Integer isGesture = entity.getIsGesture();
        if (isGesture != null) {
            stmt.bindLong(7, isGesture);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }

        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(9, remarkName);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(10, source);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(11, portrait);
        }

        Long bandwidthUpload = entity.getBandwidthUpload();
        if (bandwidthUpload != null) {
            stmt.bindLong(12, bandwidthUpload);
        }

        Integer isSign = entity.getIsSign();
        if (isSign != null) {
            stmt.bindLong(13, isSign);
        }

        Integer isFirst = entity.getIsFirst();
        if (isFirst != null) {
            stmt.bindLong(14, isFirst);
        }

        Long capacityMax = entity.getCapacityMax();
        if (capacityMax != null) {
            stmt.bindLong(15, capacityMax);
        }

        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(16, loginTime);
        }

        Long iopsRead = entity.getIopsRead();
        if (iopsRead != null) {
            stmt.bindLong(17, iopsRead);
        }

        Long iopsWrite = entity.getIopsWrite();
        if (iopsWrite != null) {
            stmt.bindLong(18, iopsWrite);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(20, name);
        }

        // The boolean columns are NOT NULL, so they are bound on every call: true becomes 1 and
        // false becomes 0.
        stmt.bindLong(21, entity.getIsFriend() ? 1L : 0L);

        stmt.bindLong(22, entity.getIsStar() ? 1L : 0L);

        // A null userName stays unbound, which puts NULL into the NOT NULL primary key and makes
        // SQLite reject the row, so userName must be set before inserting.
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(23, userName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 22, letting the base class get a row's userName
        // without building the whole entity; a NULL value gives null.
        return cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
    }

    /** @inheritdoc */
    @Override
    public FriendItem readEntity(Cursor cursor, int offset) {
        // Builds a new FriendItem by passing all 23 column values to its constructor in column
        // order; offset lets the same code read a row whose columns start later in the cursor.
        // Each nullable column is tested with isNull first because getLong or getInt on NULL does
        // not return null, which would blur the line between absent and zero.
        FriendItem entity = new FriendItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bandwidthDownload
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // level
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // registerTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // capacityUsed
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sex
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isGesture
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remarkName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // source
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // portrait
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // bandwidthUpload
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // isSign
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // isFirst
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // capacityMax
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // loginTime
                cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // iopsRead
                cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // iopsWrite
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // status
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // name
                cursor.getShort(offset + 20) != 0, // isFriend
                cursor.getShort(offset + 21) != 0, // isStar
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // userName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendItem entity, int offset) {
        // Refreshes an existing FriendItem in place with the same offsets as the constructor-based
        // overload; all 23 setters run, including userName, so the instance ends up matching the
        // row.
        entity.setBandwidthDownload(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegisterTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCapacityUsed(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsGesture(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemarkName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSource(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPortrait(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBandwidthUpload(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIsSign(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsFirst(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCapacityMax(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setLoginTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIopsRead(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setIopsWrite(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // The boolean columns are read as short and any non-zero value counts as true, mirroring
        // the 1/0 written in bindValues; no isNull check is used because the columns are NOT NULL.
        entity.setIsFriend(cursor.getShort(offset + 20) != 0);
        entity.setIsStar(cursor.getShort(offset + 21) != 0);
        entity.setUserName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FriendItem entity, long rowId) {
        // The key is the entity's own userName, so the SQLite rowId is not used.
        return entity.getUserName();
    }

    /** @inheritdoc */
    @Override
    public String getKey(FriendItem entity) {
        // A null entity yields a null key rather than a NullPointerException; otherwise the key is
        // userName, the same value bound at position 23.
        if (entity != null) {
            return entity.getUserName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells greenDAO that FriendItem instances can be changed through their
        // setters, which the in-place readEntity overload depends on.
        return true;
    }

}
