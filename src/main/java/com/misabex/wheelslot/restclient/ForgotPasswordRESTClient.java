/*
 * Forwards the method to RESTClient.execute, where POST puts the params in a form body and other
 * names put them in the URL.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.ForgotPasswordRESTService;

public class ForgotPasswordRESTClient extends RESTClient {

	public ForgotPasswordRESTClient(String url) {
		super(url);
	}

	public void Execute(ForgotPasswordRESTService.RequestMethod method) throws Exception {
		execute(method);
	}
}
