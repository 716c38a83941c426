/*
 * Calls RESTClient.execute with the given method. Only a name of POST sends the params as a body;
 * other names put them in the URL.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.AddAuctionPhotoServiceDelete;

public class AddAuctionPhotoDeleteClient extends RESTClient {

	public AddAuctionPhotoDeleteClient(String url) {
		super(url);
	}

	public void ExecuteAddAuctionPhotoServiceDelete(AddAuctionPhotoServiceDelete.RequestMethod method) throws Exception {
		execute(method);
	}
}
