/*
 * Background task that asks the server to delete one inventory image, identified by vehicle id,
 * car type and image id, through a form-encoded POST to the deleteInventoryImage endpoint. The
 * constructor only stores the values. doInBackground then builds the client on a worker thread,
 * sends the request with the caller's AUTH_KEY and returns either the response body or the marker
 * string "error". onPostExecute receives that string on the UI thread and logs any body that is
 * not the marker.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.wheelslot.restclient.AddAuctionDamagePhotoDeleteClient;

public class AddAuctionDamagePhotoDeleteService extends AsyncTask<String, String, String>{
	String vehicle_id;
	 String response;
	 String car_type;
	  String authKey;
	   String image_id;
	  String baseUrl;
	AddAuctionDamagePhotoDeleteClient addAuctionDamagePhotoDeleteClient;
	ProgressDialog pd;
	Activity mActivity;
	/**
	 * base_Url is joined to the endpoint name with no separator, so a base ending in a slash
	 * yields .../deleteInventoryImage directly after it.
	 */
	public AddAuctionDamagePhotoDeleteService(Activity mActivity, String vehicle_id, String car_type, String image_id, String authKey, String base_Url) {
		this.mActivity = mActivity;
		this.vehicle_id = vehicle_id;
		this.car_type = car_type;
		this.image_id = image_id;
		this.authKey = authKey;
		this.baseUrl = base_Url;
		
		
	}
	
	@Override
	protected String doInBackground(String... params) {
		/*********************************final service url*******************************************************/
		String url = baseUrl + "deleteInventoryImage";
		/*********************************final service url*******************************************************/
		addAuctionDamagePhotoDeleteClient = new AddAuctionDamagePhotoDeleteClient(url);

		addAuctionDamagePhotoDeleteClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
		addAuctionDamagePhotoDeleteClient.AddHeader("AUTH_KEY", authKey);
		addAuctionDamagePhotoDeleteClient.AddParam("vehicle_id", vehicle_id);
		addAuctionDamagePhotoDeleteClient.AddParam("car_type", car_type);
		addAuctionDamagePhotoDeleteClient.AddParam("image_id", image_id);
		// Any exception thrown while sending or reading is swallowed and replaced by the "error"
		// marker, so failures reach onPostExecute as that string rather than as an exception.
		try {
			addAuctionDamagePhotoDeleteClient.ExecuteAddAuctionDamagePhotoServiceDelete(RequestMethod.POST);
			response = addAuctionDamagePhotoDeleteClient.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {
		try {
			
		
			// no progress dialog is shown by this task
			if (pd != null && pd.isShowing())
			{
				pd.dismiss();
			}

			// The marker test ignores case, so a body of "error" or "ERROR" from the server is
			// treated the same as a failed request and skipped.
			if(!result.equalsIgnoreCase("error")) {
				Log.d("Response =", result.toString());

				System.out.println("return output of json result ="+ result);

				if ("200".equals(""+ addAuctionDamagePhotoDeleteClient.getResponseCode())) {

				}


			}
			
		} catch (Exception e) {
			e.printStackTrace();
			super.onPostExecute(result);
		}
	}

	/**
	 * Passed to the client to select the HTTP verb; only POST is used by this task.
	 */
	public enum RequestMethod {
		GET,
		POST
	}
}
