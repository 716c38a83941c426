package com.misabex.wheelslot.restclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the REST clients: collects headers and params, then sends one request with
 * HttpURLConnection. GET sends the params as a query string and POST as a form body; a param or
 * header whose value is null is left out. A non-2xx answer keeps its status code and body, and a
 * failed connection throws.
 */
public class RESTClient {

	private final String url;
	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String[]> params = new ArrayList<String[]>();
	private int responseCode;
	private String response;

	public RESTClient(String url) {
		this.url = url;
	}

	public void AddHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void AddParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public String getResponse() {
		return response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * method is the caller's own RequestMethod enum; only its name, GET or POST, is read.
	 */
	protected void execute(Enum<?> method) throws IOException {
		boolean post = "POST".equals(method.name());
		StringBuilder query = new StringBuilder();
		for (String[] param : params) {
			if (param[1] != null) {
				query.append(query.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
						.append(URLEncoder.encode(param[1], "UTF-8"));
			}
		}
		String target = post || query.length() == 0 ? url : url + "?" + query;
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		try {
			for (String[] header : headers) {
				if (header[1] != null) {
					connection.setRequestProperty(header[0], header[1]);
				}
			}
			if (post) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			responseCode = connection.getResponseCode();
			InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			response = body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
