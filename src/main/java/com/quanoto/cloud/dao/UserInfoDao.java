/*
 * Maps UserInfo objects to rows of a 28-column SQLite table through greenDAO's AbstractDao. The
 * static createTable and dropTable build and remove the table. bindValues turns an entity into the
 * parameters of an insert or update statement. The two readEntity methods and readKey turn a
 * cursor row back into an entity or its key. All of them depend on one shared column order, the
 * ordinals in Properties, so adding, removing or moving a column means changing Properties, the
 * CREATE statement, the bind indices and the cursor offsets together.
 */
package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "userInfo".
 * One row per account, keyed by userName, so storing the same userName again replaces that row.
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * Table name as greenDAO knows it; createTable and dropTable write "userInfo" into their SQL
     * as literals instead of reading this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "userInfo";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals follow the column
     * order in createTable.
     */
    public static class Properties {
        /**
         * Each Property takes the column ordinal, the Java type, the entity field name, whether it
         * is the primary key and the SQL column name. Ordinal 0 here is cursor column offset + 0
         * in readEntity but statement parameter 1 in bindValues.
         */
        public final static Property BandwidthDownload = new Property(0, Long.class, "bandwidthDownload", false, "BANDWIDTH_DOWNLOAD");
        public final static Property TokenId = new Property(1, String.class, "tokenId", false, "TOKEN_ID");
        public final static Property Level = new Property(2, String.class, "level", false, "LEVEL");
        public final static Property RegisterTime = new Property(3, String.class, "registerTime", false, "REGISTER_TIME");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property CapacityUsed = new Property(5, Long.class, "capacityUsed", false, "CAPACITY_USED");
        /**
         * Integer-typed fields (sex, isSign, isFirst, isGesture) are kept in INTEGER columns and
         * read back with Cursor.getInt; Long fields use getLong.
         */
        public final static Property Sex = new Property(6, Integer.class, "sex", false, "SEX");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property BandwidthUpload = new Property(8, Long.class, "bandwidthUpload", false, "BANDWIDTH_UPLOAD");
        public final static Property IsSign = new Property(9, Integer.class, "isSign", false, "IS_SIGN");
        public final static Property IsFirst = new Property(10, Integer.class, "isFirst", false, "IS_FIRST");
        public final static Property CapacityMax = new Property(11, Long.class, "capacityMax", false, "CAPACITY_MAX");
        public final static Property IopsRead = new Property(12, Long.class, "iopsRead", false, "IOPS_READ");
        public final static Property IopsWrite = new Property(13, Long.class, "iopsWrite", false, "IOPS_WRITE");
        public final static Property Status = new Property(14, String.class, "status", false, "STATUS");
        public final static Property Portrait = new Property(15, String.class, "portrait", false, "PORTRAIT");
        public final static Property Cover = new Property(16, String.class, "cover", false, "COVER");
        public final static Property PrivatePassword = new Property(17, String.class, "privatePassword", false, "PRIVATE_PASSWORD");
        public final static Property GesturePassword = new Property(18, String.class, "gesturePassword", false, "GESTURE_PASSWORD");
        public final static Property Birthday = new Property(19, String.class, "birthday", false, "BIRTHDAY");
        public final static Property BirthPlace = new Property(20, String.class, "birthPlace", false, "BIRTH_PLACE");
        public final static Property Domicile = new Property(21, String.class, "domicile", false, "DOMICILE");
        public final static Property Character = new Property(22, String.class, "character", false, "CHARACTER");
        public final static Property Mail = new Property(23, String.class, "mail", false, "MAIL");
        public final static Property Source = new Property(24, String.class, "source", false, "SOURCE");
        public final static Property IsGesture = new Property(25, Integer.class, "isGesture", false, "IS_GESTURE");
        public final static Property LoginTime = new Property(26, String.class, "loginTime", false, "LOGIN_TIME");
        /**
         * The only property flagged as primary key, so greenDAO's lookups and deletes by key go
         * through this column; it sits last, at ordinal 27.
         */
        public final static Property UserName = new Property(27, String.class, "userName", true, "USER_NAME");
    };

    public UserInfoDao(DaoConfig config) {
        // DaoConfig carries the table and column metadata and the database the statements run on;
        // the second constructor also hands the base class the DaoSession.
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "userInfo" (...)
        // and does nothing when the table is already there; with false SQLite raises an error if
        // it exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order written here must match the Properties ordinals, because readEntity and
        // readKey read columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"userInfo\" (" + //
                "\"BANDWIDTH_DOWNLOAD\" INTEGER," + // 0: bandwidthDownload
                "\"TOKEN_ID\" TEXT," + // 1: tokenId
                "\"LEVEL\" TEXT," + // 2: level
                "\"REGISTER_TIME\" TEXT," + // 3: registerTime
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"CAPACITY_USED\" INTEGER," + // 5: capacityUsed
                "\"SEX\" INTEGER," + // 6: sex
                "\"MOBILE\" TEXT," + // 7: mobile
                "\"BANDWIDTH_UPLOAD\" INTEGER," + // 8: bandwidthUpload
                "\"IS_SIGN\" INTEGER," + // 9: isSign
                "\"IS_FIRST\" INTEGER," + // 10: isFirst
                "\"CAPACITY_MAX\" INTEGER," + // 11: capacityMax
                "\"IOPS_READ\" INTEGER," + // 12: iopsRead
                "\"IOPS_WRITE\" INTEGER," + // 13: iopsWrite
                "\"STATUS\" TEXT," + // 14: status
                "\"PORTRAIT\" TEXT," + // 15: portrait
                "\"COVER\" TEXT," + // 16: cover
                "\"PRIVATE_PASSWORD\" TEXT," + // 17: privatePassword
                "\"GESTURE_PASSWORD\" TEXT," + // 18: gesturePassword
                "\"BIRTHDAY\" TEXT," + // 19: birthday
                "\"BIRTH_PLACE\" TEXT," + // 20: birthPlace
                "\"DOMICILE\" TEXT," + // 21: domicile
                "\"CHARACTER\" TEXT," + // 22: character
                "\"MAIL\" TEXT," + // 23: mail
                "\"SOURCE\" TEXT," + // 24: source
                "\"IS_GESTURE\" INTEGER," + // 25: isGesture
                "\"LOGIN_TIME\" TEXT," + // 26: loginTime
                "\"USER_NAME\" TEXT PRIMARY KEY NOT NULL );"); // 27: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error; with
        // true the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // A null field is left unbound and stored as SQL NULL.
        stmt.clearBindings();

        // Statement parameters are 1-based, so each field goes to its ordinal plus one:
        // bandwidthDownload (ordinal 0) to parameter 1, userName (ordinal 27) to parameter 28.
        Long bandwidthDownload = entity.getBandwidthDownload();
        if (bandwidthDownload != null) {
            stmt.bindLong(1, bandwidthDownload);
        }

        // Android's bindString does not accept null, which is one reason each String field is
        // tested before it is bound.
        String tokenId = entity.getTokenId();
        if (tokenId != null) {
            stmt.bindString(2, tokenId);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(3, level);
        }

        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(4, registerTime);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        Long capacityUsed = entity.getCapacityUsed();
        if (capacityUsed != null) {
            stmt.bindLong(6, capacityUsed);
        }

        Integer sex = entity.getSex();
        if (sex != null) {
            // The Integer is widened to long for bindLong, since SQLite has one integer storage
            // class; isSign, isFirst and isGesture are bound the same way.
            stmt.bindLong(7, sex);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }

        Long bandwidthUpload = entity.getBandwidthUpload();
        if (bandwidthUpload != null) {
            stmt.bindLong(9, bandwidthUpload);
        }

        Integer isSign = entity.getIsSign();
        if (isSign != null) {
            stmt.bindLong(10, isSign);
        }

        Integer isFirst = entity.getIsFirst();
        if (isFirst != null) {
            stmt.bindLong(11, isFirst);
        }

        Long capacityMax = entity.getCapacityMax();
        if (capacityMax != null) {
            stmt.bindLong(12, capacityMax);
        }

        Long iopsRead = entity.getIopsRead();
        if (iopsRead != null) {
            stmt.bindLong(13, iopsRead);
        }

        Long iopsWrite = entity.getIopsWrite();
        if (iopsWrite != null) {
            stmt.bindLong(14, iopsWrite);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(16, portrait);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(17, cover);
        }

        String privatePassword = entity.getPrivatePassword();
        if (privatePassword != null) {
            stmt.bindString(18, privatePassword);
        }

        String gesturePassword = entity.getGesturePassword();
        if (gesturePassword != null) {
            stmt.bindString(19, gesturePassword);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(20, birthday);
        }

        String birthPlace = entity.getBirthPlace();
        if (birthPlace != null) {
            stmt.bindString(21, birthPlace);
        }

        String domicile = entity.getDomicile();
        if (domicile != null) {
            stmt.bindString(22, domicile);
        }

        String character = entity.getCharacter();
        if (character != null) {
            stmt.bindString(23, character);
        }

        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(24, mail);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(25, source);
        }

        Integer isGesture = entity.getIsGesture();
        if (isGesture != null) {
            stmt.bindLong(26, isGesture);
        }

        String loginTime = entity.getLoginTime();
        if (loginTime != null) {
            stmt.bindString(27, loginTime);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            // Bound to parameter 28, the last placeholder, matching the USER_NAME column that
            // createTable puts last.
            stmt.bindString(28, userName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which can be nonzero when the
        // row holds other columns before these; the key is the 28th of them, offset + 27, and a
        // NULL there gives null.
        return cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
    }

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Passes all 28 column values positionally, in ordinal order 0 to 27. The isNull tests
        // matter for the number columns: Cursor.getLong or getInt on a NULL column returns 0, so
        // without the test a missing capacityUsed would come back as 0 instead of null.
        UserInfo entity = new UserInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bandwidthDownload
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tokenId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // level
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // registerTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // capacityUsed
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sex
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // bandwidthUpload
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isSign
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // isFirst
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // capacityMax
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // iopsRead
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // iopsWrite
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // status
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // portrait
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cover
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // privatePassword
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // gesturePassword
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // birthday
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // birthPlace
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // domicile
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // character
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // mail
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // source
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // isGesture
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // loginTime
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // userName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Fills an existing entity from the same columns in the same order as the other
        // readEntity; every field is overwritten, so a NULL column clears a value the object held
        // before.
        entity.setBandwidthDownload(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTokenId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegisterTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCapacityUsed(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBandwidthUpload(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsSign(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsFirst(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCapacityMax(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIopsRead(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIopsWrite(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPortrait(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCover(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPrivatePassword(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGesturePassword(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBirthday(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBirthPlace(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDomicile(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCharacter(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMail(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSource(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsGesture(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setLoginTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // The key field is set too, so afterwards the object's userName matches the row it was
        // read from.
        entity.setUserName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key is the entity's own userName, so the SQLite rowId is not used.
        return entity.getUserName();
    }

    /** @inheritdoc */
    @Override
    public String getKey(UserInfo entity) {
        // The key is the entity's userName; a null entity gives null instead of throwing, and so
        // does an entity whose userName is null.
        if (entity != null) {
            return entity.getUserName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that UserInfo objects can be changed in place, as the
        // readEntity overload that fills an existing entity does.
        return true;
    }

}
