/*
 * Looks up a vehicle by VIN on a background thread and opens a summary screen with its details.
 * onPreExecute shows a progress dialog. doInBackground sends a GET with the VIN and cart type and
 * returns the reply body, or the marker "error" if the call throws. onPostExecute closes the
 * dialog and reads the status code from the same client. On 200 it parses the JSON, stores the car
 * name in the application object and starts the summary screen.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.misabex.wheelslot.GlobalClass;
import com.misabex.wheelslot.SellDetailsSummary;
import com.misabex.wheelslot.restclient.VinScanRESTClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class VinScanRESTService extends AsyncTask<String, String, String> {

	Activity activity;
	Context _context;
	/**
	 * Created in doInBackground and read again in onPostExecute for the status code, so each task
	 * instance handles exactly one lookup.
	 */
	VinScanRESTClient vinScanRestClient;
	GlobalClass globalVariable;
	ProgressDialog pd;
	String response, type, vinno, live_url;

	public VinScanRESTService(Activity activity, String type, String vinno,String live_url) {
		this.activity = activity;
		this.type = type;
		this.vinno = vinno;
		this.live_url = live_url;
		globalVariable = (GlobalClass) activity.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		// Shown on the UI thread before the request starts; onPostExecute dismisses it whichever
		// branch it takes.
		pd = ProgressDialog.show(activity, "", "Please wait...");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// live_url is joined without a separator, so it must already end with a slash.
		String url = live_url+"vinDetail";
		vinScanRestClient = new VinScanRESTClient(url);

		vinScanRestClient.AddHeader("Content-type","application/x-www-form-urlencoded");
		vinScanRestClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());

		vinScanRestClient.AddParam("vin", vinno);
		vinScanRestClient.AddParam("cartType", type);

		try {
			vinScanRestClient.Execute(RequestMethod.GET);
			response = vinScanRestClient.getResponse();
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "error";
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// A reply body that is itself "error", in any letter case, is also treated as a failed
			// request.
			if(result.equalsIgnoreCase("error")) {
				 Toast.makeText(activity, "Something is wrong", Toast.LENGTH_SHORT).show();
			} else {
				
				 Log.d("Response =",result.toString());
				 
				 System.out.println("return output of json result ="+ result);
				
				// The code is turned into text before comparing, so an int 200 becomes "200"; any
				// other code, such as 404, is treated as a wrong VIN.
				if ("200".equals(vinScanRestClient.getResponseCode() + "")) {
					
					JSONObject jsonObject = new JSONObject(result);
					JSONArray feature_options = jsonObject.optJSONArray("standard_features");
					// Each cast needs a JSON string value; a number or missing key throws, the
					// catch says so and no screen opens.
					String modelYear = (String) jsonObject.get("modelYear");
					String bestMakeName = (String) jsonObject.get("bestMakeName");
					String bestModelName = (String) jsonObject.get("bestModelName");
					String vin = (String) jsonObject.get("vin");
					String bodyType = (String) jsonObject.get("bodyType");
					String engine_type = (String) jsonObject.get("engine_type");
					String engine_fuel_type = (String) jsonObject.get("engine_fuel_type");
					String option_description = (String) jsonObject.get("option_description");
					String cylinders = (String) jsonObject.get("cylinders");
					String car_type = (String) jsonObject.get("car_type");
					
					Intent intent = new Intent(activity.getApplicationContext(), SellDetailsSummary.class);
					
					// getString returns nested objects as JSON text, so this works whether
					// carproofPkgNew is an object or a JSON string; claims and verified must exist
					// or the catch fires.
					JSONObject carproofPkgNew = new JSONObject(jsonObject.getString("carproofPkgNew"));
					
					// A reply without standard_features goes on as no features.
					intent.putExtra("feature_options", feature_options != null ? feature_options.toString() : "[]");
					intent.putExtra("claims", carproofPkgNew.getString("claims"));
					intent.putExtra("verified", carproofPkgNew.getString("verified"));
					intent.putExtra("modelYear", modelYear);
					intent.putExtra("bestMakeName", bestMakeName);
					intent.putExtra("bestModelName", bestModelName);
					// For example, modelYear 2015, make A and model B are stored as "2015 A B".
					globalVariable
							.setCar_name(modelYear + " " + bestMakeName + " "
									+ bestModelName);
					intent.putExtra("vin", vin);
					intent.putExtra("bodyType", bodyType);
					intent.putExtra("engine_type", engine_type);
					intent.putExtra("engine_fuel_type", engine_fuel_type);
					intent.putExtra("option_description", option_description);
					intent.putExtra("cylinders", cylinders);
					intent.putExtra("car_type", car_type);
					activity.startActivity(intent);
					
							
				} else {
					System.out.println("vinno---" + vinno);
					Toast.makeText(activity,
							"Please enter correct VIN number",
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "Something is wrong", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}//onPostExecute

	/**
	 * Passed to the client's Execute; only GET is used here.
	 */
	public enum RequestMethod {
		GET, POST
	}

}// AsyncTask
