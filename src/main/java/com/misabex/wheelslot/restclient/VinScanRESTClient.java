/*
 * Passes a VinScanRESTService request method to the inherited RESTClient execute for the
 * constructor's URL.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.VinScanRESTService;

public class VinScanRESTClient extends RESTClient {

	public VinScanRESTClient(String url) {
		super(url);
	}

	public void Execute(VinScanRESTService.RequestMethod method) throws Exception {
		execute(method);
	}
}
