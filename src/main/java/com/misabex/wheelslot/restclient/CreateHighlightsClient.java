/*
 * Hands the method to RESTClient.execute; POST sends the params in the body, and other names send
 * them in the URL.
 */
package com.misabex.wheelslot.restclient;

import com.misabex.wheelslot.restservice.CreateHighlightsService;

public class CreateHighlightsClient extends RESTClient {

	public CreateHighlightsClient(String url) {
		super(url);
	}

	public void ExecuteCreateHighlights(CreateHighlightsService.RequestMethod method) throws Exception {
		execute(method);
	}
}
