package com.misabex.wheelslot;

import android.os.Bundle;

import com.misabex.wheelslot.restservice.AddAuctionDamagePhotoDeleteService;

/**
 * Sell step for the damage photos: the photo step with image type "damage". Next opens
 * SellDetailConditionDeclaration with the same vehicle.
 */
public class AddAuctionDamagePhoto extends AddAuctionPhoto {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		imageType = "damage";
		nextScreen = SellDetailConditionDeclaration.class;
		backScreen = AddAuctionPhoto.class;
		super.onCreate(savedInstanceState);
	}

	@Override
	void deletePhoto(String imageId) {
		new AddAuctionDamagePhotoDeleteService(this, vehicle_id, car_type, imageId, authKey, live_url).execute();
	}
}
