/*
 * Sends every request as a GET through RESTClient, with the params in the query string.
 */
package com.misabex.wheelslot.restclient;

public class DocumentRESTClient extends RESTClient {

	private enum RequestMethod {
		GET
	}

	public DocumentRESTClient(String url) {
		super(url);
	}

	public void Execute() throws Exception {
		execute(RequestMethod.GET);
	}
}
