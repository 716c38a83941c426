/*
 * Submits an auction disclosure for one vehicle as one form-encoded POST to
 * createAuctionDisclosure. The request carries listing settings such as reserve price and markets,
 * plus bracketed groups of history, condition, declaration and auction-end values. The constructor
 * keeps every value and reads the application object as GlobalClass. The steps follow AsyncTask
 * order: onPreExecute shows a progress dialog, doInBackground sends the request with the auth key
 * read at send time, and onPostExecute dismisses the dialog. On HTTP 200 it then shows a
 * confirmation dialog whose OK button opens AllActivity.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.misabex.wheelslot.AllActivity;
import com.misabex.wheelslot.GlobalClass;
import com.misabex.wheelslot.restclient.CreateAuctionDisclosureClient;

public class CreateAuctionDisclosureService extends AsyncTask<String, String, String>{

	Activity mActivity;
	Context _context;
	ProgressDialog pd;
	String response;
	String out_of_stock;
	String vehicle_id;
	String car_type;
	String vin_id;
	String reserve_price;
	String auction_for_ca;
	String auction_for_us;
	String date_of_availability;
	String out_of_province_vehicle;
	String daily_rental;
	String fire_damaged;
	String immersed_water;
	String police_cruiser;
	String tax_limo;
	String theft_recovery;
	String airbag_missing;
	String airbag_missingTotal__Insurer;
	String engine_repair;
	String winshield;
	String tire;
	String vehicle_lien;
	String accident_brand;
	String auction_end_time;
	String baseUrl;
	CreateAuctionDisclosureClient createAuctionDisclosureClient;
	/**
	 * Application-wide object; the auth key is fetched from it inside doInBackground rather than
	 * copied here, so the key current when the request runs is used.
	 */
	GlobalClass globalVariable;
	/**
	 * All twenty-four arguments are Strings taken by position, so two swapped arguments still
	 * compile; each value is sent exactly as given, with no checks or conversion.
	 */
	public CreateAuctionDisclosureService(Activity mActivity, String vehicle_id, String car_type, String vin_id, String reserve_price,
			String auction_for_ca, String auction_for_us, String out_of_stock, String date_of_availability, 
			String out_of_province_vehicle, String daily_rental, String fire_damaged, String immersed_water, 
			String police_cruiser, String tax_limo, String theft_recovery, String airbag_missing, String airbag_missingTotal__Insurer, 
			String engine_repair, String winshield, String tire, String vehicle_lien, String accident_brand, 
			String auction_end_time, String base_Url) {

		// Cast first, so a ClassCastException, raised when the application object is not a
		// GlobalClass, happens on the caller's thread at construction time.
		globalVariable = (GlobalClass) mActivity.getApplicationContext();
		this.mActivity= mActivity;
		this.vehicle_id = vehicle_id;
		this.car_type = car_type;
		this.vin_id = vin_id;
		this.reserve_price = reserve_price;
		this.auction_for_ca = auction_for_ca;
		this.auction_for_us = auction_for_us;
		this.out_of_stock = out_of_stock;
		this.date_of_availability = date_of_availability;
		this.out_of_province_vehicle=out_of_province_vehicle;
		this.daily_rental = daily_rental;
		this.fire_damaged = fire_damaged;
		this.immersed_water = immersed_water;
		this.police_cruiser= police_cruiser;
		this.tax_limo = tax_limo;
		this.theft_recovery =  theft_recovery;
		this.airbag_missing = airbag_missing;
		this.airbag_missingTotal__Insurer = airbag_missingTotal__Insurer;	
		this.engine_repair = engine_repair;
		this.winshield = winshield;
		this.tire=tire;
		this.vehicle_lien=vehicle_lien;
		this.accident_brand = accident_brand;
		this.auction_end_time = auction_end_time;
		this.baseUrl=base_Url;


	}

	@Override
	protected void onPreExecute() {
		// Created on the UI thread before the worker starts; onPostExecute relies on pd being set
		// here.
		pd = ProgressDialog.show(mActivity, "", "Please wait...");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String url = baseUrl + "createAuctionDisclosure";
		createAuctionDisclosureClient = new CreateAuctionDisclosureClient(url);
		createAuctionDisclosureClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
		createAuctionDisclosureClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
		createAuctionDisclosureClient.AddParam("vehicle_id", vehicle_id);
		createAuctionDisclosureClient.AddParam("car_type", car_type);
		createAuctionDisclosureClient.AddParam("vin_id", vin_id);
		createAuctionDisclosureClient.AddParam("reserve_price", reserve_price);
		createAuctionDisclosureClient.AddParam("auction_for_ca", auction_for_ca);
		createAuctionDisclosureClient.AddParam("auction_for_us", auction_for_us);
		createAuctionDisclosureClient.AddParam("out_of_stock", out_of_stock);
		createAuctionDisclosureClient.AddParam("date_of_availability", date_of_availability);
		// Grouped values are sent under literal keys with a bracketed prefix, e.g.
		// histroy_data[fire_damaged]=value; the keys must match what the server parses, character
		// for character.
		createAuctionDisclosureClient.AddParam("histroy_data[out_of_province_vehicle]", out_of_province_vehicle);
		createAuctionDisclosureClient.AddParam("histroy_data[daily_rental]", daily_rental);
		createAuctionDisclosureClient.AddParam("histroy_data[fire_damaged]", fire_damaged);
		createAuctionDisclosureClient.AddParam("histroy_data[immersed_water]", immersed_water);
		createAuctionDisclosureClient.AddParam("histroy_data[police_cruiser]", police_cruiser);
		createAuctionDisclosureClient.AddParam("histroy_data[tax_limo]", tax_limo);
		createAuctionDisclosureClient.AddParam("histroy_data[theft_recovery]", theft_recovery);
		createAuctionDisclosureClient.AddParam("histroy_data[airbag_missing]", airbag_missing);
		createAuctionDisclosureClient.AddParam("histroy_data[airbag_missingTotal__Insurer]", airbag_missingTotal__Insurer);
		createAuctionDisclosureClient.AddParam("condition_data[engine_repair]", engine_repair);
		createAuctionDisclosureClient.AddParam("condition_data[winshield]", winshield);
		createAuctionDisclosureClient.AddParam("condition_data[tire]", tire);
		createAuctionDisclosureClient.AddParam("diclaration_data[vehicle_lien]", vehicle_lien);
		createAuctionDisclosureClient.AddParam("diclaration_data[accident_brand]", accident_brand);
		createAuctionDisclosureClient.AddParam("setting_data[auction_end_time]", auction_end_time);
		
		// On any exception the worker returns "error"; the dialog is still dismissed later, but no
		// confirmation appears.
		try {
			createAuctionDisclosureClient.ExecuteCreateAuctionDisclosure(RequestMethod.POST);
			response = createAuctionDisclosureClient.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return response;
	}

	
	@Override
	protected void onPostExecute(String result) {
		try {
			// If the task were run without onPreExecute, pd would be null; the resulting exception
			// is caught below and nothing is shown.
			if (pd.isShowing())
			{
				pd.dismiss();
			}


			if(!result.equalsIgnoreCase("error")) {
				Log.d("Response =", result.toString());

				System.out.println("return output of json result ="+ result);

				// Prefixing with "" turns the code into text, so 200 matches while 201 or 500 fall
				// through silently with no message.
				if ("200".equals(""+ createAuctionDisclosureClient.getResponseCode())) {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
					alertDialog.setTitle("WL Auction");
					alertDialog.setMessage("Your vehicle has been posted on Auction successfully");
					// Navigation happens only when the user taps OK; the task itself never
					// finishes mActivity, so it stays beneath AllActivity.
					alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(mActivity.getApplicationContext(), AllActivity.class);
							mActivity.startActivity(intent);
						}
					});
					alertDialog.show();



				}


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block in every case, including when building or showing the alert
		// throws.
		super.onPostExecute(result);
	}


	public enum RequestMethod {
		GET,
		POST
	}

}
