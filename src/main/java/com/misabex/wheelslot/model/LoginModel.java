/*
 * Stores login data in the wllogin table: each instance makes its own DBCreate helper and takes
 * readable and writable handles in the constructor, and save inserts one row of dealer, key,
 * country, user type and session.
 */
package com.misabex.wheelslot.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.misabex.wheelslot.dbtable.DBCreate;
import com.misabex.wheelslot.dbtable.DBTables;

public class LoginModel {

    DBCreate dbCreate;
    /**
     * db is set only by open; save writes through writedb, which both constructors set.
     */
    SQLiteDatabase db,writedb,readdb;
    Context context;
    String dealer_id,auth_key,dealer_country,user_type,logged;
    public LoginModel(Context context) {
        this.context = context;
        dbCreate = new DBCreate(context);
         // The first of these calls opens the file, creating the table through DBCreate.onCreate
         // if the file is new.
         readdb = dbCreate.getReadableDatabase();
        writedb = dbCreate.getWritableDatabase();
    }
    /**
     * Keeps the passed values in fields; save takes its own arguments and does not read them.
     */
    public LoginModel(Context context, String dealer_id, String auth_key, String dealer_country, String user_type, String logged) {
        dbCreate = new DBCreate(context);
        readdb = dbCreate.getReadableDatabase();
        writedb = dbCreate.getWritableDatabase();
        this.context = context;
        this.dealer_id=dealer_id;
        this.auth_key=auth_key;
        this.dealer_country=dealer_country;
        this.user_type=user_type;
        this.logged=logged;

    }
    /**
     * Open the database..
     **/
    public void open() throws SQLException {
        db = dbCreate.getWritableDatabase();

    }

    /**
     * Inserts a new row on every call, so repeated saves add rows. It returns false when the insert
     * fails (-1, no row was added) or throws.
     */
    public  boolean save(String dealer_id,String auth_key,String dealer_country,String user_type,String logged) {
            ContentValues values = new ContentValues();
        try {

                values.put(DBTables.KEY_DEALERID, dealer_id);
                values.put(DBTables.KEY_AUTH_KEY, auth_key);
            values.put(DBTables.KEY_DEALER_COUNTRY, dealer_country);
            values.put(DBTables.KEY_USER_TYPE, user_type);
            values.put(DBTables.KEY_USERSESSION, logged);

                long resultCode = writedb.insert(DBTables.TABLE_LOGIN, null, values);
                Log.d("Row Inserted : ", " resultCode : " + resultCode);
                // insert returns the new row id, or -1 on failure; for example, the first row in a
                // new table gets id 1, so save returns true.
                return  resultCode != -1;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }
}
