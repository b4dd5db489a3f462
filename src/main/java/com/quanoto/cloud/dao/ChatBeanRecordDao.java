/*
 * Maps ChatBeanRecord objects to rows of the chatRecord table for greenDAO's AbstractDao, which
 * calls these methods from its own insert, update, load and query paths. Writing goes through
 * bindValues, which copies each field into a statement slot numbered one above its Properties
 * ordinal. Reading goes through readEntity and readKey, which take column k of the entity from
 * cursor position offset + k. createTable, Properties, bindValues and both readEntity methods must
 * keep the same eighteen-column order, or values land in the wrong fields. After an insert,
 * updateKeyAfterInsert writes the row id into the record, so getKey then returns it.
 */
package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.ChatBeanRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "chatRecord".
 * One row per chat message. The key is the autoincrement id (column "_id"): a record with a
 * null id is inserted as a new row and gets its id back; a record loaded from the table keeps
 * its id, so insertOrReplace and update write to the same row.
 */
public class ChatBeanRecordDao extends AbstractDao<ChatBeanRecord, Long> {

    /**
     * createTable and dropTable spell this same name out in their SQL, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "chatRecord";

    /**
     * Properties of entity ChatBeanRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals follow the column
     * order in createTable.
     */
    public static class Properties {
        /**
         * The true flag marks this as the key, mapped to column _id. It is the only boxed number
         * among these properties, so it can be null before the record is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PrimaryKey = new Property(1, String.class, "primaryKey", false, "PRIMARY_KEY");
        public final static Property MessageId = new Property(2, String.class, "messageId", false, "MESSAGE_ID");
        /**
         * directType, status, percent and isRead are primitives with no null state, which is why
         * their columns are NOT NULL and bindValues always binds them.
         */
        public final static Property DirectType = new Property(3, int.class, "directType", false, "DIRECT_TYPE");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(7, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property MessageType = new Property(8, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property ChatType = new Property(9, String.class, "chatType", false, "CHAT_TYPE");
        public final static Property ToFamily = new Property(10, String.class, "toFamily", false, "TO_FAMILY");
        public final static Property UserOwner = new Property(11, String.class, "userOwner", false, "USER_OWNER");
        public final static Property UserOther = new Property(12, String.class, "userOther", false, "USER_OTHER");
        public final static Property SendTime = new Property(13, String.class, "sendTime", false, "SEND_TIME");
        public final static Property FileLocPath = new Property(14, String.class, "fileLocPath", false, "FILE_LOC_PATH");
        public final static Property Status = new Property(15, int.class, "status", false, "STATUS");
        public final static Property Percent = new Property(16, int.class, "percent", false, "PERCENT");
        public final static Property IsRead = new Property(17, boolean.class, "isRead", false, "IS_READ");
    };

    /**
     * Builds the DAO from its config alone; the second constructor also hands the DaoSession to
     * AbstractDao.
     */
    public ChatBeanRecordDao(DaoConfig config) {
        super(config);
    }

    public ChatBeanRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, SQLite skips the statement when chatRecord already exists; with
        // false, an existing table makes execSQL throw. The column order here fixes the ordinals
        // in Properties and the indexes used by bindValues and readEntity.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chatRecord\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRIMARY_KEY\" TEXT," + // 1: primaryKey
                "\"MESSAGE_ID\" TEXT," + // 2: messageId
                "\"DIRECT_TYPE\" INTEGER NOT NULL," + // 3: directType
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"CONTENT\" TEXT," + // 6: content
                "\"CONTENT_TYPE\" TEXT," + // 7: contentType
                "\"MESSAGE_TYPE\" TEXT," + // 8: messageType
                "\"CHAT_TYPE\" TEXT," + // 9: chatType
                "\"TO_FAMILY\" TEXT," + // 10: toFamily
                "\"USER_OWNER\" TEXT," + // 11: userOwner
                "\"USER_OTHER\" TEXT," + // 12: userOther
                "\"SEND_TIME\" TEXT," + // 13: sendTime
                "\"FILE_LOC_PATH\" TEXT," + // 14: fileLocPath
                "\"STATUS\" INTEGER NOT NULL," + // 15: status
                "\"PERCENT\" INTEGER NOT NULL," + // 16: percent
                "\"IS_READ\" INTEGER NOT NULL);"); // 17: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; either way every
        // stored chat row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chatRecord\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatBeanRecord entity) {
        // A null field is left unbound and stored as SQL NULL.
        stmt.clearBindings();

        // Slot numbers are 1-based, one above the Properties ordinal: id is ordinal 0 and slot 1.
        // A null id leaves slot 1 empty, so SQLite assigns the next autoincrement value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String primaryKey = entity.getPrimaryKey();
        if (primaryKey != null) {
            stmt.bindString(2, primaryKey);
        }

        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(3, messageId);
        }

        // Primitive int, so it is always bound with no null check, and the NOT NULL column is
        // always satisfied.
        stmt.bindLong(4, entity.getDirectType());

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(8, contentType);
        }

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(9, messageType);
        }

        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(10, chatType);
        }

        String toFamily = entity.getToFamily();
        if (toFamily != null) {
            stmt.bindString(11, toFamily);
        }

        String userOwner = entity.getUserOwner();
        if (userOwner != null) {
            stmt.bindString(12, userOwner);
        }

        String userOther = entity.getUserOther();
        if (userOther != null) {
            stmt.bindString(13, userOther);
        }

        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(14, sendTime);
        }

        // Last string field: ordinal 14, slot 15, read back from offset + 14.
        String fileLocPath = entity.getFileLocPath();
        if (fileLocPath != null) {
            stmt.bindString(15, fileLocPath);
        }

        stmt.bindLong(16, entity.getStatus());

        stmt.bindLong(17, entity.getPercent());

        // Stored as 1 or 0 in slot 18, the last of the eighteen.
        stmt.bindLong(18, entity.getIsRead() ? 1L : 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 0 without building a record; a NULL value yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChatBeanRecord readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order, which matches the column order.
        // With offset 0 on a plain table query, fileLocPath comes from column 14, and a larger
        // offset shifts every column by the same amount. The four NOT NULL columns are read with
        // getInt or getShort, with no isNull check.
        ChatBeanRecord entity = new ChatBeanRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // primaryKey
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // messageId
                cursor.getInt(offset + 3), // directType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // messageType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chatType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // toFamily
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userOwner
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userOther
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sendTime
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fileLocPath
                cursor.getInt(offset + 15), // status
                cursor.getInt(offset + 16), // percent
                cursor.getShort(offset + 17) != 0 // isRead
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatBeanRecord entity, int offset) {
        // Fills an existing record in place instead of constructing one, overwriting all eighteen
        // fields, id included, with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrimaryKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDirectType(cursor.getInt(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContentType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessageType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChatType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToFamily(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserOwner(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserOther(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSendTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFileLocPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
        entity.setPercent(cursor.getInt(offset + 16));
        // Any non-zero stored value reads as true, so only 0 gives false.
        entity.setIsRead(cursor.getShort(offset + 17) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatBeanRecord entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id.
        entity.setId(rowId);
        // This is the same value getKey now returns for the record.
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatBeanRecord entity) {
        // A null entity gives null, as does a record not yet inserted, since its id is still null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that records can be changed in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}
