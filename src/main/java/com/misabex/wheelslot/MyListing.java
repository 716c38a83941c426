/*
 * Shows a paged list of vehicle rows fetched from the myListing web endpoint, in either listings
 * or inventory mode. onCreate reads the filterType extra, sets the header and footer tabs, wires
 * the filter dialog and footer navigation, then starts RemoteDataTask. That task posts from offset
 * 0, turns the JSON rows into AllActivityOFFAuctionPOJO items, and installs a new adapter plus a
 * scroll listener. Stopping at the last row runs LoadMoreDataTask, which advances offset by the
 * page size, appends the next page to a copied list and rebuilds the adapter. Fields carry the
 * filter, paging counters, rows and progress dialog between these steps.
 */
package com.misabex.wheelslot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.wheelslot.restclient.MyListingWSClient;
import com.misabex.wheelslot.restservice.MyListingRESTService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyListing extends Activity {

	/**
	 * Kept so the filter dialog gets the activity as its context. The dialog is built inside an
	 * anonymous listener, where this is the listener.
	 */
	Context context = this;
	/**
	 * Replaced by a task's onPreExecute whenever it shows a dialog; every onPostExecute dismisses
	 * whatever instance the field holds at that moment.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * JSON rows of the most recent response, overwritten by each task.
	 */
	JSONArray activityAuction;
	ListView listView;
	AllActivityOffAuctionAdapter adapter;
	List<AllActivityActiveAuctionPOJO> allActivityActiveItems;
	/**
	 * Rows behind the shown adapter. Stays null until the first load builds a list, and
	 * onPostExecute uses that to decide whether to show the list at all.
	 */
	List<AllActivityOFFAuctionPOJO> allActivityOffItems;
	String fontPath = "fonts/OpenSansLight.ttf";
	ProgressDialog pd;
	GlobalClass globalVariable;
	/**
	 * Created once in onCreate from fontPath and shared by the title and all five footer labels.
	 */
	Typeface tf;
	/**
	 * "" means no filter, and "myinventory" switches the screen to inventory mode. The filter
	 * dialog overwrites it with the chosen request value.
	 */
	String FilterType = "";
	/**
	 * Paging state shared by both tasks. offset goes back to 0 on each full load and grows by
	 * perpagelimit for each extra page, so with per_page_limit 10 the requests carry 0, 10, 20 and
	 * so on. totalrecords only decides whether LoadMoreDataTask shows a dialog.
	 */
	private int offset = 0;
	private int perpagelimit = 0;
	private int totalrecords = 0;
	
	ImageView launch,mybids,activity,profile,my_listing,filter,backPage;
	
	TextView launchText, activityText,mybidsText,profileText,my_listingText;
	
	/**
	 * Replaced by a new client for every request, on the background thread.
	 */
	MyListingWSClient myListingWSClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_listing);
		
		// The logo view doubles as the back button, shown only in inventory mode.
		backPage = (ImageView)findViewById(R.id.logoImage);
		filter = (ImageView)findViewById(R.id.filter);
		
		//get intent type and if it is myinventory then change UI settings
		Bundle extras = getIntent().getExtras();
		// Without extras, as when the my_listing tab starts this activity, FilterType stays "" and
		// listings mode applies.
		if (extras != null) {
			// The value is also sent as the "filter" request parameter and copied into every row
			// built from the response. A missing or null extra gives "".
			FilterType = extras.getString("filterType", "");
		}

		//for change header text and visibility of back buttons
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		// Only "myinventory", in any case, selects inventory mode: the filter icon is hidden, so
		// the dialog below can never change FilterType there, and the back arrow shows. Every
		// other value gets the listings title.
		if( !FilterType.isEmpty() && FilterType.equalsIgnoreCase("myinventory")){
			title.setText(getString(R.string.myinventory));
			filter.setVisibility(View.GONE);
			backPage.setVisibility(View.VISIBLE);
		}
		else{
			title.setText(getString(R.string.listings));
			backPage.setVisibility(View.GONE);
		}
		title.setTypeface(tf);

		//apply filter click listener
		filter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Labels shown in the dialog. The tapped index picks a label, which then serves as
				// the key into the map below, so these strings and the map keys must match
				// exactly.
				final String[] filter = { "Delivered", "Sold", "Off Auction", "Selling","Extended","Pending" };
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Select Filter");
				builder.setItems(filter, new DialogInterface.OnClickListener() {

					@SuppressLint("ShowToast")
					public void onClick(DialogInterface dialog, int item) {
						
						//for apply filter set the param in variable
						Map<String, String> fType = new HashMap<String, String>();
						// Maps each label to its request value. "Selling" maps to "", the same as
						// no filter; tapping "Off Auction" (index 2) sets FilterType to "off".
						fType.put("Delivered", "delivered");
						fType.put("Sold", "sold");
						fType.put("Off Auction", "off");
						fType.put("Selling", "");
						fType.put("Extended", "extended");
						fType.put("Pending", "pending");
						// All six labels are keys, so get never returns null here. A fresh
						// RemoteDataTask then sends the new value and restarts paging at offset 0.
						FilterType = fType.get(filter[item]).toString();
						
						//call service on change filter
						new RemoteDataTask().execute();						
						Toast.makeText(getApplicationContext(), filter[item], Toast.LENGTH_LONG).show();
					}
				});
				// Not cancelable, so the back key leaves it open; only CANCEL or a choice closes
				// it.
				builder.setCancelable(false)
				.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Must be set before the task below starts, because doInBackground reads the auth key and
		// dealer country from it.
		globalVariable = (GlobalClass) getApplicationContext();

		//call service 
		new RemoteDataTask().execute();

		// The task above delivers its result on the UI thread, so onPostExecute cannot run until
		// onCreate has returned and these views are assigned.
		launch = (ImageView)findViewById(R.id.launch);
		launchText = (TextView)findViewById(R.id.launchText);
		launchText.setTypeface(tf);
		mybids = (ImageView)findViewById(R.id.mybids);
		mybidsText = (TextView)findViewById(R.id.mybidsText);
		mybidsText.setTypeface(tf);
		activity = (ImageView)findViewById(R.id.activity);
		activityText = (TextView)findViewById(R.id.activityText);
		activityText.setTypeface(tf);
		profile = (ImageView)findViewById(R.id.profile);
		profileText = (TextView)findViewById(R.id.profileText);
		profileText.setTypeface(tf);
		my_listing = (ImageView)findViewById(R.id.my_listing);
		my_listingText = (TextView)findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);
		
		//set footer UI depending on filter type
		if( !FilterType.isEmpty() && FilterType.equalsIgnoreCase("myinventory")){
			profile.setBackgroundResource(R.drawable.me);
			profileText.setTextColor(Color.parseColor("#000000"));
		}
		else{
			my_listing.setBackgroundResource(R.drawable.utility);
			my_listingText.setTextColor(Color.parseColor("#000000"));
			
		}
		
		//this is the footer tab navigations
		launch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each footer tab draws its own icon dark and its label black, turns the other
				// four light and grey, then starts its screen. This activity stays beneath it on
				// the back stack.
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
				Intent intent = new Intent(MyListing.this, VinScanActivity.class);
				startActivity(intent);
			}
		});
		
		//this is the footer tab navigations
		mybids.setOnClickListener(new OnClickListener() {
			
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
				Intent intent = new Intent(MyListing.this, MyBidActivity.class);
				startActivity(intent);
			}
		});
		
		activity.setOnClickListener(new OnClickListener() {
			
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
				Intent intent = new Intent(MyListing.this, AllActivity.class);
				startActivity(intent);
			}
		});
		
		profile.setOnClickListener(new OnClickListener() {
			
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
				Intent intent = new Intent(MyListing.this, ProfileActivity.class);
				startActivity(intent);
			}
		});
		
		my_listing.setOnClickListener(new OnClickListener() {
			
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
				// Starts a new instance with no extras, so it opens in listings mode with
				// FilterType "".
				Intent intent = new Intent(MyListing.this, MyListing.class);
				startActivity(intent);
			}
		});
		
		backPage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the profile screen rather than finishing, so this activity stays beneath
				// it.
				Intent intent = new Intent(MyListing.this, ProfileActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	
	/**
	 * Full reload: fetches the first page for the current FilterType and replaces the list and
	 * adapter. Started from onCreate and on every filter choice.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

        //set the options before service start
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(MyListing.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
            // Reset on the UI thread before doInBackground reads it, so a filter change always
            // asks for the first page.
            offset = 0;
        }

        //background method for get the service response
        @Override
        protected Void doInBackground(Void... params) {

            Context ctx = getApplicationContext();
            // The endpoint is the live_url string resource followed by "myListing".
            String rest_url = "" + ctx.getString(R.string.live_url);
            String str_url = rest_url + "myListing";
            myListingWSClient = new MyListingWSClient(str_url);

            // LoadMoreDataTask sends these same headers and parameters; only offset differs.
            // car_type is always "used".
            myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
            myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
            myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
            myListingWSClient.AddParam("offset", offset + "");
            myListingWSClient.AddParam("filter", FilterType);
            myListingWSClient.AddParam("car_type", "used");
            try {
            	// Any exception from here on is caught below and leaves allActivityOffItems as it
            	// was. A failed first load therefore keeps it null, and a failed reload shows the
            	// previous rows again.
            	myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
                String response = myListingWSClient.getResponse();
                // A response containing no_record_found anywhere gives an empty list. totalrecords
                // and perpagelimit keep their earlier values.
                if (response.contains("no_record_found")) {
                    allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>();

                } else {
                    //if activities are coming for listing then loop on response and set in pojo class
                    JSONObject jsonObject = new JSONObject(response);
                    activityAuction = (JSONArray) jsonObject.get("activity_auction");
                    // total_records is read through toString, so either a string or a number
                    // works. per_page_limit is cast, so it must arrive as a JSON integer or the
                    // outer catch takes over.
                    totalrecords = Integer.parseInt(jsonObject.get("total_records").toString());
                    perpagelimit = (Integer) jsonObject.get("per_page_limit");
                    // A fresh list for each full load. The adapter built in onPostExecute wraps
                    // this instance, and LoadMoreDataTask appends to a copy of it.
                    allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>();
                    // A row missing any of the keys read below throws here. That ends the loop but
                    // keeps the rows already added.
                    try {
                        for (int i = 0; i < activityAuction.length(); i++) {
                            JSONObject json_data = activityAuction.getJSONObject(i);
                            AllActivityOFFAuctionPOJO allActivity = new AllActivityOFFAuctionPOJO();
                            // Each row keeps the filter and auth key it was built with, so a later
                            // change to FilterType does not alter rows already built.
                            allActivity.setFilterType(FilterType);
                            allActivity.setAuthKey(globalVariable.getAuth_key());
                            allActivity.setAuctionId(json_data.getString("auction_id"));
                            allActivity.setVehicleId(json_data.getString("vehicle_id"));
                            String vehiclePrice = json_data.getString("vehicle_price");
                            // The check also covers a JSON null read back as the text "null". So
                            // "15000" becomes "$15000", while null or "" becomes "$0".
                            if (!"null".equals(vehiclePrice) && !vehiclePrice.isEmpty()) {
                                vehiclePrice = "$" + vehiclePrice;
                            } else {
                                vehiclePrice = "$0";
                            }
                            allActivity.setImg1(json_data.getString("vehicle_images"));
                            allActivity.setFlagImg(json_data.getString("flag_country"));
                            // Status codes compare case-insensitively. O with countdown "0:0" is
                            // off auction and gets sell and park buttons outside inventory mode,
                            // and O with any other countdown is active. S is sold with a delivered
                            // button, D, E and C map to their labels, and any other code sets no
                            // status.
                            if (json_data.getString("auction_status").equalsIgnoreCase("O") && json_data.getString("countdown").equalsIgnoreCase("0:0")) {
                            	
                            	//when auction is off, show park and sell buttons unless viewing my inventory
                                if(!FilterType.equalsIgnoreCase("myinventory")){                                
                                allActivity.setVisibleSellBtn(true);
                            	allActivity.setVisibleParkBtn(true);
                                }
                            	allActivity.setAuctionStatus("off auction");

                            } else if (json_data.getString("auction_status").equalsIgnoreCase("O") && !json_data.getString("countdown").equalsIgnoreCase("0:0")) {
                            	allActivity.setAuctionStatus("active auction");
                            } else if( json_data.getString("auction_status").equalsIgnoreCase("S") ){
                                allActivity.setAuctionStatus("Sold");
                            	allActivity.setVisibleDeliveredBtn(true);
                            } else if( json_data.getString("auction_status").equalsIgnoreCase("D") ){
                                allActivity.setAuctionStatus("Delivered");
                            } else if( json_data.getString("auction_status").equalsIgnoreCase("E") ){
                                allActivity.setAuctionStatus("Extended");
                            } else if( json_data.getString("auction_status").equalsIgnoreCase("C") ){
                                allActivity.setAuctionStatus("Cancel");
                            }
                            // Every row gets the timer "0:0". Distance and mileage get suffixes:
                            // distance "12" becomes "12 away" and mileage "42000" becomes "42000
                            // KMS".
                            allActivity.setBidPrice(vehiclePrice);
                            allActivity.setBidno(json_data.getString("bid_received"));
                            allActivity.setBidDistance(json_data.getString("distance") + " away");
                            allActivity.setBidTimer("0:0");
                            // Joined with single spaces as year, make, model.
                            allActivity.setCar_name(json_data.getString("vehicle_year") + " " + json_data.getString("vehicle_make") + " " + json_data.getString("vehicle_model"));
                            // The owner name field receives the vehicle_dealer_id value.
                            allActivity.setCarOwnerName(json_data.getString("vehicle_dealer_id"));
                            allActivity.setMileage(json_data.getString("vehicle_mileage") + " KMS");
                            allActivity.setExterior(json_data.getString("vehicle_exterior_color"));
                            allActivity.setInterior(json_data.getString("vehicle_interior_color"));
                            allActivity.setTransmission(json_data.getString("vehicle_transmission"));
                            allActivityOffItems.add(allActivity);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        //show the loaded listings and attach the load-more scroll listener
        @Override
        protected void onPostExecute(Void result) {

            // Null here only when the first load failed before any list was built; the dialog is
            // then just dismissed.
            if (allActivityOffItems != null) {
                listView = (ListView) findViewById(R.id.list);
                // A new adapter wraps the list built in doInBackground, so a reload after a filter
                // change starts from the top with only the first page.
                adapter = new AllActivityOffAuctionAdapter(MyListing.this, allActivityOffItems);
                listView.setAdapter(adapter);
                mProgressDialog.dismiss();

                // Set again on each full load. The ListView keeps a single scroll listener, so
                // this replaces the earlier one.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // With 10 rows and threshold 1, a load starts when scrolling stops with
                        // position 9 or later visible, that is, with the last row on screen. It
                        // runs on every such stop, even once offset has passed totalrecords.
                        int threshold = 1;
                        int count = listView.getCount();
                        //call when user cross the threshold 
                        if (scrollState == SCROLL_STATE_IDLE) {
                            if (listView.getLastVisiblePosition() >= count - threshold) {
                            	
                            	//call service to load more data when threshold crossed
                                new LoadMoreDataTask().execute();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }
                });
            } else {
                mProgressDialog.dismiss();
            }
        }

        /**
         * Fetches the next page and appends it to a copy of allActivityOffItems. It then rebuilds
         * the adapter and scrolls back to where the user was.
         */
        private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // offset still holds the previous request's value here, because doInBackground
                // advances it. With 25 records and 10 per page, the dialog shows before the
                // requests for 10, 20 and 30 but not for 40.
                if (offset < totalrecords) {
                    // Create a progressdialog	
                    mProgressDialog = new ProgressDialog(MyListing.this);
                    // Set progressdialog message
                    mProgressDialog.setMessage("Please wait...");
                    mProgressDialog.setIndeterminate(false);
                    // Show progressdialog
                    mProgressDialog.show();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                Context ctx = getApplicationContext();
                String rest_url = "" + ctx.getString(R.string.live_url);
                String str_url = rest_url + "myListing";
                myListingWSClient = new MyListingWSClient(str_url);
                // Advanced before the parameters are built, so this request carries the new
                // offset; with per_page_limit 10, the first extra page asks for offset 10.
                offset = offset + perpagelimit;
                myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
                myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
                myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
                myListingWSClient.AddParam("offset", offset + "");
                myListingWSClient.AddParam("filter", FilterType);
                myListingWSClient.AddParam("car_type", "used");
                try {
                	myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
                    String response = myListingWSClient.getResponse();
                    // There is no no_record_found check here. A response without activity_auction
                    // throws, the outer catch keeps the list unchanged, and onPostExecute shows
                    // the same rows again.
                    JSONObject jsonObject = new JSONObject(response);
                    activityAuction = (JSONArray) jsonObject.get("activity_auction");
                    // The rows go into a copy, so the list the shown adapter holds never changes
                    // off the UI thread.
                    allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>(allActivityOffItems);

                    // As in the first load, a bad row ends the loop but keeps the rows added
                    // before it.
                    try {
                        for (int i = 0; i < activityAuction.length(); i++) {
                            JSONObject json_data = activityAuction.getJSONObject(i);
                            AllActivityOFFAuctionPOJO allActivity = new AllActivityOFFAuctionPOJO();
                            allActivity.setFilterType(FilterType);
                            allActivity.setAuthKey(globalVariable.getAuth_key());
                            allActivity.setAuctionId(json_data.getString("auction_id"));
                            allActivity.setVehicleId(json_data.getString("vehicle_id"));
                            String vehiclePrice = json_data.getString("vehicle_price");
                            if (!"null".equals(vehiclePrice) && !vehiclePrice.isEmpty()) {
                                vehiclePrice = "$" + vehiclePrice;
                            } else {
                                vehiclePrice = "$0";
                            }
                            allActivity.setImg1(json_data.getString("vehicle_images"));
                            allActivity.setFlagImg(json_data.getString("flag_country"));
                            // The same status rules as the first page.
                            if (json_data.getString("auction_status").equalsIgnoreCase("O") && json_data.getString("countdown").equalsIgnoreCase("0:0")) {
                            	
                            	//when auction is off, show park and sell buttons unless viewing my inventory
                                if(!FilterType.equalsIgnoreCase("myinventory")){                                
                                allActivity.setVisibleSellBtn(true);
                            	allActivity.setVisibleParkBtn(true);
                                }
                                allActivity.setAuctionStatus("off auction");
                            } else if (json_data.getString("auction_status").equalsIgnoreCase("O") && !json_data.getString("countdown").equalsIgnoreCase("0:0")) {
                            	allActivity.setAuctionStatus("active auction");
                            } else if( json_data.getString("auction_status").equalsIgnoreCase("S") ){
                                allActivity.setAuctionStatus("Sold");
                            	allActivity.setVisibleDeliveredBtn(true);
                            } else if( json_data.getString("auction_status").equalsIgnoreCase("D") ){
                                allActivity.setAuctionStatus("Delivered");
                            } else if( json_data.getString("auction_status").equalsIgnoreCase("E") ){
                                allActivity.setAuctionStatus("Extended");
                            } else if( json_data.getString("auction_status").equalsIgnoreCase("C") ){
                                allActivity.setAuctionStatus("Cancel");
                            }
                            allActivity.setBidPrice(vehiclePrice);
                            allActivity.setBidno(json_data.getString("bid_received"));
                            allActivity.setBidDistance(json_data.getString("distance") + " away");
                            allActivity.setBidTimer("0:0");
                            allActivity.setCar_name(json_data.getString("vehicle_year") + " " + json_data.getString("vehicle_make") + " " + json_data.getString("vehicle_model"));
                            allActivity.setCarOwnerName(json_data.getString("vehicle_dealer_id"));
                            allActivity.setMileage(json_data.getString("vehicle_mileage") + " KMS");
                            allActivity.setExterior(json_data.getString("vehicle_exterior_color"));
                            allActivity.setInterior(json_data.getString("vehicle_interior_color"));
                            allActivity.setTransmission(json_data.getString("vehicle_transmission"));
                            // Appends after the rows of the earlier pages, so the rebuilt adapter
                            // shows every page loaded so far.
                            allActivityOffItems.add(allActivity);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            //get the status of load more service call 
            @Override
            protected void onPostExecute(Void result) {
                // Read before the adapter is replaced, because setAdapter returns the list to the
                // top. setSelectionFromTop then brings back the row the user had reached, at the
                // top.
                int position = listView.getLastVisiblePosition();
                adapter = new AllActivityOffAuctionAdapter(MyListing.this, allActivityOffItems);
                listView.setAdapter(adapter);
                listView.setSelectionFromTop(position, 0);
                // Dismisses whichever dialog the field holds. That is an earlier task's dialog
                // when this task's onPreExecute skipped creating one.
                mProgressDialog.dismiss();
            }
        }

    }
	
}
