package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;

public class OffAuctionGridViewActivity extends Activity {
	Context context;
	ArrayList prgmName;
	/**
	 * Display names for the grid cells, one per entry in vehicleImages at the same index; both arrays
	 * must keep the same length, nine here.
	 */
	public static String[] vehicleNames = { "2007 CHEV COVALT",
			"2007 CHEV COVALT", "2007 CHEV COVALT", "2007 CHEV COVALT",
			"2007 CHEV COVALT", "2007 CHEV COVALT", "2007 CHEV COVALT",
			"2007 CHEV COVALT", "2007 CHEV COVALT" };

	public static int[] vehicleImages = { R.drawable.images, R.drawable.images,
			R.drawable.images, R.drawable.images, R.drawable.images,
			R.drawable.images, R.drawable.images, R.drawable.images,
			R.drawable.images };

	GridView gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.off_auction_gridview_layout);
		gv = (GridView) findViewById(R.id.grid_view);

		// The adapter gets the two parallel arrays, so cell n shows vehicleNames[n] with
		// vehicleImages[n].
		gv.setAdapter(new OffAuctionGridViewAdapter(this, vehicleNames,
				vehicleImages));

	}
}
