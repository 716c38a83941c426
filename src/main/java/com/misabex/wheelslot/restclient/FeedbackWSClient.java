/*
 * Hands the method to RESTClient.execute, which reads only its name: POST or, otherwise, GET.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.FeedbackRESTService;

public class FeedbackWSClient extends RESTClient {

	public FeedbackWSClient(String url) {
		super(url);
	}

	public void Execute(FeedbackRESTService.RequestMethod method) throws Exception {
		execute(method);
	}
}
