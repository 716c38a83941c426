/*
 * Sends the selected feature options of a vehicle, with its car type and id, as a form-encoded
 * POST to createHighlights, authorised by a caller-supplied AUTH_KEY. onPreExecute shows a
 * progress dialog, and doInBackground builds and sends the request, returning the body or "error".
 * onPostExecute dismisses the dialog and logs a real body. No message or navigation follows either
 * outcome.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.wheelslot.restclient.CreateAuctionFeaturesRESTClient;

public class CreateAuctionFeaturesRESTService extends AsyncTask<String, String, String>{
	Activity activity;
	Context _context;
	ProgressDialog pd;
	String response;
	String car_type;
	String feature_options;
	String vehicle_id;
	String baseUrl;
	String authKey;
	CreateAuctionFeaturesRESTClient createAuctionFeaturesRESTClient;
	/**
	 * The auth key is the last argument, after base_Url; both are Strings, so passing them in the
	 * wrong order still compiles.
	 */
	public CreateAuctionFeaturesRESTService(Activity activity, String car_type, String feature_options, String vehicle_id, String hInsert, String base_Url, String authkey) {
		this.activity= activity;
		this.car_type = car_type;
		this.feature_options = feature_options;
		this.vehicle_id = vehicle_id;
		this.baseUrl=base_Url;
		this.authKey = authkey;
	}

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity, "", "Please wait.....");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Same endpoint as CreateHighlightsService, but this task sends feature_options where that
		// one sends hInsert and vin_id.
		String url = baseUrl + "createHighlights";
		createAuctionFeaturesRESTClient = new CreateAuctionFeaturesRESTClient(url);
		createAuctionFeaturesRESTClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
		createAuctionFeaturesRESTClient.AddHeader("AUTH_KEY", authKey);
		createAuctionFeaturesRESTClient.AddParam("car_type", car_type);
		createAuctionFeaturesRESTClient.AddParam("feature_options", feature_options);
		createAuctionFeaturesRESTClient.AddParam("vehicle_id", vehicle_id);
		// Exceptions are converted to the "error" string, which onPostExecute skips.
		try {
			createAuctionFeaturesRESTClient.ExecuteCreateAuctionFeatures(RequestMethod.POST);
			response = createAuctionFeaturesRESTClient.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return response;
	}

	
	@Override
	protected void onPostExecute(String result) {
		try {
			// pd comes from onPreExecute; when it is null the exception is caught and the result
			// is dropped unlogged.
			if (pd.isShowing())
			{
				pd.dismiss();
			}


			if(!result.equalsIgnoreCase("error")) {
				Log.d("Response =", result.toString());

				System.out.println("return output of json result ="+ result);

				if ("200".equals(""+ createAuctionFeaturesRESTClient.getResponseCode())) {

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
