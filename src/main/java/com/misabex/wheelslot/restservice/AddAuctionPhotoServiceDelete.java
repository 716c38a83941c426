/*
 * Removes one vehicle image by sending vehicle_id, car_type and image_id as a form-encoded POST to
 * deleteInventoryImage, authorised by a caller-supplied key. It targets the same endpoint with the
 * same fields as the damage-photo delete task, but uses its own client type. The constructor's
 * values are read by doInBackground on a worker thread, which returns the body or "error".
 * onPostExecute then logs a real body on the UI thread.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.wheelslot.restclient.AddAuctionPhotoDeleteClient;

public class AddAuctionPhotoServiceDelete extends AsyncTask<String, String, String>{
	String vehicle_id;
	 String response;
	 String car_type;
	  String authKey;
	   String image_id;
	  String baseUrl;
	AddAuctionPhotoDeleteClient addAuctionPhotoDeleteClient;
	ProgressDialog pd;
	Activity mActivity;
	public AddAuctionPhotoServiceDelete(Activity mActivity, String vehicle_id, String car_type, String image_id, String authKey, String base_Url) {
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
		addAuctionPhotoDeleteClient = new AddAuctionPhotoDeleteClient(url);

		addAuctionPhotoDeleteClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
		addAuctionPhotoDeleteClient.AddHeader("AUTH_KEY", authKey);
		addAuctionPhotoDeleteClient.AddParam("vehicle_id", vehicle_id);
		addAuctionPhotoDeleteClient.AddParam("car_type", car_type);
		addAuctionPhotoDeleteClient.AddParam("image_id", image_id);
		// A thrown exception ends the task with "error" instead of a body.
		try {
			addAuctionPhotoDeleteClient.ExecuteAddAuctionPhotoServiceDelete(RequestMethod.POST);
			response = addAuctionPhotoDeleteClient.getResponse();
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

			// Skips logging when the request failed, or when the body itself is "error" in any
			// letter case.
			if(!result.equalsIgnoreCase("error")) {
				Log.d("Response =", result.toString());

				System.out.println("return output of json result ="+ result);

				if ("200".equals(""+ addAuctionPhotoDeleteClient.getResponseCode())) {

				}


			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Placed after the try block, so it runs even when the handling above throws.
		super.onPostExecute(result);
	}

	public enum RequestMethod {
		GET,
		POST
	}
}
