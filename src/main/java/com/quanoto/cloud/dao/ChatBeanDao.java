/*
 * Maps ChatBean chat-session entities to the chatSession SQLite table through greenDAO's
 * AbstractDao, keyed by the String primaryKey rather than an SQLite row id. createTable and
 * dropTable manage the schema. bindValues writes an entity's twelve fields into statement slots 1
 * to 12, and the two readEntity methods read them back from cursor columns offset+0 to offset+11.
 * Both follow the column order of createTable and the Properties ordinals. Keeping those orders
 * equal is what makes a saved row read back into the same fields, so adding or moving a column
 * means changing all of them together.
 */
package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.ChatBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "chatSession".
 * One row per chat session, keyed by primaryKey.
 */
public class ChatBeanDao extends AbstractDao<ChatBean, String> {

    /**
     * Table name; it is also written out inside the SQL of createTable and dropTable, and all
     * three must stay the same.
     */
    public static final String TABLENAME = "chatSession";

    /**
     * Properties of entity ChatBean.<br/>
     * Can be used for QueryBuilder and for referencing column names. Ordinals follow the column
     * order in createTable.
     */
    public static class Properties {
        /**
         * The only property whose primary-key flag is true; every other property is a plain
         * column.
         */
        public final static Property PrimaryKey = new Property(0, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property ToUser = new Property(1, String.class, "toUser", false, "TO_USER");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(6, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property MessageType = new Property(7, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property ChatType = new Property(8, String.class, "chatType", false, "CHAT_TYPE");
        /**
         * directType and isAccept are Integer rather than int, so a missing value is kept as SQL
         * NULL instead of being turned into 0.
         */
        public final static Property DirectType = new Property(9, Integer.class, "directType", false, "DIRECT_TYPE");
        public final static Property SendTime = new Property(10, String.class, "sendTime", false, "SEND_TIME");
        /**
         * Ordinal 11 is the last column; its statement slot in bindValues is 12, one higher, as
         * for every property.
         */
        public final static Property IsAccept = new Property(11, Integer.class, "isAccept", false, "IS_ACCEPT");
    };

    /**
     * Builds the DAO from its table configuration alone, with no session attached.
     */
    public ChatBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with the session that owns it, as greenDAO's generated session does for each
     * of its DAOs.
     */
    public ChatBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table and its rows untouched
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRIMARY_KEY is TEXT and NOT NULL, so each row must supply its own key; unlike an
        // autoincrement id, SQLite never creates it.
        db.execSQL("CREATE TABLE " + constraint + "\"chatSession\" (" + //
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: primaryKey
                "\"TO_USER\" TEXT," + // 1: toUser
                "\"NAME\" TEXT," + // 2: name
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"CONTENT\" TEXT," + // 5: content
                "\"CONTENT_TYPE\" TEXT," + // 6: contentType
                "\"MESSAGE_TYPE\" TEXT," + // 7: messageType
                "\"CHAT_TYPE\" TEXT," + // 8: chatType
                "\"DIRECT_TYPE\" INTEGER," + // 9: directType
                "\"SEND_TIME\" TEXT," + // 10: sendTime
                "\"IS_ACCEPT\" INTEGER);"); // 11: isAccept
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is already gone does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chatSession\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatBean entity) {
        // A null field is left unbound and stored as SQL NULL.
        stmt.clearBindings();

        String primaryKey = entity.getPrimaryKey();
        // A null primaryKey stays unbound, that is, NULL, which the NOT NULL key column rejects
        // when inserting.
        if (primaryKey != null) {
            stmt.bindString(1, primaryKey);
        }

        String toUser = entity.getToUser();
        if (toUser != null) {
            stmt.bindString(2, toUser);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(7, contentType);
        }

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(8, messageType);
        }

        String chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindString(9, chatType);
        }

        // The Integer is widened to long for bindLong and stored as an SQLite INTEGER.
        Integer directType = entity.getDirectType();
        if (directType != null) {
            stmt.bindLong(10, directType);
        }

        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(11, sendTime);
        }

        // The last slot, 12, maps to IS_ACCEPT, the column at index 11.
        Integer isAccept = entity.getIsAccept();
        if (isAccept != null) {
            stmt.bindLong(12, isAccept);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity, PRIMARY_KEY; the offset lets greenDAO read an
        // entity whose columns start partway along a cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChatBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column indexes.
        // Each column checks isNull first, because getInt returns 0 for a NULL value and the
        // Integer fields would otherwise lose their null.
        ChatBean entity = new ChatBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // primaryKey
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // toUser
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contentType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // messageType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chatType
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // directType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sendTime
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // isAccept
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatBean entity, int offset) {
        // Refills an existing entity in place, for example when greenDAO refreshes a cached
        // instance, using the same mapping as the constructor call above.
        entity.setPrimaryKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setToUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContentType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessageType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChatType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // directType is checked with isNull too, so a NULL column becomes null rather than 0.
        entity.setDirectType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSendTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsAccept(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ChatBean entity, long rowId) {
        // The key is the entity's own primaryKey, so the SQLite rowId is not used.
        return entity.getPrimaryKey();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ChatBean entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getPrimaryKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls to rewrite an existing row, which is found by its
        // primaryKey.
        return true;
    }

}
