/*
 * Holds the login table's name, its column names and its CREATE statement, which DBCreate runs and
 * LoginModel writes through.
 */
package com.misabex.wheelslot.dbtable;

/**
 * 
 * Contains All the Database Tables & column Specifications 
 *
 */
public class DBTables {

	public static final String TABLE_LOGIN = "wllogin";

	public static String KEY_DEALERID = "dealerid";
	public static String KEY_AUTH_KEY = "authkey";
	public static String KEY_DEALER_COUNTRY = "dealercountry";
	public static String KEY_USER_TYPE = "usertype";
	public static String KEY_USERSESSION = "usersession";
	/**
	 * The only column SQLite fills itself: AUTOINCREMENT gives each inserted row a new id and
	 * never reuses one from a deleted row.
	 */
	public static final String KEY_ID = "id";

	// Table Create Statements

	public static String CREATE_TABLE_LOGIN = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_LOGIN + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_DEALERID
			+ " TEXT," + KEY_AUTH_KEY + " TEXT," + KEY_DEALER_COUNTRY + " TEXT,"
			+ KEY_USER_TYPE + " TEXT," + KEY_USERSESSION + " TEXT)";


	
}
