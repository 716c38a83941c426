/*
 * Posts vehicle highlights, the hInsert value together with vehicle id, car type and VIN, to
 * createHighlights as a form-encoded POST, then opens AddAuctionPhoto. The auth key is read from
 * the GlobalClass application object when the request runs, not when the task is built.
 * onPreExecute shows a progress dialog. onPostExecute dismisses it and, for any result other than
 * "error", starts AddAuctionPhoto with vehicle_id, car_type and vin_id as intent extras.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.wheelslot.AddAuctionPhoto;
import com.misabex.wheelslot.GlobalClass;
import com.misabex.wheelslot.restclient.CreateHighlightsClient;

public class CreateHighlightsService extends AsyncTask<String, String, String>{
	Activity activity;
	Context _context;
	ProgressDialog pd;
	String response;
	String vehicle_id;
	String car_type;
	String hInsert;
	String vin_id;
	String baseUrl;
	CreateHighlightsClient createHighlightsClient;
	GlobalClass globalVariable;
	public CreateHighlightsService(Activity activity, String vehicle_id, String car_type, String hInsert, String vin_id, String base_Url) {
		// Throws ClassCastException here, at construction, if the application object is not a
		// GlobalClass.
		globalVariable = (GlobalClass) activity.getApplicationContext();
		this.activity= activity;
		this.vehicle_id = vehicle_id;
		this.car_type = car_type;
		this.hInsert = hInsert;
		this.vin_id=vin_id;
		this.baseUrl=base_Url;
	}

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity, "", "Please wait.....");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String url = baseUrl + "createHighlights";
		createHighlightsClient = new CreateHighlightsClient(url);
		createHighlightsClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
		createHighlightsClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
		createHighlightsClient.AddParam("vehicle_id", vehicle_id);
		createHighlightsClient.AddParam("car_type", car_type);
		createHighlightsClient.AddParam("vin_id", vin_id);
		createHighlightsClient.AddParam("hInsert", hInsert);
		// Any exception yields "error", which suppresses the move to the photo screen.
		try {
			createHighlightsClient.ExecuteCreateHighlights(RequestMethod.POST);
			response = createHighlightsClient.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return response;
	}

	
	@Override
	protected void onPostExecute(String result) {
		try {
			// The error check and navigation are nested inside this branch, so they run only if
			// the dialog was still showing at this point; otherwise the result is dropped.
			if (pd.isShowing())
			{
				pd.dismiss();


			if(!result.equalsIgnoreCase("error")) {
				Log.d("Response =", result.toString());

				System.out.println("return output of json result ="+ result);

					// The HTTP status code is not examined; any result other than the "error"
					// marker leads to the photo screen with the same vehicle's ids.
					Intent intent = new Intent(activity.getApplicationContext(), AddAuctionPhoto.class);
					intent.putExtra("vehicle_id", vehicle_id);
					intent.putExtra("car_type", car_type);
					intent.putExtra("vin_id", vin_id);
					activity.startActivity(intent);

			}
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
