/*
 * Creates an auction summary for a vehicle. The constructor stores eighteen vehicle fields.
 * doInBackground POSTs all of them except feature_options to baseUrl plus "createAuctionSummary",
 * with the auth key from GlobalClass. On a 200 reply, onPostExecute opens
 * SellDetailsOptionalEquipment with the returned vehicle_id; on other replies it shows the
 * server's error_message when the reply's success field is "false".
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.misabex.wheelslot.GlobalClass;
import com.misabex.wheelslot.SellDetailsOptionalEquipment;
import com.misabex.wheelslot.restclient.SellDetailOptionEquipmentRESTClient;

import org.json.JSONObject;

public class SellDetailOptionEquipmentRESTService extends AsyncTask<String, String, String> {

	Context _context;
	/**
	 * feature_options is never sent to the server; it is only forwarded in the intent to the next
	 * screen.
	 */
	String bestmaker_name, bestmodel_name, body_type, car_type,carproof_package,engine_fuel_type,engine_type,model_year,option_description,
	vehicle_cylinders,vehicle_exterior_color, vehicle_history, vehicle_interior_color,
			vehicle_mileage, vehicle_passanger_capacity, vehicle_transmission, vin_id,feature_options;
	String response;
	Activity activity;
	ProgressDialog pd;
	SellDetailOptionEquipmentRESTClient selldetailoptionaleqipmentRestClient;
	GlobalClass globalVariable;
    String baseUrl;
	public SellDetailOptionEquipmentRESTService(Activity activity,
			String bestmaker_name, String bestmodel_name, String body_type,
			String car_type,String carproof_package,String engine_fuel_type,
			String engine_type,String model_year,
			String option_description, String vehicle_cylinders,
			String vehicle_exterior_color, String vehicle_history,
			String vehicle_interior_color, String vehicle_mileage,
			String vehicle_passanger_capacity, String vehicle_transmission,
			String vin_id,String feature_options, String base_Url) {
		// GlobalClass is kept here, but the auth key is read from it only when doInBackground
		// builds the request.
		globalVariable = (GlobalClass)activity.getApplicationContext();
		this.activity = activity;
		this.bestmaker_name = bestmaker_name;
		this.bestmodel_name = bestmodel_name;
		this.body_type = body_type;
		this.car_type = car_type;
		this.carproof_package = carproof_package;
		this.engine_fuel_type = engine_fuel_type;
		this.engine_type = engine_type;
		this.model_year = model_year;
		this.option_description = option_description;
		this.vehicle_cylinders = vehicle_cylinders;
		this.vehicle_exterior_color = vehicle_exterior_color;
		this.vehicle_history = vehicle_history;
		this.vehicle_interior_color = vehicle_interior_color;
		this.vehicle_mileage = vehicle_mileage;
		this.vehicle_passanger_capacity = vehicle_passanger_capacity;
		this.vehicle_transmission = vehicle_transmission;
		this.vin_id = vin_id;
        this.feature_options = feature_options;
        this.baseUrl = base_Url;
	}

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity, "", "Please wait.....");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
        String url = baseUrl+"createAuctionSummary";
		selldetailoptionaleqipmentRestClient = new SellDetailOptionEquipmentRESTClient(url);
		selldetailoptionaleqipmentRestClient.AddHeader("Content-type",
				"application/x-www-form-urlencoded");
		// Because the key is read at send time, a key changed between construction and execute()
		// is the one sent.
		selldetailoptionaleqipmentRestClient.AddHeader("AUTH_KEY",
                globalVariable.getAuth_key());
		selldetailoptionaleqipmentRestClient.AddParam("bestmaker_name",
				bestmaker_name);
		selldetailoptionaleqipmentRestClient.AddParam("bestmodel_name",
				bestmodel_name);
		selldetailoptionaleqipmentRestClient.AddParam("body_type", body_type);
		selldetailoptionaleqipmentRestClient.AddParam("car_type", car_type);
		selldetailoptionaleqipmentRestClient.AddParam("carproof_package", carproof_package);
		selldetailoptionaleqipmentRestClient.AddParam("engine_fuel_type",
				engine_fuel_type);
		selldetailoptionaleqipmentRestClient.AddParam("engine_type", engine_type);
		selldetailoptionaleqipmentRestClient.AddParam("model_year", model_year);
		selldetailoptionaleqipmentRestClient.AddParam("option_description",
				option_description);
		selldetailoptionaleqipmentRestClient.AddParam("vehicle_cylinders",
				vehicle_cylinders);
		// Exterior color, interior color and mileage are omitted when empty. For example,
		// vehicle_mileage "" sends no vehicle_mileage key at all, not a blank one. isEmpty is
		// called on these three, so they must be non-null.
		if(!vehicle_exterior_color.isEmpty()){
			selldetailoptionaleqipmentRestClient.AddParam("vehicle_exterior_color",
				vehicle_exterior_color);
		}
		// All other fields are always added, even when empty.
		selldetailoptionaleqipmentRestClient.AddParam("vehicle_history",
				vehicle_history);
		if(!vehicle_interior_color.isEmpty()){
			selldetailoptionaleqipmentRestClient.AddParam("vehicle_interior_color",
				vehicle_interior_color);
		}
				if(!vehicle_mileage.isEmpty()){
			selldetailoptionaleqipmentRestClient.AddParam("vehicle_mileage",
				vehicle_mileage);
		}
		selldetailoptionaleqipmentRestClient.AddParam("vehicle_passanger_capacity",
				vehicle_passanger_capacity);
		selldetailoptionaleqipmentRestClient.AddParam("vehicle_transmission",
				vehicle_transmission);
		selldetailoptionaleqipmentRestClient.AddParam("vin_id", vin_id);
		
		String response;
		try {
			
			selldetailoptionaleqipmentRestClient
					.ExecuteSellDetailOptionEquipment(RequestMethod.POST);
			this.response = selldetailoptionaleqipmentRestClient.getResponse();
			response = this.response;
		} catch (Exception e) {
			e.printStackTrace();
			// Sentinel for any exception; it is matched case-insensitively in onPostExecute.
			response = "error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		String vehicle_id;
		try {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			// When the result is the sentinel, the dialog is dismissed and a toast says so.
			if (!result.equalsIgnoreCase("error")) {
		
				// The int status is turned into a String by prefixing "", so 200 becomes "200".
				if ("200".equals("" + selldetailoptionaleqipmentRestClient.getResponseCode())) {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws if vehicle_id is absent. The exception is caught below, a
					// toast says so and no screen opens.
					vehicle_id = jsonObject.getString("vehicle_id");
					Intent intent = new Intent(activity.getApplicationContext(),SellDetailsOptionalEquipment.class);
					// The next screen gets car_type and vin_id as given to this task,
					// feature_options, which the server never saw, and the vehicle_id the server
					// just created.
					intent.putExtra("car_type", car_type);
					intent.putExtra("feature_options", feature_options);
					intent.putExtra("vehicle_id", vehicle_id);
					intent.putExtra("vin_id", vin_id);
					activity.startActivity(intent);
				
				} else{
					// A non-200 body is expected to be JSON with "success" and "error_message". If
					// it is not, the JSONException is caught and a toast says so.
					JSONObject reply=new JSONObject(result);
					// Only a success value of "false", in any case, shows the server's message.
					// Any other value on a non-200 reply shows nothing and opens nothing.
					if(reply.getString("success").equalsIgnoreCase("false")){
						pd.dismiss();	
						Toast.makeText(activity, reply.getString("error_message"),Toast.LENGTH_SHORT).show();

					}
                }
			} else {
				Toast.makeText(activity, "Something is wrong", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other services here, a caught exception also shows a toast, so parse
			// failures are visible to the user.
			Toast.makeText(activity, "Something is wrong", Toast.LENGTH_SHORT).show();
		}

		super.onPostExecute(result);
	}

	public enum RequestMethod {
		GET, POST
	}


}
