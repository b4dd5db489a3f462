package com.quanoto.cloud.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quanoto.cloud.dao.DaoMaster;

/**
 * Opens the app's greenDAO database. A new database gets every table from DaoMaster.OpenHelper's
 * onCreate; an older one is migrated by DaoMaster.DevOpenHelper's onUpgrade, which adds the
 * columns introduced up to version 3 and creates any missing tables, keeping the stored rows.
 */
public class CloudDBOpenHelper extends DaoMaster.DevOpenHelper {

    public CloudDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
