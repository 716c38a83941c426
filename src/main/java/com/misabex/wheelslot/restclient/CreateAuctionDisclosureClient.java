/*
 * Forwards the method to RESTClient.execute, which sends a form body for POST and a query string
 * for anything else.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.CreateAuctionDisclosureService;

public class CreateAuctionDisclosureClient extends RESTClient {

	public CreateAuctionDisclosureClient(String url) {
		super(url);
	}

	public void ExecuteCreateAuctionDisclosure(CreateAuctionDisclosureService.RequestMethod method) throws Exception {
		execute(method);
	}
}
