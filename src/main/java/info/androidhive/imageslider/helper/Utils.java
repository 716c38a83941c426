package info.androidhive.imageslider.helper;

import android.content.Context;

/**
 * Helper made by the full-screen viewer; it keeps the context it is given.
 */
public class Utils {

	private Context _context;

	public Utils(Context context) {
		this._context = context;
	}
}
