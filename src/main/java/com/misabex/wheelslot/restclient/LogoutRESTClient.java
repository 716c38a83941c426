/*
 * Forwards the method to RESTClient.execute; only its name matters, with POST sending a body.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.LogoutRESTService;

public class LogoutRESTClient extends RESTClient {

	public LogoutRESTClient(String url) {
		super(url);
	}

	public void Execute(LogoutRESTService.RequestMethod method) throws Exception {
		execute(method);
	}
}
