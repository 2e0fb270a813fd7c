/*
 * Creates the SQLite file lrsas_user.db with a single user table keyed by userID. Any version
 * change drops the table and recreates it, so stored users are lost when DB_VERSION is raised.
 */
package com.a8.fingerfun.lrsas.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户表user，列与DatabaseUtil的allColumns一致。
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "lrsas_user.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user (userID INTEGER PRIMARY KEY, token TEXT, userName TEXT,"
                + " mobile TEXT, passWord TEXT, gender INTEGER, nickName TEXT, photoURL TEXT, thirdUID TEXT,"
                + " thirdToken TEXT, lastLoginTime INTEGER, lastTipTime INTEGER, loginType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped first so onCreate builds it with the current columns instead of
        // keeping the old one.
        db.execSQL("DROP TABLE IF EXISTS user");
        onCreate(db);
    }
}
