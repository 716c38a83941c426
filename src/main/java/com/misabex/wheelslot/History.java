/*
 * Shows the bid history for one auction in a list. onCreate reads the auction and vehicle ids from
 * the Intent, starts RemoteHistoryTask, and then sets up the fonts and the footer tabs.
 * RemoteHistoryTask posts to the vehicleBidHistory endpoint off the UI thread and stores the
 * parsed results in activity fields. On the UI thread it then builds SimpleAdapter rows from those
 * fields and starts one ImageLoaderTask per row. Each loader downloads that row's flag into the
 * cache directory and points the row at the saved file. The loaders can only start once listView
 * has been assigned, because their results look rows up through its adapter.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.wheelslot.restclient.MyListingWSClient;
import com.misabex.wheelslot.restservice.MyListingRESTService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class History extends Activity {

	/**
	 * Taken from the launching Intent's extras; both stay null when no extras were passed.
	 */
	private String auctionId;
	private String vehicleId;
	/**
	 * Written in RemoteHistoryTask.doInBackground and read in its onPostExecute. It stays null if
	 * the request or parsing failed before the assignment.
	 */
	JSONArray bidHistory;
	ProgressDialog mProgressDialog;
	/**
	 * Assigned in RemoteHistoryTask.onPostExecute before any ImageLoaderTask starts, so each
	 * loader's onPostExecute can reach the adapter through it.
	 */
	ListView listView;
	Typeface tf;
	String fontPath = "fonts/OpenSansLight.ttf";
	ImageView launch, mybids, activity, profile, backPage, my_listing;
	TextView launchText, mybidsText, activityText, profileText,
			my_listingText;
	MyListingWSClient myListingWSClient;
	GlobalClass globalVariable;
	/**
	 * Filled from the response in the background. A null vehicleName is what onPostExecute treats
	 * as a failed request.
	 */
	String vehicleName, vehicleVin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.history);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			auctionId = extras.getString("auctionId");
			vehicleId = extras.getString("vehicleId");
		}

		globalVariable = (GlobalClass) getApplicationContext();
		// Starting the task before the footer is bound is harmless. Its onPostExecute is posted to
		// the main thread, so it cannot run until onCreate has returned and the layout is
		// complete.
		new RemoteHistoryTask().execute();

		tf = Typeface.createFromAsset(getAssets(), fontPath);

		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.historys));
		title.setTypeface(tf);
		// footer

		// set images on footer.
		launch = (ImageView) findViewById(R.id.launch);
		// set launchText
		launchText = (TextView) findViewById(R.id.launchText);
		launchText.setTypeface(tf);
		// set mybids
		mybids = (ImageView) findViewById(R.id.mybids);
		// set setMyBidstext
		mybidsText = (TextView) findViewById(R.id.mybidsText);
		mybidsText.setTypeface(tf);
		// set activity
		activity = (ImageView) findViewById(R.id.activity);
		// set activitytext
		activityText = (TextView) findViewById(R.id.activityText);
		activityText.setTypeface(tf);
		// for profile
		profile = (ImageView) findViewById(R.id.profile);
		// set profileText
		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);
		// set image for my_listing
		my_listing = (ImageView) findViewById(R.id.my_listing);
		// The listing tab starts highlighted, with its full icon and a black label. The other tabs
		// keep their layout defaults.
		my_listing.setBackgroundResource(R.drawable.utility);
		// set mylistingText
		my_listingText = (TextView) findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);
		my_listingText.setTextColor(Color.parseColor("#000000"));
		// launch for add vehicle
		launch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every footer listener follows the same pattern. The tapped tab gets its full
				// icon and a black #000000 label, the rest get their _light icons and grey #888888
				// labels, and then the target activity is started without finishing this one.
				launch.setBackgroundResource(R.drawable.add_vehicle);
				mybids.setBackgroundResource(R.drawable.activity_light);
				activity.setBackgroundResource(R.drawable.home_light);
				profile.setBackgroundResource(R.drawable.me_light);
				my_listing.setBackgroundResource(R.drawable.utility_light);
				launchText.setTextColor(Color.parseColor("#000000"));
				mybidsText.setTextColor(Color.parseColor("#888888"));
				activityText.setTextColor(Color.parseColor("#888888"));
				profileText.setTextColor(Color.parseColor("#888888"));
				my_listingText.setTextColor(Color.parseColor("#888888"));
				Intent intent = new Intent(History.this, VinScanActivity.class);
				startActivity(intent);

			}
		});
		mybids.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launch.setBackgroundResource(R.drawable.add_vehicle_light);
				mybids.setBackgroundResource(R.drawable.activity);
				activity.setBackgroundResource(R.drawable.home_light);
				profile.setBackgroundResource(R.drawable.me_light);
				my_listing.setBackgroundResource(R.drawable.utility_light);
				launchText.setTextColor(Color.parseColor("#888888"));
				mybidsText.setTextColor(Color.parseColor("#000000"));
				activityText.setTextColor(Color.parseColor("#888888"));
				profileText.setTextColor(Color.parseColor("#888888"));
				my_listingText.setTextColor(Color.parseColor("#888888"));
				Intent intent = new Intent(History.this, MyBidActivity.class);
				startActivity(intent);

			}
		});
		activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launch.setBackgroundResource(R.drawable.add_vehicle_light);
				mybids.setBackgroundResource(R.drawable.activity_light);
				activity.setBackgroundResource(R.drawable.home);
				profile.setBackgroundResource(R.drawable.me_light);
				my_listing.setBackgroundResource(R.drawable.utility_light);
				launchText.setTextColor(Color.parseColor("#888888"));
				mybidsText.setTextColor(Color.parseColor("#888888"));
				activityText.setTextColor(Color.parseColor("#000000"));
				profileText.setTextColor(Color.parseColor("#888888"));
				my_listingText.setTextColor(Color.parseColor("#888888"));
				Intent intent = new Intent(History.this, AllActivity.class);
				startActivity(intent);

			}
		});
		profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launch.setBackgroundResource(R.drawable.add_vehicle_light);
				mybids.setBackgroundResource(R.drawable.activity_light);
				activity.setBackgroundResource(R.drawable.home_light);
				profile.setBackgroundResource(R.drawable.me);
				my_listing.setBackgroundResource(R.drawable.utility_light);
				launchText.setTextColor(Color.parseColor("#888888"));
				mybidsText.setTextColor(Color.parseColor("#888888"));
				activityText.setTextColor(Color.parseColor("#888888"));
				profileText.setTextColor(Color.parseColor("#000000"));
				my_listingText.setTextColor(Color.parseColor("#888888"));
				Intent intent = new Intent(History.this, ProfileActivity.class);
				startActivity(intent);

			}
		});
		my_listing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launch.setBackgroundResource(R.drawable.add_vehicle_light);
				mybids.setBackgroundResource(R.drawable.activity_light);
				activity.setBackgroundResource(R.drawable.home_light);
				profile.setBackgroundResource(R.drawable.me_light);
				my_listing.setBackgroundResource(R.drawable.utility);
				launchText.setTextColor(Color.parseColor("#888888"));
				mybidsText.setTextColor(Color.parseColor("#888888"));
				activityText.setTextColor(Color.parseColor("#888888"));
				profileText.setTextColor(Color.parseColor("#888888"));
				my_listingText.setTextColor(Color.parseColor("#000000"));
				Intent intent = new Intent(History.this, MyListing.class);
				startActivity(intent);

			}
		});
		backPage = (ImageView) findViewById(R.id.logoImage);
		backPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to whichever activity started it.
				finish();
			}
		});

	}

	/**
	 * Downloads one flag image, stores it as a PNG in the cache dir and points the row at the
	 * file. Only rows[0] is read.
	 */
	private class ImageLoaderTask extends
			AsyncTask<HashMap<String, Object>, Void, HashMap<String, Object>> {

		@Override
		protected HashMap<String, Object> doInBackground(
				HashMap<String, Object>... rows) {

			// position is the row index assigned in RemoteHistoryTask.onPostExecute. It names the
			// cache file and lets onPostExecute find the same row again.
			String imgUrl = (String) rows[0].get("flag_path");
			int position = (Integer) rows[0].get("position");
			InputStream iStream = null;
			HashMap<String, Object> map;

			try {
				URL url = new URL(imgUrl);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				urlConnection.connect();
				iStream = urlConnection.getInputStream();

				File cacheDirectory = getBaseContext().getCacheDir();
				// The file name is keyed by row index, so row 3 is written to wpta_3.png in the
				// cache directory. A later load overwrites the file of the same index.
				File tmpFile = new File(cacheDirectory.getPath() + "/wpta_"
						+ position + ".png");

				FileOutputStream fOutStream = new FileOutputStream(tmpFile);

				// decodeStream returns null for data it cannot decode. The compress call then
				// throws, which lands in the catch below.
				Bitmap bitmap = BitmapFactory.decodeStream(iStream);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutStream);

				fOutStream.flush();
				fOutStream.close();
				map = new HashMap<String, Object>();
				map.put("flag", tmpFile.getPath());
				map.put("position", position);

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, such as a bad URL, a network error or undecodable data, yields a
				// null result. The row then keeps its current flag value.
				map = null;
			}

			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			// the image could not be loaded
			if (result == null) {
				return;
			}
			String path = (String) result.get("flag");
			int position = (Integer) result.get("position");

			SimpleAdapter adapter = (SimpleAdapter) listView.getAdapter();
			// SimpleAdapter.getItem returns the map stored in its list, so writing to it changes
			// the adapter's data. notifyDataSetChanged makes the list rebind the "flag" view to
			// the new file path.
			HashMap<String, Object> row = (HashMap<String, Object>) adapter
					.getItem(position);

			row.put("flag", path);

			adapter.notifyDataSetChanged();

		}

	}

	private class RemoteHistoryTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Created here and dismissed at the end of onPostExecute, so it stays on screen for
			// the whole request.
			mProgressDialog = new ProgressDialog(History.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			
	        Context context = History.this.getApplicationContext();
			
			// The endpoint is the live_url string resource followed by "vehicleBidHistory".
			String baseUrl=context.getString(R.string.live_url);
			String url = baseUrl + "vehicleBidHistory";

			myListingWSClient = new MyListingWSClient(url);

			myListingWSClient.AddHeader("Content-type",
					"application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
			myListingWSClient.AddParam("dealer_country",
					globalVariable.getDealer_country());
			myListingWSClient.AddParam("auction_id", auctionId);
			myListingWSClient.AddParam("user_type", globalVariable.getUser_type());
			myListingWSClient.AddParam("car_type", "used");
			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);

				String response = myListingWSClient.getResponse();

				JSONObject jsonObject = new JSONObject(response);

				// The text check runs only after the response has parsed as JSON, so a non-JSON
				// body throws first. A no-record reply gets an empty array, giving zero rows, but
				// vehicle_name and vehicle_vin must still be present.
				if (response.contains("no_record_found")) {
					
					JSONArray emptyBidHistory = new JSONArray();
					jsonObject.put("bid_history", emptyBidHistory);
					bidHistory = jsonObject.getJSONArray("bid_history");
					vehicleName = jsonObject.getString("vehicle_name");
					vehicleVin = jsonObject.getString("vehicle_vin");
				} else {
					bidHistory = jsonObject.getJSONArray("bid_history");
					vehicleName = jsonObject.getString("vehicle_name");
					vehicleVin = jsonObject.getString("vehicle_vin");

				}

			} catch (Exception e) {
				// A network, parse or missing-key error leaves the fields as they were, null on
				// the first run. onPostExecute then shows the toast and an empty list.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			TextView textVehicle = (TextView) findViewById(R.id.textVehicle);
			// A failed request leaves the name null: the user is told instead of seeing "null".
			if (vehicleName == null) {
				Toast.makeText(History.this, "Something is wrong", Toast.LENGTH_SHORT).show();
			} else {
				textVehicle.setText(vehicleName + "\n" + vehicleVin);
			}

			List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

			try {

				// The null check means a failed request builds no rows instead of throwing.
				for (int i = 0; bidHistory != null && i < bidHistory.length(); i++) {
					JSONObject json_data = bidHistory.getJSONObject(i);

					// getString throws JSONException for a missing key. The catch below then ends
					// the loop, keeping the rows already added.
					String urlImg = json_data.getString("flag_country");
					HashMap<String, Object> row = new HashMap<String, Object>();

					// "flag" holds the drawable id only briefly, since the flag_country URL
					// replaces it below. ImageLoaderTask later replaces that with a local file
					// path.
					row.put("flag", R.drawable.flag);
					row.put("flag_path", urlImg);
					row.put("txt", json_data.getString("bidder_name"));
					row.put("cur", json_data.getString("bid_amount"));
					row.put("vardatetime", json_data.getString("bid_time"));
					row.put("flag", json_data.getString("flag_country"));

					rows.add(row);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Keys used in Hashmap
			String[] from = { "flag", "txt", "cur", "vardatetime" };

			// Ids of views in history_listview
			int[] to = { R.id.flag, R.id.txt, R.id.cur, R.id.vardatetime };
			// Instantiating an adapter to store each items
			// R.layout.history_listview defines the layout of each item
			SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), rows,
					R.layout.history_listview, from, to);

			// Only the flag, txt, cur and vardatetime keys are bound to views. flag_path and
			// position ride along in the row maps for the loaders.
			listView = (ListView) findViewById(R.id.listview2);

			listView.setAdapter(adapter);

			// Starts one loader per row. Index i matches the adapter position, which the loader
			// uses on return to find the row it updates.
			for (int i = 0; i < adapter.getCount(); i++) {
				HashMap<String, Object> row = (HashMap<String, Object>) adapter
						.getItem(i);
				String imgUrl = (String) row.get("flag_path");

				ImageLoaderTask imageLoaderTask = new ImageLoaderTask();
				row.put("flag_path", imgUrl);
				row.put("position", i);
				imageLoaderTask.execute(row);

			}

			// Reached only after the list has been built, so the dialog closes whether the request
			// succeeded or not.
			mProgressDialog.dismiss();

		}
	}

}
