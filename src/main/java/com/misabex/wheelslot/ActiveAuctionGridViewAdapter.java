package com.misabex.wheelslot;

import android.content.Context;

/**
 * The active auctions' grid: the same image-and-name cells as the off auctions' grid.
 */
public class ActiveAuctionGridViewAdapter extends OffAuctionGridViewAdapter {

	public ActiveAuctionGridViewAdapter(Context context, String[] vehicleNames, int[] vehicleImages) {
		super(context, vehicleNames, vehicleImages);
	}
}
