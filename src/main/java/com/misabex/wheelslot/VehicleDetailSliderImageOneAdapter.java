package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Context;

/**
 * The vehicle photos' Gallery adapter: the same one-image-per-URL cells as the damage photos'.
 */
public class VehicleDetailSliderImageOneAdapter extends VehicleDetailSliderImageTwoAdapter {

	public VehicleDetailSliderImageOneAdapter(Activity activity, Context context, String[] imageUrls) {
		super(context, imageUrls);
	}
}
