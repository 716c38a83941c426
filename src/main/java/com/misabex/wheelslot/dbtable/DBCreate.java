/*
 * Opens the app's SQLite database and, only when the file is first created, builds the login table
 * from the statement in DBTables.
 */
package com.misabex.wheelslot.dbtable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class  DBCreate extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "wlauction.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes
     * existing installs go through onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String LOG = "DBCreateClass";


    public DBCreate(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.d(LOG, "database created");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.d(LOG, "onCreate table execute");
        database.execSQL(DBTables.CREATE_TABLE_LOGIN);
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.d(LOG, "onUPgrade executed");
    }
}
