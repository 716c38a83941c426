/*
 * Shows the dealer's auction activity in two tabs: active auctions in a grid and off auctions in a
 * list. Both are fetched page by page from the "activity" endpoint by POST, with the auth key,
 * dealer country, offset and chosen filter. onCreate wires the filter dialog, the two tab buttons
 * and the bottom navigation, then clicks the active tab in code so the first load starts at once.
 * Each tab has a first-page task that resets offset to 0, parses the JSON into a list of row
 * objects and sets a new adapter. A nested load-more task, started from a scroll listener, moves
 * offset on by the server's page size and rebuilds the adapter on a copy of that list. The paging
 * counters, the filter, the progress dialog and the web client are fields shared by all four
 * tasks.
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
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.misabex.wheelslot.restclient.MyListingWSClient;
import com.misabex.wheelslot.restservice.MyListingRESTService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi") public class AllActivity extends Activity {

	public int SCANNER_REQUEST_CODE = 123;
	private ViewFlipper mFlipper;
	/**
	 * status is set to "used" or "new" by the tab buttons. activeOff decides which task the filter
	 * dialog reruns: "off" runs RemoteDataTask, and any other value runs RemoteActiveDataTask. It
	 * starts as "active".
	 */
	String status = "", activeOff = "active";
	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	/**
	 * Both row lists stay null until a first page is parsed, and that null is what the first-page
	 * tasks test to choose between showing the list and the empty case. Later loads put a new list
	 * in the field rather than changing the one an adapter already holds.
	 */
	List<AllActivityOFFAuctionPOJO> allActivityOffItems;
	List<AllActivityActiveAuctionPOJO> allActivityActiveItems;
	AllActivityOffAuctionAdapter adapter;
	AllActivityActiveAuctionAdapter adapterActive;
	GridView gridview;
	ImageView filter;
	Button active_auction, off_auction;
	ImageView btnScan;
	private LinearLayout activeAuctionLayout, offAuctionLayout;

	/**
	 * The web client is rebuilt for every request, and the field is reassigned from whichever
	 * background task ran last.
	 */
	MyListingWSClient myListingWSClient; 
	GlobalClass globalVariable;
	ProgressDialog pd;
	/**
	 * Each task's onPreExecute may put a new dialog here, and each onPostExecute dismisses
	 * whatever dialog the field holds at that moment.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * The activity itself, kept for the AlertDialog builders, which need an activity context
	 * rather than the application context.
	 */
	Context context = this;
	/**
	 * Raw "activity_auction" array of the most recent response, overwritten by every task that
	 * parses one.
	 */
	JSONArray activityAuction;
	ListView listView;
	EditText tvScanResults;
	/**
	 * Empty until a filter is picked, then "selling" or "buying". It is sent as the "filter"
	 * parameter by every request, and a change takes effect only on the next load.
	 */
	String FilterType  = "";
	private int shownOffset = 0;
	private int offset = 0;
	/**
	 * perpagelimit is 0 until a first page has been parsed. Until then a load-more moves offset by
	 * nothing and sends the same offset again.
	 */
	private int perpagelimit = 0;
	/**
	 * Taken from "total_records". It gates the active tab's first load-more and each load-more's
	 * progress dialog.
	 */
	private int totalrecords = 0;
	ImageView launch, vinnosend, mybids, activity, profile, my_listing;
	TextView  launchText, mybidsText, activityText, profileText, my_listingText;
	TextView captureText, photoText;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses a window feature request once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.all_activity);

		// Loaded once from assets and applied to the title, both tab buttons and every navigation
		// label.
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView)findViewById(R.id.titleLabel);
		title.setText(getString(R.string.all_activity));
		title.setTypeface(tf);
		
		mFlipper = (ViewFlipper) this.findViewById(R.id.vehicleName);
		 
		// Refresh runnable for the active auction timers; it is never posted.
		final Handler timerHandler = new Handler();
		Runnable timerRunnable = new Runnable() {
		    @Override
		    public void run() {
		        adapterActive.notifyDataSetChanged();
		        timerHandler.postDelayed(this, 1000);
		    }
		};
		
		filter = (ImageView)findViewById(R.id.filter);
		// Opens a dialog with two filter choices. Picking one stores the filter and reloads
		// whichever tab is showing from its first page.
		filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shown labels double as the filter values once lowercased, so "Selling" is
				// sent as "selling".
				final String[] filter = {"Selling", "Buying" };
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Select Filter");
				builder.setItems(filter, new DialogInterface.OnClickListener() {
					@Override
					@SuppressLint("ShowToast")
					public void onClick(DialogInterface dialog, int item) {
						 
						// For example, choosing "Buying" while activeOff is "off" sets FilterType
						// to "buying" and reruns RemoteDataTask, which resets offset to 0.
						FilterType = filter[item].toLowerCase();
						if(activeOff.equalsIgnoreCase("off")){
							new RemoteDataTask().execute();
						}
						else{
							new RemoteActiveDataTask().execute();	
						}						
						// The toast appears as soon as the task is started, before its response
						// arrives.
						Toast.makeText(getApplicationContext(), filter[item], Toast.LENGTH_LONG).show();
					}
				});
				// Not cancelable, so the dialog closes only by choosing an item or CANCEL, and
				// CANCEL leaves FilterType and the shown data unchanged.
				builder.setCancelable(false)
				.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});	
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		activeAuctionLayout = (LinearLayout)findViewById(R.id.activeAuctionLayout);
		offAuctionLayout = (LinearLayout)findViewById(R.id.offAuctionLayout);		
		active_auction = (Button)findViewById(R.id.active_auction);
		active_auction.setTypeface(tf);		
		// Makes the active tab look selected, swaps the list layout for the grid layout, and loads
		// the first page of active auctions.
		active_auction.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				status = "used";
				activeOff = "active";
				active_auction.setBackgroundColor(getResources().getColor(R.color.black));
				active_auction.setTextColor(getResources().getColor(R.color.silver));	
				off_auction.setBackgroundColor(getResources().getColor(R.color.white));
				off_auction.setTextColor(getResources().getColor(R.color.black));
				offAuctionLayout.setVisibility(View.GONE);
				activeAuctionLayout.setVisibility(View.VISIBLE);
				// globalVariable must be set before the task starts, because doInBackground reads
				// the auth key and dealer country from it.
				globalVariable = (GlobalClass) getApplicationContext();
				new RemoteActiveDataTask().execute();
				
			}
		});
		
		// Both tab handlers style both buttons, so neither may run before this assignment. The
		// performClick at the end of onCreate runs after it.
		off_auction = (Button)findViewById(R.id.off_auction);
		off_auction.setTypeface(tf);
		off_auction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				status = "new";
				activeOff = "off";
				active_auction.setBackgroundColor(getResources().getColor(R.color.white));
				active_auction.setTextColor(getResources().getColor(R.color.black));
				off_auction.setBackgroundColor(getResources().getColor(R.color.black));
				off_auction.setTextColor(getResources().getColor(R.color.silver));	
				activeAuctionLayout.setVisibility(View.GONE);
				offAuctionLayout.setVisibility(View.VISIBLE);		
				globalVariable = (GlobalClass) getApplicationContext();
				new RemoteDataTask().execute();
				
			}
		});
		
		// Bottom navigation. Each handler lights up its own icon and black label, greys out the
		// other four, then starts that icon's screen.
		launch = (ImageView) findViewById(R.id.launch);	
		launchText = (TextView) findViewById(R.id.launchText);
		launchText.setTypeface(tf);
		
		mybids = (ImageView) findViewById(R.id.mybids);
		mybidsText = (TextView) findViewById(R.id.mybidsText);
		mybidsText.setTypeface(tf);
		
		activity = (ImageView) findViewById(R.id.activity);
		// The icon for this screen starts in its highlighted state, with its label in black,
		// below.
		activity.setBackgroundResource(R.drawable.home);
		activityText = (TextView) findViewById(R.id.activityText);
		activityText.setTypeface(tf);
		activityText.setTextColor(Color.parseColor("#000000"));
		
		profile = (ImageView) findViewById(R.id.profile);
		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);
		
		my_listing = (ImageView) findViewById(R.id.my_listing);
		my_listingText = (TextView) findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);
		
		launch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
				// The add-vehicle icon opens the VIN scan screen.
				Intent intent = new Intent(AllActivity.this, VinScanActivity.class);					
				startActivity(intent);			
			}
		});		
		mybids.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
				
				Intent intent = new Intent(AllActivity.this, MyBidActivity.class);
				startActivity(intent);
			}
		});		
		activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
				
				// Tapping this screen's own icon starts a new instance of this activity on top of
				// the current one.
				Intent intent = new Intent(AllActivity.this, AllActivity.class);
				startActivity(intent);
			}
		});		
		profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

				Intent intent = new Intent(AllActivity.this, ProfileActivity.class);
				startActivity(intent);
			}
		});		
		my_listing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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

				Intent intent = new Intent(AllActivity.this, MyListing.class);
				startActivity(intent);
			}
		});
		
		// Runs the active tab handler as though it were tapped. It must stay last, since the
		// handler touches off_auction and both layouts, which are only assigned above. It starts
		// the first active auction load.
		active_auction.performClick();
	}

	@Override
	protected void onDestroy() {
		// The grid adapter's countdown timer runs until it is stopped.
		if(adapterActive != null) adapterActive.stopUpdateTimer();
		super.onDestroy();
	}

	/**
	 * Loads the first page of active auctions. Unlike the off tab's request, this one sends no
	 * "activity_type" parameter.
	 */
	private class RemoteActiveDataTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(AllActivity.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
			// Each first-page load restarts paging from 0, so a tab or filter change never
			// continues the previous offset. offset, shownOffset, perpagelimit and totalrecords are
			// shared by both tabs.
			offset = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// This local context is the application context. It shadows the activity field and is
			// used only to read the base URL string.
			Context context = getApplicationContext();
			String baseUrl = context.getString(R.string.live_url);		
			// Both tabs and their load-more tasks call the same "activity" endpoint. They differ
			// only in the parameters they send.
			baseUrl += "activity";
			myListingWSClient = new MyListingWSClient(baseUrl);
			myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
			// These two values come from globalVariable, which the tab handler sets before this
			// task starts.
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
			myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
			myListingWSClient.AddParam("offset", offset+"");
			myListingWSClient.AddParam("filter", FilterType);
		
			try {

				// The response is read straight after Execute on this background thread. Any
				// failure in the request or the parsing falls to the catch at the end of this
				// method.
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				
				String response = myListingWSClient.getResponse();
			
				// On a no-record response a new empty list replaces the shown one, for onPostExecute
				// to show on the UI thread (before any first page it stays null, and the alert shows).
				// totalrecords becomes 0, so no load-more starts; perpagelimit keeps its value.
				if(response.contains("no_record_found")){
					if(allActivityActiveItems != null) allActivityActiveItems = new ArrayList<AllActivityActiveAuctionPOJO>();
					totalrecords = 0;
				}else{
				// "per_page_limit" is cast straight to Integer, so it must arrive as a JSON
				// number. "total_records" is parsed from its text, so it may be either a number or
				// a string.
				JSONObject jsonObject = new JSONObject(response);
				activityAuction = (JSONArray) jsonObject.get("activity_auction");					
				perpagelimit = (Integer) jsonObject.get("per_page_limit");
				totalrecords = Integer.parseInt(jsonObject.get("total_records").toString());
				// The new list goes in before any row is parsed. If a later row fails, the rows
				// already added are still shown.
				allActivityActiveItems = new ArrayList<AllActivityActiveAuctionPOJO>();
				
				 	// A row that fails to parse ends the loop at that row. Rows before it stay in
				 	// the list, and the rest of the page is dropped.
				 	try {
				    for(int i=0;i<activityAuction.length();i++)
				    {
				     JSONObject json_data = activityAuction.getJSONObject(i);
					 AllActivityActiveAuctionPOJO allActivity = new AllActivityActiveAuctionPOJO();
				     
					 
					 // org.json's getString returns the text "null" for a JSON null, hence the
					 // string comparison. For an active row, "2500" gives bid amount "2500" and
					 // price "$2500", while a null or empty value gives bid amount "" and price
					 // "$0".
					 String vehiclePrice = json_data.getString("vehicle_price");
					 
					 if ((!"null".equals(vehiclePrice)) && (!vehiclePrice.isEmpty())) {
						 allActivity.setBidAmount(json_data.getString("vehicle_price"));						
					 }else{
						 allActivity.setBidAmount("");
					 }
					 
					 if ((!"null".equals(vehiclePrice)) && (!vehiclePrice.isEmpty())) {
						 vehiclePrice = "$" + vehiclePrice;
					 }else{
						 vehiclePrice = "$0";
					 }
				
					allActivity.setActiveImage(json_data.getString("vehicle_images"));
					allActivity.setActiveBidPrice(vehiclePrice);
					allActivity.setVehicleId(json_data.getString("vehicle_id"));
				    allActivity.setAuctionId(json_data.getString("auction_id"));
					allActivity.setMyBid(json_data.getString("my_bid"));
			        allActivity.setActiveBidno(json_data.getString("bid_received"));
			        allActivity.setActiveBidDistance(json_data.getString("distance") + " away");
			        allActivity.setVehicleName(json_data.getString("vehicle_year")+ " " + json_data.getString("vehicle_make")+ " " +json_data.getString("vehicle_model"));
				      
					// countdown comes as "minutes:seconds"
					String[] mintSec = json_data.getString("countdown").split(":");
					// For example, "5:30" gives 5*60*1000 + 30*1000 = 330000. That is stored as
					// the text "330000", in milliseconds.
					long countDownExpire = Integer.parseInt(mintSec[0]) * 60 * 1000 + Integer.parseInt(mintSec[1]) * 1000;
					allActivity.setActiveBidTimer(countDownExpire + "");
					
					allActivityActiveItems.add(allActivity);
					
				    } // This is the end of the for loop
				 	
				}
				 	 catch(Exception e) {
				     e.printStackTrace();
				    }
				}
			} catch (Exception e) {
				// A failed request or parse leaves allActivityActiveItems as it was. On the first
				// load it stays null, so onPostExecute shows the alert. Otherwise the earlier list
				// is shown again with a new adapter.
				e.printStackTrace();
			}
		
		return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {	
			if(allActivityActiveItems != null) {
				
				gridview = (GridView)findViewById(R.id.gridview);	
				// The old adapter's timer is stopped before it is replaced, or it would keep
				// running after it left the grid.
				if(adapterActive != null) adapterActive.stopUpdateTimer();
				adapterActive = new AllActivityActiveAuctionAdapter(AllActivity.this, allActivityActiveItems);
				gridview.setAdapter(adapterActive);
				mProgressDialog.dismiss();
				// Above 4 records, the next page is requested right away, and every later page
				// waits for the scroll listener. For example, with 12 records and 10 per page, the
				// second page is asked for as soon as the first one is shown.
				if (totalrecords > 4){
					new LoadMoreActiveDataTask().execute();
					// Load the next page once the grid is scrolled to its end
					gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
						
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							// The listener fires only once scrolling settles, and only if the last
							// item is visible. For example, with 10 items, a last visible position
							// of 9 meets 9 >= 10 - 1 and starts a load-more.
							int threshold = 1;
						    int count = gridview.getCount();
						    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						      if (gridview.getLastVisiblePosition() >= count
						          - threshold) {
						        
						        new LoadMoreActiveDataTask().execute();
						      }
						    }
						}
						
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {
						}
					});
				}
			} else {
				mProgressDialog.dismiss();					
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("WL Auction");
				alert.setMessage("No active auction found");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
				});
				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		}
		
		/**
		 * Fetches the next page of active auctions and appends it to a copy of allActivityActiveItems, then
		 * rebuilds the grid adapter.
		 */
		private class LoadMoreActiveDataTask extends AsyncTask<Void, Void, Void> {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Only the dialog depends on this check. doInBackground runs either way, and
				// onPostExecute dismisses whatever dialog the field holds.
				if(offset < totalrecords){
				mProgressDialog = new ProgressDialog(AllActivity.this);
				mProgressDialog.setMessage("Please wait...");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.show();
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				Context context = getApplicationContext();
				String baseUrl = context.getString(R.string.live_url);		
				baseUrl += "activity";
				myListingWSClient = new MyListingWSClient(baseUrl);
				// shownOffset keeps the offset of the page already shown, and offset moves one page
				// ahead before the request is built. With per_page_limit 10, the first load sends
				// 0. The first load-more sets shownOffset 0 and sends 10, and the next sets shownOffset 10 and
				// sends 20.
				shownOffset = offset;
				offset = offset + perpagelimit;
				myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
				myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
				myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
				myListingWSClient.AddParam("offset", offset+"");
				myListingWSClient.AddParam("filter", FilterType);
				
				try {
					
					myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);

					String response = myListingWSClient.getResponse();

					// This task does not check for "no_record_found". A response that is not a
					// JSON object throws here and reaches the catch that rolls offset back.
					JSONObject jsonObject = new JSONObject(response);

					activityAuction = (JSONArray) jsonObject.get("activity_auction");					
					// The rows go into a copy, so the list the shown adapter holds never changes
					// off the UI thread.
					allActivityActiveItems = new ArrayList<AllActivityActiveAuctionPOJO>(allActivityActiveItems);
				
		
					try {
					    for(int i=0;i<activityAuction.length();i++)
					    {
					     JSONObject json_data = activityAuction.getJSONObject(i);
						 AllActivityActiveAuctionPOJO allActivity = new AllActivityActiveAuctionPOJO();
						 
						 // Same price rules as the first page: bid amount "" and price "$0" when
						 // the value is null or empty.
						 String vehiclePrice = json_data.getString("vehicle_price");
						 
						 if ((!"null".equals(vehiclePrice)) && (!vehiclePrice.isEmpty())) {
							 allActivity.setBidAmount(json_data.getString("vehicle_price"));						
						 }else{
							 allActivity.setBidAmount("");
						 }
						 
						if ((!"null".equals(vehiclePrice)) && (!vehiclePrice.isEmpty())) {
							 vehiclePrice = "$" + vehiclePrice;
						 }else{
							 vehiclePrice = "$0";
						 }
					           
						allActivity.setActiveImage(json_data.getString("vehicle_images"));
						allActivity.setActiveBidPrice(vehiclePrice);
						allActivity.setMyBid(json_data.getString("my_bid"));	
						allActivity.setVehicleId(json_data.getString("vehicle_id"));
					    allActivity.setAuctionId(json_data.getString("auction_id"));
					    allActivity.setActiveBidno(json_data.getString("bid_received"));
					    allActivity.setActiveBidDistance(json_data.getString("distance") + " away");
					      
						// Same countdown conversion as the first page. For example, "0:45" becomes
						// 45000 milliseconds.
						String[] mintSec = json_data.getString("countdown").split(":");
						long countDownExpire = Integer.parseInt(mintSec[0]) * 60 * 1000 + Integer.parseInt(mintSec[1]) * 1000;
						allActivity.setActiveBidTimer(countDownExpire + "");
					    allActivity.setVehicleName(json_data.getString("vehicle_year")+ " " + json_data.getString("vehicle_make")+ " " +json_data.getString("vehicle_model"));
					      				
						allActivityActiveItems.add(allActivity);
					    } // This is the end of the for loop
					}
					 	 catch(Exception e) {
					     e.printStackTrace();
					    }

				} catch (Exception e) {
					e.printStackTrace();
					// No row of the page was added, so the next load-more asks for it again.
					offset = shownOffset;
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {	
				final int position = gridview.getLastVisiblePosition();
				// Stops the outgoing adapter's timer before the grid gets a new adapter built on
				// the longer list.
				if(adapterActive != null) adapterActive.stopUpdateTimer();
				adapterActive = new AllActivityActiveAuctionAdapter(AllActivity.this, allActivityActiveItems);
				// setAdapter resets the scroll position. setSelection(shownOffset) jumps to the first
				// row of the page that was last before this load, e.g. row 10 after the second
				// load-more with 10 per page.
				gridview.setAdapter(adapterActive);
				gridview.setSelection(shownOffset);
				gridview.setFocusableInTouchMode(true);	
				mProgressDialog.dismiss();
				
			}
			
		}
	}
	
	/**
	 * Loads the first page of off auctions. It sends "activity_type" as "off" along with the
	 * parameters the active tab uses.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(AllActivity.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
			// Paging restarts from 0 here as well, since the offset fields are shared with the
			// active tab.
			offset = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {

			Context context = getApplicationContext();
			String baseUrl = context.getString(R.string.live_url);		
			baseUrl += "activity";
			
			
				
			myListingWSClient = new MyListingWSClient(baseUrl);
			myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
			myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
			myListingWSClient.AddParam("offset", offset+"");
			myListingWSClient.AddParam("filter", FilterType);
			myListingWSClient.AddParam("activity_type", "off");			
		
			try {

				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);

				String response = myListingWSClient.getResponse();
			
				// A no-record response always leaves an empty list, so onPostExecute shows an
				// empty list rather than nothing. totalrecords and perpagelimit keep their earlier
				// values.
				if(response.contains("no_record_found")){
					allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>();
				}else{
				JSONObject jsonObject = new JSONObject(response);
				activityAuction = (JSONArray) jsonObject.get("activity_auction");					
				perpagelimit = (Integer) jsonObject.get("per_page_limit");
				totalrecords = Integer.parseInt(jsonObject.get("total_records").toString());
				// As in the active task, the list is assigned before the loop, so rows parsed
				// before a bad row are kept.
				allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>();
					try {
						for(int i=0;i<activityAuction.length();i++)
						{
							JSONObject json_data = activityAuction.getJSONObject(i);
							AllActivityOFFAuctionPOJO allActivity = new AllActivityOFFAuctionPOJO();
							// Each row carries the current filter and auth key next to its vehicle
							// and auction ids.
							allActivity.setFilterType(FilterType);
							allActivity.setVehicleId(json_data.getString("vehicle_id"));
							allActivity.setAuthKey(globalVariable.getAuth_key());
							allActivity.setAuctionId(json_data.getString("auction_id"));

							String vehiclePrice = json_data.getString("vehicle_price");

							// Unlike active rows, an off row with a null or empty price gets bid
							// amount "0". Its price still shows as "$0".
							if ((!"null".equals(vehiclePrice)) && (!vehiclePrice.isEmpty()) ) {
								allActivity.setBidAmount(json_data.getString("vehicle_price"));						
							}else{
								allActivity.setBidAmount("0");
							}

							if ((!"null".equals(vehiclePrice)) && (!vehiclePrice.isEmpty()) ) {
								vehiclePrice = "$" + vehiclePrice;
							}else{
								vehiclePrice = "$0";
							}
							allActivity.setImg1(json_data.getString("vehicle_images"));
							allActivity.setFlagImg(json_data.getString("flag_country"));

							// "O" counts as "off auction" only when the countdown is exactly
							// "0:0". "S", "D", "E" and "C" map to Sold, Delivered, Extended and
							// Cancel, in any letter case. Any other code, or "O" with time left,
							// sets no status on the row.
							if(json_data.getString("auction_status").equalsIgnoreCase("O") && json_data.getString("countdown").equalsIgnoreCase("0:0"))
								allActivity.setAuctionStatus("off auction");
							else if(json_data.getString("auction_status").equalsIgnoreCase("S"))
								allActivity.setAuctionStatus("Sold");
							else if(json_data.getString("auction_status").equalsIgnoreCase("D"))
								allActivity.setAuctionStatus("Delivered");
							else if(json_data.getString("auction_status").equalsIgnoreCase("E"))
								allActivity.setAuctionStatus("Extended");
							else if(json_data.getString("auction_status").equalsIgnoreCase("C"))
								allActivity.setAuctionStatus("Cancel");		

							allActivity.setBidPrice(vehiclePrice);
							// A null or empty my_bid is stored as "0".
							if ((!"null".equals(json_data.getString("my_bid"))) && (!json_data.getString("my_bid").isEmpty()) ) {
								allActivity.setMyBid(json_data.getString("my_bid"));	
							}else{
								allActivity.setMyBid("0");
							}
							allActivity.setBidno(json_data.getString("bid_received"));
							allActivity.setBidDistance(json_data.getString("distance") + " away");
							// Every off row gets the fixed timer "0:0", whatever countdown the
							// server sent.
							allActivity.setBidTimer("0:0");
							allActivity.setCar_name(json_data.getString("vehicle_year")+ " " + json_data.getString("vehicle_make")+ " " +json_data.getString("vehicle_model"));
							allActivity.setCarOwnerName(json_data.getString("vehicle_dealer_id"));				
							// The unit is appended as text, so "45000" is stored as "45000 KMS".
							allActivity.setMileage(json_data.getString("vehicle_mileage") + " KMS" );
							allActivity.setExterior(json_data.getString("vehicle_exterior_color"));
							allActivity.setInterior(json_data.getString("vehicle_interior_color"));
							allActivity.setTransmission(json_data.getString("vehicle_transmission"));

							allActivityOffItems.add(allActivity);

						} // This is the end of the for loop
					}
					catch(Exception e) {
						e.printStackTrace();
					}
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {	
			// The list is null only if no page has ever parsed. The else branch then just closes
			// the dialog, with no alert, unlike the active tab.
			if(allActivityOffItems != null) {
				listView = (ListView)findViewById(R.id.list);
				adapter = new AllActivityOffAuctionAdapter(AllActivity.this, allActivityOffItems);
				listView.setAdapter(adapter);
				mProgressDialog.dismiss();
				// Load the next page once the list is scrolled to its end
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
						
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							int threshold = 1;
						    // threshold 1 means the last row itself must be visible. For example,
						    // with 20 rows, a last visible position of 19 triggers a load.
						    int count = listView.getCount();
						    
						    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						      if (listView.getLastVisiblePosition() >= count
						          - threshold) {
						        
						        new LoadMoreDataTask().execute();
						      }
						    }
						}				
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {
						}
				});
			} else {
			mProgressDialog.dismiss();	
		
					
			}
		}
		
		/**
		 * Fetches the next page of off auctions and appends it to a copy of allActivityOffItems, then
		 * rebuilds the list adapter.
		 */
		private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(offset < totalrecords){
				mProgressDialog = new ProgressDialog(AllActivity.this);
				mProgressDialog.setMessage("Please wait...");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.show();
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				Context context = getApplicationContext();
				String baseUrl = context.getString(R.string.live_url);		
				baseUrl += "activity";
				myListingWSClient = new MyListingWSClient(baseUrl);
				// Same paging as the active tab. With 10 per page, offset goes from 0 to 10 on the
				// first load-more, and shownOffset keeps 0 for the rollback.
				shownOffset = offset;
				offset = offset + perpagelimit;
				myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
				myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
				myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
				myListingWSClient.AddParam("offset", offset+"");
				myListingWSClient.AddParam("filter", FilterType);
				myListingWSClient.AddParam("activity_type", "off");	
				
				try {
					
					myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);

					String response = myListingWSClient.getResponse();

					JSONObject jsonObject = new JSONObject(response);

					activityAuction = (JSONArray) jsonObject.get("activity_auction");					
					// The rows go into a copy, so the list the shown adapter holds never changes
					// off the UI thread.
					allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>(allActivityOffItems);
				
		
					try {
					    for(int i=0;i<activityAuction.length();i++)
					    {
					     JSONObject json_data = activityAuction.getJSONObject(i);
						 AllActivityOFFAuctionPOJO allActivity = new AllActivityOFFAuctionPOJO();
						 // Rows are built with the same field rules as RemoteDataTask's, so the
						 // first page and later pages look alike.
						 allActivity.setFilterType(FilterType);
						 allActivity.setVehicleId(json_data.getString("vehicle_id"));
						 allActivity.setAuthKey(globalVariable.getAuth_key());
						 allActivity.setAuctionId(json_data.getString("auction_id"));
						 
						 String vehiclePrice = json_data.getString("vehicle_price");
						 
						 if ((!"null".equals(vehiclePrice)) && (!vehiclePrice.isEmpty()) ) {
							 allActivity.setBidAmount(json_data.getString("vehicle_price"));						
						 }else{
							 allActivity.setBidAmount("0");
						 }
						 
						if ((!"null".equals(vehiclePrice)) && (!vehiclePrice.isEmpty()) ) {
							 vehiclePrice = "$" + vehiclePrice;
						 }else{
							 vehiclePrice = "$0";
						 }
						 allActivity.setImg1(json_data.getString("vehicle_images"));
						 allActivity.setFlagImg(json_data.getString("flag_country"));
						 // Same status mapping as the first page: "O" with countdown "0:0" is "off
						 // auction", and S, D, E and C become words.
						 if(json_data.getString("auction_status").equalsIgnoreCase("O") && json_data.getString("countdown").equalsIgnoreCase("0:0"))
						    allActivity.setAuctionStatus("off auction");
						 else if(json_data.getString("auction_status").equalsIgnoreCase("S"))
							allActivity.setAuctionStatus("Sold");
						 else if(json_data.getString("auction_status").equalsIgnoreCase("D"))
							allActivity.setAuctionStatus("Delivered");
						 else if(json_data.getString("auction_status").equalsIgnoreCase("E"))
								allActivity.setAuctionStatus("Extended");
						 else if(json_data.getString("auction_status").equalsIgnoreCase("C"))
									allActivity.setAuctionStatus("Cancel");
						    
						 allActivity.setBidPrice(vehiclePrice);
						 if ((!"null".equals(json_data.getString("my_bid"))) && (!json_data.getString("my_bid").isEmpty()) ) {
							 allActivity.setMyBid(json_data.getString("my_bid"));	
						 }else{
							 allActivity.setMyBid("0");
						 }
						 allActivity.setBidno(json_data.getString("bid_received"));
					    
						 allActivity.setBidDistance(json_data.getString("distance") + " away");
						 allActivity.setBidTimer("0:0");
						     
						 allActivity.setCar_name(json_data.getString("vehicle_year")+ " " + json_data.getString("vehicle_make")+ " " +json_data.getString("vehicle_model"));
					     allActivity.setCarOwnerName(json_data.getString("vehicle_dealer_id"));				
						 allActivity.setMileage(json_data.getString("vehicle_mileage") + " KMS" );
						 allActivity.setExterior(json_data.getString("vehicle_exterior_color"));
						 allActivity.setInterior(json_data.getString("vehicle_interior_color"));
						 allActivity.setTransmission(json_data.getString("vehicle_transmission"));
						
						 allActivityOffItems.add(allActivity);
						
					    } // This is the end of the for loop
					}
					 	 catch(Exception e) {
					     e.printStackTrace();
					    }

				} catch (Exception e) {
					e.printStackTrace();
					// No row of the page was added, so the next load-more asks for it again.
					offset = shownOffset;
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {	
				// The last visible row is captured before the adapter is swapped, because
				// setAdapter resets the scroll position.
				final int position = listView.getLastVisiblePosition();
				adapter = new AllActivityOffAuctionAdapter(AllActivity.this, allActivityOffItems);
				listView.setAdapter(adapter);
				// Puts the row that was last visible at the top of the list with no offset. For
				// example, if row 9 was last visible, row 9 is first on screen after the reload.
				listView.setSelectionFromTop(position, 0);
				mProgressDialog.dismiss();	
			}
			
		}
	}
	
}
