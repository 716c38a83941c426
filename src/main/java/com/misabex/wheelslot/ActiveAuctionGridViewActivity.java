package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Shows the placeholder vehicles below in a grid; nothing here is loaded from elsewhere.
 */
public class ActiveAuctionGridViewActivity extends Activity {

	/*
	 * Placeholder data for the grid: vehicle names and their images.
	 */
	public static String[] vehicleNames = { "2008 CHEV MARTIN",
			"2008 CHEV MARTIN", "2008 CHEV MARTIN", "2008 CHEV MARTIN",
			"2008 CHEV MARTIN", "2008 CHEV MARTIN", "2008 CHEV MARTIN",
			"2008 CHEV MARTIN", "2008 CHEV MARTIN" };
	/**
	 * Nine entries, the same count as vehicleNames; both arrays go to the grid adapter together.
	 */
	public static int[] vehicleImages = { R.drawable.images, R.drawable.images,
			R.drawable.images, R.drawable.images, R.drawable.images,
			R.drawable.images, R.drawable.images, R.drawable.images,
			R.drawable.images };

	GridView gv;
	Context context;
	ArrayList prgmName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findViewById, or grid_view is not found and gv is null.
		setContentView(R.layout.active_auction_gridview_layout);
		gv = (GridView) findViewById(R.id.grid_view);
		gv.setAdapter(new ActiveAuctionGridViewAdapter(this, vehicleNames,
				vehicleImages));
	}
}
