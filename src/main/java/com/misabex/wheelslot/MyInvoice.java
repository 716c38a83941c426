/*
 * Shows the invoices for the stored auth key. On creation it starts a background task that POSTs
 * to the server's invoices endpoint, parses the JSON reply into MyInvoicePOJO rows and hands them
 * to MyInvoiceListAdapter; tapping a row opens MyInvoiceDetail with that row's invoice link. The
 * task opens a progress dialog before the request and closes it when the load is done. The row
 * list is shared: the worker thread fills it, and the UI thread reads it only after the task's
 * background step has returned. A bottom bar of five icons highlights the tapped one and opens its
 * screen, and the profile icon is highlighted on entry.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.wheelslot.restclient.MyListingWSClient;
import com.misabex.wheelslot.restservice.MyListingRESTService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInvoice extends Activity {
	JSONArray invoicesArray;
	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	ImageView back,launch,mybids,activity,profile,my_listing;
	Context context = this;
	TextView launchText,mybidsText,activityText,profileText,my_listingText;
	ProgressDialog mProgressDialog;
	MyListingWSClient myListingWSClient;
	String baseUrl,authKey;
	/**
	 * Application object cast from the application context, so the app's Application class must be
	 * GlobalClass; it supplies the value sent as the AUTH_KEY header.
	 */
	GlobalClass globalVariable;
	/**
	 * One row per invoice, in server order. InvoiceRESTService's background step writes it, and
	 * onPostExecute and the row click handler read it, both of which AsyncTask runs after that
	 * step returns.
	 */
	List<MyInvoicePOJO> listMInvoicePojo;
	private ListView listView;
	private MyInvoiceListAdapter listAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_invoice);
		globalVariable = (GlobalClass) getApplicationContext();

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.my_invoice));
		title.setTypeface(tf);
		
		// Started before the views below are looked up; onPostExecute runs on the UI thread, so it
		// cannot run until onCreate has returned and the layout is complete.
		new InvoiceRESTService().execute();
		
		back = (ImageView)findViewById(R.id.back);
		// Back starts ProfileActivity rather than calling finish(), so this screen stays beneath
		// the profile screen.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MyInvoice.this, ProfileActivity.class);
				startActivity(intent);
				
			}
		});
		
			launch = (ImageView)findViewById(R.id.launch);
			
			launchText = (TextView) findViewById(R.id.launchText);
			launchText.setTypeface(tf);
			
			mybids = (ImageView)findViewById(R.id.mybids);
			
			mybidsText = (TextView) findViewById(R.id.mybidsText);
			mybidsText.setTypeface(tf);
			
			activity = (ImageView)findViewById(R.id.activity);
			
			activityText = (TextView) findViewById(R.id.activityText);
			activityText.setTypeface(tf);
			
	  		profile = (ImageView)findViewById(R.id.profile);	
			profile.setBackgroundResource(R.drawable.me);

			profileText = (TextView) findViewById(R.id.profileText);
			profileText.setTypeface(tf);
			profileText.setTextColor(Color.parseColor("#000000"));
			
			my_listing = (ImageView)findViewById(R.id.my_listing);
			my_listingText = (TextView) findViewById(R.id.mylistingText);
			my_listingText.setTypeface(tf);
			
			
		    // Each of the five tab handlers follows one pattern: the tapped icon gets its full
		    // drawable and a black (#000000) label, the other four get their _light drawables and
		    // grey (#888888) labels, and then the tab's activity starts. Adding a tab means
		    // editing every handler.
		    launch.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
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

					
			      Intent intent = new Intent(MyInvoice.this, VinScanActivity.class);
			      startActivity(intent);
				}
			});
		    
		    mybids.setOnClickListener(new View.OnClickListener() {
				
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
					
			      Intent intent = new Intent(MyInvoice.this, MyBidActivity.class);
			      startActivity(intent);
				}
			});
		    
		    activity.setOnClickListener(new View.OnClickListener() {
				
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
			      	
			      Intent intent = new Intent(MyInvoice.this, AllActivity.class);
			      startActivity(intent);
				}
			});
		    
		    profile.setOnClickListener(new View.OnClickListener() {
				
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
					
			      Intent intent = new Intent(MyInvoice.this, ProfileActivity.class);
			      startActivity(intent);
				}
			});
		    
		    my_listing.setOnClickListener(new View.OnClickListener() {
				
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
					
			      Intent intent = new Intent(MyInvoice.this, MyListing.class);
			      startActivity(intent);
				}
			});
	}
	
	/**
	 * Loads invoices off the UI thread. onPreExecute and onPostExecute run on the UI thread around
	 * doInBackground, so the dialog opened in the first is closed by the last once the load
	 * finishes.
	 */
	private class InvoiceRESTService extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Create a progressdialog
			mProgressDialog = new ProgressDialog(MyInvoice.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			Context mContext = getApplicationContext();
			
			// The live_url resource is joined straight to "invoices" with no separator added, so
			// the resource itself must end with the trailing slash.
			String baseUrl = "" + mContext.getString(R.string.live_url);
			
			String urlString = baseUrl + "invoices";
			
			myListingWSClient = new MyListingWSClient(urlString);
			myListingWSClient.AddHeader("Content-type",
					"application/x-www-form-urlencoded");
			// No body parameters are added here, so this header is the only per-user value in the
			// request.
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());

			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);

				String response = myListingWSClient.getResponse();
					
				// Any failure from here on, such as a network error, a missing key or malformed
				// JSON, is caught below, and listMInvoicePojo is left null, even when it happens
				// mid-loop.
				JSONObject jsonObject = new JSONObject(response);

				// The reply must be an object holding an "invoices" array. The cast throws if that
				// key holds another type, and the catch then treats the load as failed.
				invoicesArray = (JSONArray) jsonObject.get("invoices");

				listMInvoicePojo = new ArrayList<MyInvoicePOJO>();

				for (int i = 0; i < invoicesArray.length(); i++) {

					MyInvoicePOJO miPojo = new MyInvoicePOJO();
					
					JSONObject json_data = invoicesArray.getJSONObject(i);

					JSONArray jArr = (JSONArray) json_data
							.get("winner_detail");

					// Only the first winner_detail entry supplies the dealer name. An invoice
					// whose winner_detail array is empty throws here, and that fails the whole
					// list, not just that row.
					JSONObject winnerDetail = jArr.getJSONObject(0);

					// The display number is 1-based: index 0 becomes "1", and index 4 becomes "5".
					String numbers = "" + (i + 1);

					miPojo.setNumbers(numbers);
					// The car name is year, make and model joined by single spaces; for example,
					// 2015, Ford and Focus give "2015 Ford Focus".
					miPojo.setCarName(json_data.getString("vehicle_year") + " "
							+ json_data.getString("vehicle_make") + " "
							+ json_data.getString("vehicle_model"));
					miPojo.setDelearName(winnerDetail
							.getString("dealership_name"));
					// This link is what MyInvoiceDetail later receives as its "url" extra.
					miPojo.setInvoiceUrl(json_data.getString("invoice"));

					listMInvoicePojo.add(miPojo);
					
				}

			} catch (Exception e) {
				e.printStackTrace();
				listMInvoicePojo = null;
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			mProgressDialog.dismiss();
			// After a failure the toast is shown, but the method carries on, so the list is still
			// bound with no rows.
			if (listMInvoicePojo == null) {
				Toast.makeText(MyInvoice.this, "Something is wrong", Toast.LENGTH_SHORT).show();
			}

			// The ListView is first looked up here, not in onCreate, so the field stays unset
			// until a load finishes.
			listView = (ListView) MyInvoice.this.findViewById(R.id.listInvoice);
			listView.setItemsCanFocus(false);

			// The list is null here after a failed load. The adapter treats null as empty.
			listAdapter = new MyInvoiceListAdapter(MyInvoice.this,listMInvoicePojo);

			listView.setAdapter(listAdapter);
			listView.setItemsCanFocus(false);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// Rows exist only when the list is non-null, because the adapter
							// reports zero rows for null, so this lookup never meets a null list.
							String url = listMInvoicePojo.get(position).getInvoiceUrl();

							Intent intent = new Intent(MyInvoice.this,
									MyInvoiceDetail.class);
							// "header" becomes the detail screen's title and "url" the document it
							// loads; these keys must match the ones read in
							// MyInvoiceDetail.onCreate.
							intent.putExtra("header","Invoice");
							intent.putExtra("url", url);
							
							startActivity(intent);
						}

					});
		}

	}
}
