/*
 * Hands the method to RESTClient.execute; POST sends a form body, and any other name a query
 * string.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.SaveProfileService;

public class SaveProfileClient extends RESTClient {

	public SaveProfileClient(String url) {
		super(url);
	}

	public void ExecuteSaveProfileClient(SaveProfileService.RequestMethod method) throws Exception {
		execute(method);
	}
}
