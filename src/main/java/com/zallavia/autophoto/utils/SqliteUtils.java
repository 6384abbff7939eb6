/*
 * Opens the local database holding the history_search table of searched keywords.
 */
package com.zallavia.autophoto.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库
 */
public class SqliteUtils extends SQLiteOpenHelper {
    private static final String DB_NAME = "autophoto.db";
    private static final int DB_VERSION = 1;

    public SqliteUtils(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // keyword is UNIQUE, so inserts with CONFLICT_REPLACE keep one row per keyword.
        db.execSQL("CREATE TABLE history_search (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT UNIQUE)");
    }

    /**
     * The upgrade step is empty, so raising DB_VERSION leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
