/*
 * Fetches the dealer's listings. doInBackground POSTs four form params to baseUrl plus
 * "myListing". On a 200 reply, onPostExecute takes the activity_auction array from the JSON and
 * starts MyListing with that array as a string extra. The array is also kept in a field, so
 * getActivity_auction returns null until a 200 reply has been parsed.
 */
package com.misabex.wheelslot.restservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.misabex.wheelslot.GlobalClass;
import com.misabex.wheelslot.MyListing;
import com.misabex.wheelslot.restclient.MyListingWSClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyListingRESTService extends AsyncTask<String, String, String> {

	Context _context;
	Activity mActivity;
	String response;
	MyListingWSClient myListingWSClient;
	JSONArray activity_auction;
	ProgressDialog pd;
    String baseUrl;
    GlobalClass globalVariable;

	public MyListingRESTService(Activity activity, String base_Url) {
        globalVariable = (GlobalClass)activity.getApplicationContext();
		this.mActivity = activity;
        this.baseUrl = base_Url;
	}

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(mActivity, "", "Please wait...");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String url = baseUrl + "myListing";
		myListingWSClient = new MyListingWSClient(url);
		myListingWSClient.AddHeader("Content-type","application/x-www-form-urlencoded");
		// The header and all four params are fixed literals, so every call sends the same auth
		// value, country, offset, filter and car type, whatever the caller's session is.
		myListingWSClient.AddHeader("AUTH_KEY", "<AUTH_KEY>");
		myListingWSClient.AddParam("dealer_country", "33");
		myListingWSClient.AddParam("offset", "0");
		myListingWSClient.AddParam("filter", "myinventory");
		myListingWSClient.AddParam("car_type", "new");

		String response;
		try {
			myListingWSClient.Execute(RequestMethod.POST);
			this.response = myListingWSClient.getResponse();
			response = this.response;
		} catch (Exception e) {
			e.printStackTrace();
			// Sentinel for any exception; it is checked case-insensitively in onPostExecute.
			response = "error";
		}
		return response;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPostExecute(String result) {
		try {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (!result.equalsIgnoreCase("error")) {
				Log.d("Response =", result.toString());
				System.out.println("return output of json result =" + result);
				if ("200".equals("" + myListingWSClient.getResponseCode())) {
					JSONObject jsonObject = new JSONObject(result);
					// get throws if the key is missing, and the cast throws if the value is not an
					// array. Both are caught below and only printed: no screen opens and no toast
					// appears.
					activity_auction = (JSONArray) jsonObject.get("activity_auction");
					Intent intent = new Intent(mActivity, MyListing.class);
					Bundle extras = new Bundle();
					// The array is passed as its JSON text, not as an object.
					extras.putString("activity_auction", activity_auction.toString());
					intent.putExtras(extras);
					// The second argument of startActivity(Intent, Bundle) is an options bundle,
					// an API 16 call, hence the NewApi suppression. The extras already reached the
					// intent through putExtras.
					mActivity.startActivity(intent, extras);
				}
				else {
                    // Any non-200 status ends here, whatever the body says.
                    Toast.makeText(mActivity, "Not Validate userId and Password", Toast.LENGTH_SHORT).show();
                }
			}
			else {
                Toast.makeText(mActivity, "Something is wrong", Toast.LENGTH_SHORT).show();
            }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	public JSONArray getActivity_auction() {
		return activity_auction;
	}

	public enum RequestMethod {
		GET, POST
	}

}
