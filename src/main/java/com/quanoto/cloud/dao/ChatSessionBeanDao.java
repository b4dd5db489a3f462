/*
 * Maps ChatSessionBean objects to rows of the chatSession SQLite table for greenDAO: createTable
 * and dropTable manage the table, bindValues writes an entity's twelve fields into an insert or
 * update statement, and readKey and the two readEntity methods read them back from a cursor. Each
 * field has one fixed index, shared by the Properties list, the column order in createTable and
 * the cursor offsets; the statement bind slots use that index plus one. The key is the TO_USER
 * text column, not the SQLite row id.
 */
package com.quanoto.cloud.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.quanoto.cloud.bean.ChatSessionBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "chatSession".
 */
public class ChatSessionBeanDao extends AbstractDao<ChatSessionBean, String> {

	/**
	 * Table name; the SQL strings in createTable and dropTable repeat it literally, so all three
	 * must change together.
	 */
	public static final String TABLENAME = "chatSession";

	/**
	 * Properties of entity ChatSessionBean.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The first Property argument is the column index used as the cursor offset in readEntity;
		 * the fourth argument marks the primary key, and only ToUser sets it.
		 */
		public final static Property DirectType = new Property(0, Integer.class, "directType", false, "DIRECT_TYPE");
		public final static Property MessageType = new Property(1, String.class, "messageType", false, "MESSAGE_TYPE");
		public final static Property ToUser = new Property(2, String.class, "toUser", true, "TO_USER");
		public final static Property FromUser = new Property(3, String.class, "fromUser", false, "FROM_USER");
		public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
		public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
		/**
		 * Declared Boolean but kept in an INTEGER column that holds 1 for true and 0 for false.
		 */
		public final static Property Content = new Property(6, Boolean.class, "content", false, "CONTENT");
		public final static Property ContentType = new Property(7, String.class, "contentType", false, "CONTENT_TYPE");
		public final static Property UnReadCount = new Property(8, Integer.class, "UnReadCount", false, "UN_READ_COUNT");
		public final static Property ChatType = new Property(9, String.class, "chatType", false, "CHAT_TYPE");
		public final static Property ToFamily = new Property(10, String.class, "toFamily", false, "TO_FAMILY");
		public final static Property FileLocPath = new Property(11, String.class, "fileLocPath", false, "FILE_LOC_PATH");
	};

	public ChatSessionBeanDao(DaoConfig config) {
		super(config);
	}

	public ChatSessionBeanDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
		// against an existing table does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "\"chatSession\" (" + //
				"\"DIRECT_TYPE\" INTEGER," + // 0: directType
				"\"MESSAGE_TYPE\" TEXT," + // 1: messageType
				"\"TO_USER\" TEXT PRIMARY KEY NOT NULL ," + // 2: toUser
				"\"FROM_USER\" TEXT," + // 3: fromUser
				"\"NICKNAME\" TEXT," + // 4: nickname
				"\"AVATAR\" TEXT," + // 5: avatar
				"\"CONTENT\" INTEGER," + // 6: content
				"\"CONTENT_TYPE\" TEXT," + // 7: contentType
				"\"UN_READ_COUNT\" INTEGER," + // 8: UnReadCount
				"\"CHAT_TYPE\" TEXT," + // 9: chatType
				"\"TO_FAMILY\" TEXT," + // 10: toFamily
				"\"FILE_LOC_PATH\" TEXT);"); // 11: fileLocPath
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chatSession\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, ChatSessionBean entity) {
		// Clears values left from the previous entity, so a null field below stays unbound and is
		// written as SQL NULL.
		stmt.clearBindings();

		Integer directType = entity.getDirectType();
		if (directType != null) {
			// SQLite bind slots start at 1, so field index n binds at slot n + 1; directType,
			// index 0, goes to slot 1.
			stmt.bindLong(1, directType);
		}

		String messageType = entity.getMessageType();
		if (messageType != null) {
			stmt.bindString(2, messageType);
		}

		String toUser = entity.getToUser();
		if (toUser != null) {
			stmt.bindString(3, toUser);
		}

		String fromUser = entity.getFromUser();
		if (fromUser != null) {
			stmt.bindString(4, fromUser);
		}

		String nickname = entity.getNickname();
		if (nickname != null) {
			stmt.bindString(5, nickname);
		}

		String avatar = entity.getAvatar();
		if (avatar != null) {
			stmt.bindString(6, avatar);
		}

		Boolean content = entity.getContent();
		if (content != null) {
			// true binds as 1 and false as 0, the form readEntity turns back into a Boolean by
			// testing for non-zero.
			stmt.bindLong(7, content ? 1l : 0l);
		}

		String contentType = entity.getContentType();
		if (contentType != null) {
			stmt.bindString(8, contentType);
		}

		Integer UnReadCount = entity.getUnReadCount();
		if (UnReadCount != null) {
			stmt.bindLong(9, UnReadCount);
		}

		String chatType = entity.getChatType();
		if (chatType != null) {
			stmt.bindString(10, chatType);
		}

		String toFamily = entity.getToFamily();
		if (toFamily != null) {
			stmt.bindString(11, toFamily);
		}

		String fileLocPath = entity.getFileLocPath();
		if (fileLocPath != null) {
			stmt.bindString(12, fileLocPath);
		}
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// TO_USER is field index 2, so the key sits at offset + 2, where offset is the position of
		// this entity's first column in the cursor row.
		return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
	}

	/** @inheritdoc */
	@Override
	public ChatSessionBean readEntity(Cursor cursor, int offset) {
		// Builds a new entity from the twelve columns in index order; each SQL NULL becomes a null
		// field, and CONTENT reads as true for any non-zero value.
		ChatSessionBean entity = new ChatSessionBean( //
				cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // directType
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // messageType
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // toUser
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromUser
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
				cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // content
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentType
				cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // UnReadCount
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chatType
				cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // toFamily
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // fileLocPath
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ChatSessionBean entity, int offset) {
		// Fills an existing entity in place with the same mapping as the method above, overwriting
		// every field, nulls included.
		entity.setDirectType(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
		entity.setMessageType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setToUser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setFromUser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
		entity.setContentType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setUnReadCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
		entity.setChatType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setToFamily(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setFileLocPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(ChatSessionBean entity, long rowId) {
		// The key is the TO_USER text the caller already set, so the rowId returned by the insert
		// is not used.
		return entity.getToUser();
	}

	/** @inheritdoc */
	@Override
	public String getKey(ChatSessionBean entity) {
		// A null entity gives a null key instead of throwing.
		if (entity != null) {
			return entity.getToUser();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Allows update calls on this DAO; rows are found by the TO_USER key.
		return true;
	}
}
