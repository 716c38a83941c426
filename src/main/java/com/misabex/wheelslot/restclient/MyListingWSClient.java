/*
 * Passes the method to RESTClient.execute, which sends a form body for POST and a query string
 * otherwise.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.MyListingRESTService;

public class MyListingWSClient extends RESTClient {

	public MyListingWSClient(String url) {
		super(url);
	}

	public void Execute(MyListingRESTService.RequestMethod method) throws Exception {
		execute(method);
	}
}
