/*
 * Hands the method to RESTClient.execute, which reads only its name: POST or, otherwise, GET.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.LoginRESTService;

public class LoginRESTClient extends RESTClient {

	public LoginRESTClient(String url) {
		super(url);
	}

	public void Execute(LoginRESTService.RequestMethod method) throws Exception {
		execute(method);
	}
}
