/*
 * Creates, drops and registers the app's greenDAO tables at schema version 4 and opens sessions
 * over one SQLiteDatabase. OpenHelper builds every table when the database is first created, while
 * DevOpenHelper on upgrade adds two columns to databases older than version 3 and then runs
 * createAllTables with IF NOT EXISTS. The constructor registers each DAO class so newSession can
 * hand the resulting configuration map to a DaoSession.
 */
package com.quanoto.cloud.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quanoto.cloud.utils.LogUtils;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to SQLiteOpenHelper; raising it makes Android call onUpgrade the next time an older
	 * database is opened.
	 */
	public static final int SCHEMA_VERSION = 4;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		// ifNotExists is false on first creation and true on upgrade, where existing tables must
		// stay.
		UserInfoDao.createTable(db, ifNotExists);
		UploadInfoDao.createTable(db, ifNotExists);
		DownloadInfoDao.createTable(db, ifNotExists);
		FileBeanDao.createTable(db, ifNotExists);
		ChatBeanDao.createTable(db, ifNotExists);
		ChatBeanRecordDao.createTable(db, ifNotExists);
		FriendItemDao.createTable(db, ifNotExists);
		UnReadCountBeanDao.createTable(db, ifNotExists);
		PreviewDownloadPathDao.createTable(db, ifNotExists);
		ActionDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		UserInfoDao.dropTable(db, ifExists);
		UploadInfoDao.dropTable(db, ifExists);
		DownloadInfoDao.dropTable(db, ifExists);
		FileBeanDao.dropTable(db, ifExists);
		ChatBeanDao.dropTable(db, ifExists);
		ChatBeanRecordDao.dropTable(db, ifExists);
		FriendItemDao.dropTable(db, ifExists);
		UnReadCountBeanDao.dropTable(db, ifExists);
		PreviewDownloadPathDao.dropTable(db, ifExists);
		ActionDao.dropTable(db, ifExists);
	}

	/** Migrates schemas up to version 3 and creates missing tables on upgrade. */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtils.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
			// Databases below version 3 get the two added columns. Then createAllTables with
			// IF NOT EXISTS adds any missing tables and leaves existing ones as they are.
			if (oldVersion < 3) {
				updateToVersion3(db);
			}
			createAllTables(db, true);
		}
	}

	/**
	 * ALTER TABLE fails with a SQLException if the column already exists; onUpgrade calls this
	 * only for oldVersion below 3.
	 */
	private static void updateToVersion3(SQLiteDatabase db) {
		db.execSQL("alter table chatSession add " + ChatBeanDao.Properties.ToUser.columnName + " TEXT");
		// Existing friendItem rows get 0 in the new column through the default clause.
		db.execSQL(
				"alter table friendItem add " + FriendItemDao.Properties.IsStar.columnName + " INTEGER default 0");
	}

	public static abstract class OpenHelper extends SQLiteOpenHelper {
		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			// Every helper reports SCHEMA_VERSION, so the version stored in the database file is
			// compared against 4.
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// Called only when the database file is new, so tables are created without IF NOT
			// EXISTS.
			createAllTables(db, false);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		// Each call adds a DaoConfig for that DAO to daoConfigMap, which both newSession methods
		// pass to the DaoSession.
		registerDaoClass(UserInfoDao.class);
		registerDaoClass(UploadInfoDao.class);
		registerDaoClass(DownloadInfoDao.class);
		registerDaoClass(FileBeanDao.class);
		registerDaoClass(ChatBeanDao.class);
		registerDaoClass(ChatBeanRecordDao.class);
		registerDaoClass(FriendItemDao.class);
		registerDaoClass(UnReadCountBeanDao.class);
		registerDaoClass(PreviewDownloadPathDao.class);
		registerDaoClass(ActionDao.class);
	}

	public DaoSession newSession() {
		// With the Session identity scope, loading the same key twice within one DaoSession
		// returns the same cached entity object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
