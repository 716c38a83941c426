/*
 * Forwards the method to RESTClient.execute, where the name POST selects a form body and any other
 * name a query string.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.CreateAuctionFeaturesRESTService;

public class CreateAuctionFeaturesRESTClient extends RESTClient {

	public CreateAuctionFeaturesRESTClient(String url) {
		super(url);
	}

	public void ExecuteCreateAuctionFeatures(CreateAuctionFeaturesRESTService.RequestMethod method) throws Exception {
		execute(method);
	}
}
