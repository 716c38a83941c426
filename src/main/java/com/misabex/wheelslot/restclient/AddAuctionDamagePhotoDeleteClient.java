/*
 * Passes the given RequestMethod to RESTClient.execute, where only its name counts: POST sends a
 * form body, and any other name sends a query string.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.AddAuctionDamagePhotoDeleteService;

public class AddAuctionDamagePhotoDeleteClient extends RESTClient {

	public AddAuctionDamagePhotoDeleteClient(String url) {
		super(url);
	}

	public void ExecuteAddAuctionDamagePhotoServiceDelete(AddAuctionDamagePhotoDeleteService.RequestMethod method) throws Exception {
		execute(method);
	}
}
