/*
 * Shows the signed-in dealer's bids as a scrolling list, loaded page by page from a POST endpoint,
 * with a filter dialog and a bottom bar that opens the app's other screens. onCreate wires the
 * filter and bar buttons and starts RemoteDataTask. That task resets the offset, fetches the first
 * page off the UI thread, turns each JSON row into an AllActivityOFFAuctionPOJO and, back on the
 * UI thread, binds the rows to the list and adds a scroll listener. The listener starts
 * LoadMoreDataTask whenever the list comes to rest at its last row; that task moves the offset on
 * by the server's page size, appends the next page and rebinds. Both tasks share the activity's
 * fields: FilterType, offset, perpagelimit, totalrecords, the row list and the progress dialog.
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

/**
 * Screen for the bid list; all request and paging state lives in its fields and is read and
 * written by the two inner tasks.
 */
public class MyBidActivity extends Activity {
	 /**
	  * The activity itself as a Context, used to build the filter dialog in onCreate.
	  */
	 Context context =this;
	
	 GlobalClass globalVariable;
	 MyListingWSClient myListingWSClient;
	 ListView listView;
	 ImageView filter;
     Typeface tf;
     String fontPath = "fonts/OpenSansLight.ttf";

     List<AllActivityActiveAuctionPOJO> allActivityActiveItems;
     /**
      * Row list bound to the list view; RemoteDataTask starts it fresh and LoadMoreDataTask
      * replaces it with a longer copy. It stays null until a first request gets far enough to
      * create it, which RemoteDataTask.onPostExecute checks before binding.
      */
     List<AllActivityOFFAuctionPOJO> allActivityOffItems;

	 /**
	  * JSON array of rows from the latest response, taken from buy_pending for the removed filter
	  * and from activity_auction otherwise.
	  */
	 JSONArray activityAuction;
	 AllActivityOffAuctionAdapter adapter;
	 /**
	  * Server filter value sent with every request, set from the filter dialog; the empty default
	  * means the first load asks for all bids.
	  */
	 String FilterType = "";
	
	 ProgressDialog pd;
	 ImageView launch;
	 TextView launchText;
	 ImageView mybids;
	 TextView mybidsText;
	 ImageView activity;
	 TextView activityText;
	 ImageView profile;
	 TextView profileText;
	 ImageView my_listing;
	 TextView my_listingText;
	    ProgressDialog mProgressDialog;
	 /**
	  * Paging position sent as the offset parameter; reset to 0 before each first-page load and
	  * raised by perpagelimit before each further page.
	  */
	 private int offset = 0;
	 /**
	  * Page size reported by the server as per_page_limit on the first page; it stays 0 until one
	  * is read, so a load-more before that would send offset 0 again.
	  */
	 private int perpagelimit = 0;
	 /**
	  * Total row count from total_records; LoadMoreDataTask shows its progress dialog only while
	  * offset is below it.
	  */
	 private int totalrecords = 0;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_bid_activity);
		// One typeface loaded from assets and applied to the title and every bottom-bar label.
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title =(TextView)findViewById(R.id.titleLabel);
		 title.setText(getString(R.string.my_bid));
     	 title.setTypeface( tf );
     	 filter=(ImageView)findViewById(R.id.filter);
		 filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Display labels; the chosen index picks both the text shown in the toast and the
				// key looked up in fType.
				final String[] filter = { "Arrived", "Won", "Lost", "All Bids", "Extended","Pending","Removed Vehicles"};
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
			    builder.setTitle("Select Filter");
			    builder.setItems(filter, new DialogInterface.OnClickListener() {
			    	@SuppressLint("ShowToast")
					public void onClick(DialogInterface dialog, int item) {
			    		// Maps each label to the value sent as the filter parameter; All Bids maps
			    		// to an empty string, so that request carries an empty filter. Every label
			    		// in the array has an entry, so the lookup below always finds a value.
			    		Map<String, String> fType = new HashMap<String, String>();
			    		fType.put( "Arrived", "arrived" );
	                    fType.put( "Won", "won" );
	                    fType.put( "Lost", "lost" );
	                    fType.put( "All Bids", "" );
	                    fType.put( "Extended", "extended" );
	                    fType.put( "Pending", "pending" );
	                    fType.put( "Removed Vehicles", "removed" );
	                    
	                    // The filter must be stored before the task starts, because doInBackground
	                    // reads FilterType to pick the endpoint and the JSON key; e.g. picking
	                    // Removed Vehicles stores removed, which sends the request to buyRemoved.
	                    FilterType =  fType.get(filter[item]).toString();
		                // A fresh RemoteDataTask is needed each time, as an AsyncTask instance can
		                // run only once; it resets offset to 0 so the new filter starts from the
		                // first page.
		                new RemoteDataTask().execute();
			    		Toast t = Toast.makeText(getApplicationContext(), filter[item], Toast.LENGTH_LONG);
			    		t.show();
			    	}
			    });
			    // Not cancelable, so the dialog closes only through an item or the CANCEL button;
			    // CANCEL leaves FilterType and the list as they were.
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
       /*Global variables*/
	    globalVariable = (GlobalClass) getApplicationContext();
	    // First load with the default empty filter; globalVariable has to be assigned just above,
	    // because doInBackground reads the auth key and dealer country from it.
	    new RemoteDataTask().execute();
        launch = (ImageView) findViewById(R.id.launch);
        launchText=(TextView) findViewById(R.id.launchText);
 	    launchText.setTypeface( tf );
        mybids=(ImageView)findViewById(R.id.mybids);
        // This screen starts with its own bar button in the dark icon and black label; the other
        // four keep what the layout gives them.
        mybids.setBackgroundResource(R.drawable.activity);
        mybidsText=(TextView) findViewById(R.id.mybidsText);
        mybidsText.setTypeface( tf );
        mybidsText.setTextColor(Color.parseColor("#000000"));
        activity =(ImageView)findViewById(R.id.activity);
        activityText=(TextView) findViewById(R.id.activityText);
        activityText.setTypeface( tf );
        profile=(ImageView) findViewById(R.id.profile);
        profileText=(TextView) findViewById(R.id.profileText);
        profileText.setTypeface( tf );
        my_listing=(ImageView) findViewById(R.id.my_listing);
        my_listingText=(TextView) findViewById(R.id.mylistingText);
        my_listingText.setTypeface( tf );
        
      //Launch Button /
        launch.setOnClickListener(new View.OnClickListener() {
            // Each bar button follows the same pattern: its own icon and label go dark, the other
            // four go light and grey, then the target screen starts on top of this one.
            @Override
            public void onClick(View v) {
            	//Start launch Activity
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
                Intent intent = new Intent(MyBidActivity.this, VinScanActivity.class);
                startActivity(intent);
            }
        });
        
      //Mybids Button /
        mybids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//Start Mybids Activity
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
            	// Starts a new instance of this same activity, which loads the list again from the
            	// first page with an empty filter.
            	Intent intent = new Intent(MyBidActivity.this, MyBidActivity.class);
                startActivity(intent);
            }
        });

      //My Activity Button /
        activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//Start My Activity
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
                Intent intent = new Intent(MyBidActivity.this, AllActivity.class);
                startActivity(intent);
            }
        });
        
       //Profile Button /
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//Start Profile Activity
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
                Intent intent = new Intent(MyBidActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

             
       //My Listing Button /
        my_listing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//Start MyListing Activity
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
                Intent intent = new Intent(MyBidActivity.this, MyListing.class);
                startActivity(intent);
            }
        });
        
        
	}
	/**
	 * Loads the first page for the current filter. onPreExecute and onPostExecute run on the UI
	 * thread and doInBackground on a worker thread, so views are touched only in the first and
	 * last.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
	        
		 @Override
	     protected void onPreExecute() {
			  super.onPreExecute();
			  //Create a new progress dialog
	          mProgressDialog = new ProgressDialog(MyBidActivity.this);
	          //Set the dialog message
	          mProgressDialog.setMessage("Please wait...");
	          //This dialog isn't indeterminate
	          mProgressDialog.setIndeterminate(false);
	          //Display the progress dialog
	          mProgressDialog.show();

	          // Resetting here, before the worker starts, makes every first load or filter change
	          // ask for offset 0, and later pages count up from it.
	          offset= 0;
	          
		 }
	    @Override
	    protected Void doInBackground(Void... param) {
	    	// This local shadows the activity's context field; the application context is enough
	    	// for reading string resources.
	    	Context context = getApplicationContext(); 
	    	String url = context.getString(R.string.live_url);
	    	url +=  "myBid";
			// The removed filter uses the buyRemoved endpoint instead of myBid; every other
			// filter, including the empty one, goes to myBid and is told apart only by the filter
			// parameter.
			if(FilterType.equalsIgnoreCase("removed")){
				String removedUrl = context.getString(R.string.live_url);
		    	removedUrl +=  "buyRemoved";
		    	url = removedUrl;
			}
	    	// A new client per request, kept in the field; LoadMoreDataTask overwrites it the same
	    	// way.
	    	myListingWSClient = new MyListingWSClient(url);
	    	myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
	    	// The auth key travels as a header, while dealer country, offset, filter and the fixed
	    	// car_type of used go in the form body.
	    	myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
	    	myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
	    	myListingWSClient.AddParam("offset", ""+offset);
	    	myListingWSClient.AddParam("filter", FilterType);
	    	myListingWSClient.AddParam("car_type", "used");
	    	try 
	  	    { 
	  			// Runs the request synchronously on this worker thread; an exception from it or
	  			// from parsing lands in the outer catch below, leaving allActivityOffItems as it
	  			// was.
	  			myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST); 
	  			String response = myListingWSClient.getResponse();
	  			// A no_record_found reply gives an empty list rather than null, so onPostExecute
	  			// still binds an empty adapter and clears older rows from view.
	  			if(response.contains("no_record_found")){
	  				
	              	allActivityOffItems = new ArrayList<>();
	            
	  			} else {
	  				JSONObject jsonObject = new JSONObject(response);
	                if(FilterType.equalsIgnoreCase("removed")){
	                	activityAuction = (JSONArray) jsonObject.get("buy_pending");
	                } else {
	                	activityAuction = (JSONArray) jsonObject.get("activity_auction");
	                }
	               
	                // The cast needs per_page_limit to be a JSON number; total_records goes
	                // through toString and parseInt, so it may be a number or a numeric string.
	                perpagelimit = (Integer) jsonObject.get("per_page_limit");
	                totalrecords = Integer.parseInt(jsonObject.get("total_records").toString());
				  
	  			// The list is replaced only after the array and both paging values were read; a
	  			// failure before this leaves the previous filter's rows to be shown again.
	  			allActivityOffItems = new ArrayList<>();
	  			try {
	  	            for (int i = 0; i < activityAuction.length(); i++) {
	  	            	JSONObject json_data = activityAuction.getJSONObject(i);
	  	            	AllActivityOFFAuctionPOJO allActivity = new AllActivityOFFAuctionPOJO();
	  	            	 
	  	                /* Selected Filter Type */
	  	            	allActivity.setFilterType(FilterType);
	  	                
	  	            	/* Auth Key */
	  					allActivity.setAuthKey( globalVariable.getAuth_key() );
	  					
	  					/* Auction ID */
	  					allActivity.setAuctionId( json_data.getString( "auction_id" ) );
	  					
	  					/* Vehicle ID */
	  					allActivity.setVehicleId( json_data.getString("vehicle_id"));
	  					
	  					/* Vehicle Price */
	  					String vehiclePrice = json_data.getString("vehicle_price");
	  					// The display price gets a dollar sign, e.g. 12500 becomes $12500, with $0
	  					// as the fallback.
	  					if ( vehiclePrice != "null" && !vehiclePrice.isEmpty()) {
	  						vehiclePrice = "$" + vehiclePrice;
	  					} else {
	  						vehiclePrice = "$0";
	  					}
	  					
	  					/* Vehicle Image */
	  					allActivity.setImg1( json_data.getString("vehicle_images"));
	  					
	  					/* Country Flag Image */
	  					allActivity.setFlagImg( json_data.getString("flag_country"));
	  					
	  					/* Auction Status */
	  					if( json_data.getString("auction_status").equalsIgnoreCase("O") && !json_data.getString("countdown").equalsIgnoreCase("0:0") ) {
	  		             	// Status O means live while countdown differs from 0:0 and off auction
	  		             	// once it equals 0:0; S, D, E and C map to Sold, Delivered, Extended
	  		             	// and Cancel, and any other code leaves the status unset.
	  		             	allActivity.setAuctionStatus("live");
	  					} else if( json_data.getString("auction_status").equalsIgnoreCase("O") && json_data.getString("countdown").equalsIgnoreCase("0:0") ) {
	  						allActivity.setAuctionStatus("off auction");
	  					} else if( json_data.getString("auction_status").equalsIgnoreCase("S") ) {
	  						allActivity.setAuctionStatus("Sold");
	  					} else if( json_data.getString("auction_status").equalsIgnoreCase("D") ) {
	  						allActivity.setAuctionStatus("Delivered");
	  					} else if( json_data.getString("auction_status").equalsIgnoreCase("E") ) {
	  						allActivity.setAuctionStatus("Extended");
	  					} else if( json_data.getString("auction_status").equalsIgnoreCase("C") ) {
	  						allActivity.setAuctionStatus("Cancel");
	  					} 
	  					
	  					/* Bid Price */
	  					allActivity.setBidPrice( vehiclePrice );
	  					
	  					/* Amount */
	  					if (json_data.getString("vehicle_price") != "null" && !json_data.getString("vehicle_price").isEmpty()) {
	  						// The bid amount keeps the raw price without the dollar sign, with 0
	  						// as fallback; vehiclePrice is reused here and below for values other
	  						// than the display price.
	  						vehiclePrice = json_data.getString("vehicle_price");
	  					} else {
	  						vehiclePrice = "0";
	  					}
	  					allActivity.setBidAmount( vehiclePrice );
	  					
	  					// The same variable now carries the dealer's own bid, again falling back
	  					// to 0.
	  					if (json_data.getString("my_bid") != "null" && !json_data.getString("my_bid").isEmpty()) {
	  						vehiclePrice = json_data.getString("my_bid");
	  					} else {
	  						vehiclePrice = "0";
	  					}
	  					allActivity.setMyBid( vehiclePrice );
	  					
	  					/* Dealer Bid No. */
	  					allActivity.setBidno(json_data.getString("bid_received"));
	  					
	  					/* Distance */
	  					allActivity.setBidDistance(json_data.getString("distance") + " away");
	  					
	  					/* Countdown Timer */
	  					allActivity.setBidTimer("00:00");
	  					
	  					/* Vehicle Name */
	  					allActivity.setCar_name(json_data.getString("vehicle_year") + " " + json_data.getString("vehicle_make") + " " + json_data.getString("vehicle_model"));
	  					
	  					/* Seller Name */
	  					allActivity.setCarOwnerName(json_data.getString("vehicle_dealer_id"));
	  					
	  					/* Vehicle Mileage */
	  					allActivity.setMileage( json_data.getString("vehicle_mileage") + " KMS");
	  					
	  					/* Vehicle Exterior */
	  					allActivity.setExterior( json_data.getString("vehicle_exterior_color"));
	  					
	  					/* Vehicle Interior */
	  					allActivity.setInterior( json_data.getString("vehicle_interior_color"));
	  					
	  					/* Vehicle Transmission */
	  					allActivity.setTransmission( json_data.getString("vehicle_transmission"));
	  					
	  					// Rows keep the order of the server's array.
	  					allActivityOffItems.add(allActivity);
	  	            }
	  			}
	  			catch(Exception e) 
	  			{
	  		           // A row lacking any key read above throws here and ends the loop, so rows
	  		           // before it stay in the list and those after it are dropped.
	  		           e.printStackTrace();
	  			}
	  		} 	   
	  		}
	  		catch (Exception ex)
	    	{ 
	  			ex.printStackTrace(); 
	    	}
	    	// The task returns no value; results reach onPostExecute only through the shared
	    	// fields.
	    	return null;
	        
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	    	// Locate the ListView
	    	if(allActivityOffItems != null){
	    		// The view is looked up here and kept in the field, which LoadMoreDataTask and the
	    		// scroll listener then use.
	    		listView = (ListView) findViewById(R.id.list);
			
	        	// Pass the results into the adapter
	        	adapter = new AllActivityOffAuctionAdapter(MyBidActivity.this,allActivityOffItems);
	        	
	        	// Binds the Adapter to the ListView
	        	listView.setAdapter(adapter);
	        	// The dialog is dismissed on both branches, so a failed first load doesn't leave
	        	// it showing.
	        	mProgressDialog.dismiss();
	        	
	        	// A list view holds one scroll listener, so this replaces the one set by any
	        	// earlier first-page load.
	        	listView.setOnScrollListener(new AbsListView.OnScrollListener(){
	        		@Override
	        		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	                    
	                }

	        		@Override
	        		public void onScrollStateChanged(final AbsListView view, final int scrollState) {

	        		    // With threshold 1, a list of 20 rows triggers a load when it comes to
	        		    // rest with position 19, the last row, visible; onScroll stays empty, so
	        		    // loads start only once scrolling stops.
	        		    int threshold = 1;
	        		    int count = listView.getCount();

	        		    if ( scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() >= count - threshold) {
	        		    	// Execute LoadMoreDataTask AsyncTask
	        				new LoadMoreDataTask().execute();
	        		    }   

	        		}
	            });
	        	
	    	} else {
	    		// Reached only when no row list exists yet, as when the first request failed
	    		// before creating one; the list view stays as it was.
	    		mProgressDialog.dismiss();
	    	}
	    }
	    
	    /**
	     * Fetches the next page for the current filter and appends it to the rows already shown.
	     * As an inner class of RemoteDataTask it reads and writes the activity's fields directly.
	     */
	    private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {
	        
	    	
	    	@Override
	        protected void onPreExecute() {
	  		  super.onPreExecute();
	  		  
	  		  // Checked before the offset is advanced; with 25 records and a page size of 10,
	  		  // load-mores starting at offsets 0, 10 and 20 show the dialog, and the one at 30
	  		  // doesn't.
	  		  if(offset<totalrecords) {
	  			  
		  			//Create a new progress dialog
			          mProgressDialog = new ProgressDialog(MyBidActivity.this);
			          //Set the dialog message
			          mProgressDialog.setMessage("Please wait...");
			          //This dialog isn't indeterminate
			          mProgressDialog.setIndeterminate(false);
			          //Display the progress dialog
			          mProgressDialog.show();
		  			
	  		  }
	  		} 	
	    	
	        @Override
	        protected Void doInBackground(Void... param) {
	        	Context context = getApplicationContext(); 
		    	String url = context.getString(R.string.live_url);
		    	url +=  "myBid";
				if(FilterType.equalsIgnoreCase("removed")){
					String removedUrl = context.getString(R.string.live_url);
			    	removedUrl +=  "buyRemoved";
			    	url = removedUrl;
				}
		    	// Endpoint and parameters are built as for the first page; only the offset
		    	// differs.
		    	myListingWSClient = new MyListingWSClient(url);
		    	// The offset advances by one server page before the request, so with a
		    	// per_page_limit of 10 the first load-more asks for offset 10 and the next for 20.
		    	offset = offset + perpagelimit;
		    	myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
		    	myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
		    	myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
		    	myListingWSClient.AddParam("offset", ""+offset);
		    	myListingWSClient.AddParam("filter", FilterType);
		    	myListingWSClient.AddParam("car_type", "used");
		    	try 
		  	    { 
		  			// Same synchronous request; an exception here or in parsing goes to the outer
		  			// catch and leaves the row list unchanged, so onPostExecute rebinds the same
		  			// rows.
		  			myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST); 
		  			String response = myListingWSClient.getResponse();
					  
					// The reply is parsed directly as JSON, and per_page_limit and total_records
					// are not read again, so paging keeps the values from the first page.
					JSONObject jsonObject = new JSONObject(response);
				    if(FilterType.equalsIgnoreCase("removed")){
				    	activityAuction = (JSONArray) jsonObject.get("buy_pending");
	                 } else {
	                	activityAuction = (JSONArray) jsonObject.get("activity_auction");
	                 }
	  			// The rows go into a copy, so the list the shown adapter holds never changes off
	  			// the UI thread.
	  			allActivityOffItems = new ArrayList<>(allActivityOffItems);
	  			try {
	  	            // Each row is mapped with the same field rules as on the first page.
	  	            for (int i = 0; i < activityAuction.length(); i++) {
	  	            	JSONObject json_data = activityAuction.getJSONObject(i);
	  	            	AllActivityOFFAuctionPOJO allActivity = new AllActivityOFFAuctionPOJO();
	  	            	 
	  	                /* Selected Filter Type */
	  	            	allActivity.setFilterType(FilterType);
	  	                
	  	            	/* Auth Key */
	  					allActivity.setAuthKey( globalVariable.getAuth_key() );
	  					
	  					/* Auction ID */
	  					allActivity.setAuctionId( json_data.getString( "auction_id" ) );
	  					
	  					/* Vehicle ID */
	  					allActivity.setVehicleId( json_data.getString("vehicle_id"));
	  					
	  					/* Vehicle Price */
	  					String vehiclePrice = json_data.getString("vehicle_price");
	  					if ( vehiclePrice != "null" && !vehiclePrice.isEmpty()) {
	  						vehiclePrice = "$" + vehiclePrice;
	  					} else {
	  						vehiclePrice = "$0";
	  					}
	  					
	  					/* Vehicle Image */
	  					allActivity.setImg1( json_data.getString("vehicle_images"));
	  					
	  					/* Country Flag Image */
	  					allActivity.setFlagImg( json_data.getString("flag_country"));
	  					
	  					/* Auction Status */
	  					
	  					if( json_data.getString("auction_status").equalsIgnoreCase("O") && !json_data.getString("countdown").equalsIgnoreCase("0:0") ) {
	  		             	// Here the live test is a separate if; a row that matches it fails
	  		             	// every branch of the chain below, so it stays live and the outcome
	  		             	// matches the first-page mapping.
	  		             	allActivity.setAuctionStatus("live");
	  					}
	  					
	  					if( json_data.getString("auction_status").equalsIgnoreCase("O") && json_data.getString("countdown").equalsIgnoreCase("0:0") ) {
	  						allActivity.setAuctionStatus("off auction");
	  					} else if( json_data.getString("auction_status").equalsIgnoreCase("S") ) {
	  						allActivity.setAuctionStatus("Sold");
	  					} else if( json_data.getString("auction_status").equalsIgnoreCase("D") ) {
	  						allActivity.setAuctionStatus("Delivered");
	  					} else if( json_data.getString("auction_status").equalsIgnoreCase("E") ) {
	  						allActivity.setAuctionStatus("Extended");
	  					}  else if( json_data.getString("auction_status").equalsIgnoreCase("C") ) {
	  						allActivity.setAuctionStatus("Cancel");
	  					} 
	  					
	  					/* Bid Price */
	  					allActivity.setBidPrice( vehiclePrice );
	  					
	  					/* Amount */
	  					if (json_data.getString("vehicle_price") != "null" && !json_data.getString("vehicle_price").isEmpty()) {
	  						vehiclePrice = json_data.getString("vehicle_price");
	  					} else {
	  						vehiclePrice = "0";
	  					}
	  					// Raw price without the dollar sign, as on the first page.
	  					allActivity.setBidAmount( vehiclePrice );
	  					
	  					if (json_data.getString("my_bid") != "null" && !json_data.getString("my_bid").isEmpty()) {
	  						vehiclePrice = json_data.getString("my_bid");
	  					} else {
	  						vehiclePrice = "0";
	  					}
	  					allActivity.setMyBid( vehiclePrice );
	  					
	  					/* Dealer Bid No. */
	  					allActivity.setBidno(json_data.getString("bid_received"));
	  					
	  					/* Distance */
	  					allActivity.setBidDistance(json_data.getString("distance") + " away");
	  					
	  					/* Countdown Timer */
	  					allActivity.setBidTimer("00:00");
	  					
	  					/* Vehicle Name */
	  					allActivity.setCar_name(json_data.getString("vehicle_year") + " " + json_data.getString("vehicle_make") + " " + json_data.getString("vehicle_model"));
	  					
	  					/* Seller Name */
	  					allActivity.setCarOwnerName(json_data.getString("vehicle_dealer_id"));
	  					
	  					/* Vehicle Mileage */
	  					allActivity.setMileage( json_data.getString("vehicle_mileage") + " KMS");
	  					
	  					/* Vehicle Exterior */
	  					allActivity.setExterior( json_data.getString("vehicle_exterior_color"));
	  					
	  					/* Vehicle Interior */
	  					allActivity.setInterior( json_data.getString("vehicle_interior_color"));
	  					
	  					/* Vehicle Transmission */
	  					allActivity.setTransmission( json_data.getString("vehicle_transmission"));
	  					
	  					// Rows are appended after those of the earlier pages, so pages pile up
	  					// and the new adapter below shows all of them.
	  					allActivityOffItems.add(allActivity);
	  	            }
	  			}
	  			catch(Exception e) 
	  			{
	  		           // A bad row ends the loop as on the first page, keeping the rows appended
	  		           // before it.
	  		           e.printStackTrace();
	  			}
	  		  
	  		} 	   
	  		catch (Exception ex)
	    	{ 
	  			// Any request or parse failure ends here, with no row added for this page.
	  			ex.printStackTrace(); 
	    	}
	        	
	        	// Results reach onPostExecute only through allActivityOffItems.
	        	return null;
	        }
	          
	        /**
	         * Runs on the UI thread and sets a new adapter over the whole list rather than
	         * updating the old one.
	         */
	        @Override
	        protected void onPostExecute(Void result) {
	        	// Get index of last visible list item
	        	int position = listView.getLastVisiblePosition();
			
	        	// Pass the results into the adapter
	        	adapter = new AllActivityOffAuctionAdapter( MyBidActivity.this, allActivityOffItems );
	        	
	        	// Binds the Adapter to the ListView
	        	listView.setAdapter(adapter);
	        	// The list returns to the row that was visible before the adapter was replaced, now
	        	// at the top, so the user stays near that row after more rows load.
	        	listView.setSelectionFromTop(position, 0);
	        	
	        	mProgressDialog.dismiss();
	        }
	    }
	}
}
