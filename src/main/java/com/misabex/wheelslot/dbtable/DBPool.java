/*
 * Lazily builds one shared DBCreate on the first call and returns it after that; if the build
 * throws, null is returned.
 */
package com.misabex.wheelslot.dbtable;

import android.content.Context;

public class DBPool {
	private static DBCreate db;

	public static DBCreate getInstance(Context context) {
		try {
			if (db == null) {
				db = new DBCreate(context);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}
}
