/*
 * Runs as an AsyncTask: a progress dialog appears first, the worker thread builds the client and
 * performs the request, and the UI thread then shows one of three toasts. HTTP 200 gives the
 * success text, any other code asks the user to retry, and a thrown exception gives a generic
 * message.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.misabex.wheelslot.restclient.ForgotPasswordRESTClient;

/**
 * Sends the given user name or email in the password header to the login endpoint using GET,
 * then reports the outcome in a toast.
 */
public class ForgotPasswordRESTService extends AsyncTask<String, String, String>{

	Activity activity;
	Context _context;
	ProgressDialog pd;
	String response;
	String userNameOrEmail;
	String baseUrl;
	ForgotPasswordRESTClient forgotpasswordRestClient;


	/**
	 * Only stores the values; nothing is validated, so an empty name is sent as given.
	 */
	public ForgotPasswordRESTService(Activity activity, String userNameOrEmail, String base_Url) {
		this.activity= activity;
		this.userNameOrEmail= userNameOrEmail;
		this.baseUrl=base_Url;
	}

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity, "", "Please wait...");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String url = baseUrl + "login";
		forgotpasswordRestClient = new ForgotPasswordRESTClient(url);
		forgotpasswordRestClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
		// The user's value travels only in this header; no form parameters are added for this
		// request.
		forgotpasswordRestClient.AddHeader("X_WLASCCPEWL_PASSWORD", userNameOrEmail);
		// An exception here turns into "error", which onPostExecute reports as "Something is
		// wrong".
		try {
			forgotpasswordRestClient.Execute(RequestMethod.GET);
			response = forgotpasswordRestClient.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return response;
	}


	@Override
	protected void onPostExecute(String result) {
		try {
			if (pd.isShowing())
			{
				pd.dismiss();
			}


			if(!result.equalsIgnoreCase("error")) {
				Log.d("Response =", result.toString());

				System.out.println("return output of json result ="+ result);

				// The code is compared as text: 200 shows the success toast, while 401 or 500
				// falls to "Please try again".
				if ("200".equals(""+ forgotpasswordRestClient.getResponseCode())) {
					Toast.makeText(activity, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
				}


			}
			else {
				// Reached when doInBackground caught an exception, or when the server's body is
				// itself "error" in any letter case.
				Toast.makeText(activity, "Something is wrong", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}


	public enum RequestMethod {
		GET,
		POST
	}

}
