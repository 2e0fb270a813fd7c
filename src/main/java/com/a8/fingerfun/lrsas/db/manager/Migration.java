/*
 * Contract for one schema change applied to an open SQLite database.
 */
package com.a8.fingerfun.lrsas.db.manager;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {
    void migrate(SQLiteDatabase db);
}
