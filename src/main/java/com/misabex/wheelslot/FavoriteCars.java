/*
 * Shows the dealer's favourite used cars as a list that is fetched page by page from the
 * "buyFavourites" endpoint of the server URL held in string resources. onCreate sets up the title,
 * the bottom tab bar and the back logo, then starts RemoteDataTask, which posts the auth key,
 * dealer country and offset 0, turns the "buy_pending" array into row objects and installs an
 * adapter and a scroll listener. When scrolling stops on the last row, LoadMoreDataTask advances
 * the offset by the server's page size, fetches the next page into a copy of the list and rebuilds
 * the adapter. Both tasks share offset, perpagelimit, totalrecords, the item list, the progress
 * dialog and the web client through the activity's fields.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteCars extends Activity{
	ImageView launch, mybids, activity, profile, filter, my_listing,backPage;
	ImageView history_white;
	ListView listView;
	ProgressDialog pd;

	TextView profileText,activityText,mybidsText,launchText,my_listingText;

	String fontPath = "fonts/OpenSansLight.ttf";
	/**
	 * Holds the rows the list shows. Each task replaces this reference rather than changing the
	 * list the adapter already holds, and a failed first load sets it to null until onPostExecute
	 * puts an empty list in its place.
	 */
	List<AllActivityOFFAuctionPOJO> allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>();
	List<AllActivityActiveAuctionPOJO> allActivityActiveItems;

	/**
	 * Offset of the page last requested; each first load resets it to 0 and each further load
	 * raises it by perpagelimit before sending.
	 */
	private int offset = 0;

	GlobalClass globalVariable;
	ProgressDialog mProgressDialog;
	AllActivityOffAuctionAdapter adapter;
	MyListingWSClient myListingWSClient;

	JSONArray activityAuction;

	/**
	 * Both are read only from the first page's response, so they stay 0 when that response had no
	 * records or failed; every later load then asks for offset 0 again and shows no progress
	 * dialog, since 0 < 0 is false.
	 */
	private int perpagelimit=0;
	private int totalrecords=0;

	Typeface tf;

	Context context =this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_listing);

		// Loaded once from assets and shared by the title and the five tab labels.
		tf = Typeface.createFromAsset(getAssets(), fontPath);

		TextView title = (TextView)findViewById(R.id.titleLabel);
		title.setText(getString(R.string.favcars));
		title.setTypeface(tf);

		filter = (ImageView) findViewById(R.id.filter);
		// The layout is the my_listing one, and this screen hides its filter icon.
		filter.setVisibility(View.GONE);

		// The application object must be a GlobalClass; it supplies the auth key and dealer
		// country sent with every request.
		globalVariable = (GlobalClass) getApplicationContext();
		// onPreExecute runs at once and shows the dialog, but onPostExecute is posted to the UI
		// thread, so it cannot run before onCreate has finished binding the views below.
		new RemoteDataTask().execute();

		launch = (ImageView)findViewById(R.id.launch);
		launchText =(TextView) findViewById(R.id.launchText);
		launchText.setTypeface(tf);

		mybids = (ImageView)findViewById(R.id.mybids);
		mybidsText =(TextView) findViewById(R.id.mybidsText);
		mybidsText.setTypeface(tf);

		activity = (ImageView)findViewById(R.id.activity);
		activityText =(TextView) findViewById(R.id.activityText);
		activityText.setTypeface(tf);

		profile = (ImageView)findViewById(R.id.profile);
		// Marks the profile tab as the current one with a dark icon and a black label, the same
		// tab the back logo leads to.
		profile.setBackgroundResource(R.drawable.me);
		profileText =(TextView) findViewById(R.id.profileText);
		profileText.setTextColor(Color.parseColor("#000000"));
		profileText.setTypeface(tf);

		my_listing = (ImageView)findViewById(R.id.my_listing);
		my_listingText =(TextView) findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);

		// Each tab listener highlights its own tab (dark icon, #000000 label), greys the other
		// four (light icons, #888888 labels), then starts its activity; none calls finish, so this
		// screen stays on the back stack.
		launch.setOnClickListener(new OnClickListener() {
			@Override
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

				Intent intent = new Intent(FavoriteCars.this, VinScanActivity.class);

				startActivity(intent);
			}
		});

		// Same pattern, selecting the bids tab and opening MyBidActivity.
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

				Intent intent = new Intent(FavoriteCars.this, MyBidActivity.class);

				startActivity(intent);
			}
		});

		/*For Home page Icon  */	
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

				Intent intent = new Intent(FavoriteCars.this, AllActivity.class);

				startActivity(intent);
			}
		});

		// Re-selects the profile tab and opens a new ProfileActivity.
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

				Intent intent = new Intent(FavoriteCars.this, ProfileActivity.class);

				startActivity(intent);
			}
		});

		// Selects the listing tab and opens MyListing.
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



				Intent intent = new Intent(FavoriteCars.this, MyListing.class);

				startActivity(intent);
			}
		});

		// The logo acts as a back control by starting ProfileActivity as a new activity rather
		// than closing this one.
		backPage = (ImageView)findViewById(R.id.logoImage);
		backPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(FavoriteCars.this, ProfileActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Loads the first page. It runs from onCreate, and onPostExecute wires up the scroll listener
	 * that starts LoadMoreDataTask.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(FavoriteCars.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
			// Set on the UI thread before doInBackground reads it, so the first request always
			// goes out with offset 0.
			offset = 0;
		}

		@Override
		protected Void doInBackground(Void... params) {
			String url = null;
			Context context = getApplicationContext();
			url = context.getString(R.string.live_url);
		
			// The path is appended with no separator, so live_url must already end where a path
			// can follow.
			url=url+"buyFavourites";
			myListingWSClient = new MyListingWSClient(url);
			myListingWSClient
			.AddHeader("Content-type", "application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
			myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
			myListingWSClient.AddParam("offset", offset + "");
			myListingWSClient.AddParam("car_type", "used");
			JSONObject jsonObject = null;

			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				String response = myListingWSClient.getResponse();

				// A response that contains "no_record_found" anywhere is taken as empty, which
				// leaves totalrecords and perpagelimit unchanged. A null response throws here, and
				// the outer catch turns that into the failure case.
				if (response.toString().contains("no_record_found")) {
					allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>();
				} else {

					jsonObject = new JSONObject(response);

					// buy_pending must be a JSON array. total_records may be a number or a numeric
					// string, because it goes through toString and parseInt. per_page_limit must
					// come back as an Integer for the cast to work.
					activityAuction = (JSONArray) jsonObject.get("buy_pending");
					totalrecords=Integer.parseInt(jsonObject.get("total_records").toString());
					perpagelimit=(int) jsonObject.get("per_page_limit");

					// Each first load starts a fresh list. Later pages are appended to a copy of
					// it.
					allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>();

					// A bad row ends parsing at that row, and the rows already added are kept;
					// only the outer catch marks the load as failed.
					try {

						for (int i = 0; i < activityAuction.length(); i++) {
							JSONObject json_data;

							json_data = activityAuction.getJSONObject(i);

							AllActivityOFFAuctionPOJO allActivity = new AllActivityOFFAuctionPOJO();
							allActivity.setAuthKey(globalVariable.getAuth_key());
							allActivity.setAuctionId(json_data.getString("auction_id"));
							allActivity.setVehicleId(json_data.getString("vehicle_id"));


							// getString turns a JSON null into the text "null", so both that and
							// an empty value become "$0"; any other value just gets a prefix, so
							// 15000 becomes "$15000".
							String vehiclePrice=(json_data.getString("vehicle_price")).toString();
							if(!vehiclePrice.equals("null") && !vehiclePrice.isEmpty())
							{
								vehiclePrice="$" + vehiclePrice;
							}
							else
							{
								vehiclePrice="$" +"0";
							}
							allActivity.setImg1(json_data.getString("vehicle_images"));
							allActivity.setFlagImg(json_data.getString("flag_country"));

							// Status codes are compared ignoring case. "O" with countdown "0:0" is
							// off auction and shows the sell and park buttons, "O" with any other
							// countdown is active, and S, D, E and C map to their labels. Any
							// other code leaves the status unset.
							if (json_data.getString("auction_status").equalsIgnoreCase("O")&& json_data.getString("countdown").equalsIgnoreCase("0:0")) {
								allActivity.setVisibleSellBtn(true);
								allActivity.setVisibleParkBtn(true);
								allActivity.setAuctionStatus("off auction");
							}
							else if (json_data.getString("auction_status").equalsIgnoreCase("O")
									&& !(json_data.getString("countdown").equalsIgnoreCase("0:0"))) {
								allActivity.setAuctionStatus("active auction");
							} else if (json_data.getString("auction_status").equalsIgnoreCase("S")) {
								allActivity.setAuctionStatus("Sold");
							} else if (json_data.getString("auction_status").equalsIgnoreCase("D")) {
								allActivity.setAuctionStatus("Delivered");
							} else if (json_data.getString("auction_status").equalsIgnoreCase("E")) {
								allActivity.setAuctionStatus("Extended");
							} else if (json_data.getString("auction_status").equalsIgnoreCase("C")) {
								allActivity.setAuctionStatus("Cancel");
							}

							allActivity.setBidPrice(vehiclePrice);
							// bid_amount and my_bid are trimmed, and "null" or empty becomes "0".
							// Unlike the price, they get no "$" prefix.
							String bidAmount = json_data.getString("bid_amount").trim();
							if (bidAmount.equals("null") || bidAmount.isEmpty() == true) {
								bidAmount = "0";
							}

							allActivity.setBidAmount(bidAmount);
							String myBid = json_data.getString("my_bid").trim();
							if (myBid.equals("null") || myBid.isEmpty() == true) {
								myBid = "0";
							}

							allActivity.setMyBid(myBid);
							allActivity.setBidno(json_data.getString("bid_received"));
							// Display strings are built here: distance gets " away", mileage gets
							// " KMS", the timer is always "0:0", and the name joins year, make and
							// model with spaces, for example "2015 Honda Civic".
							allActivity.setBidDistance(json_data.getString("distance") + " away");
							allActivity.setBidTimer("0:0");
							allActivity.setCar_name(json_data.getString("vehicle_year") + " "
									+ json_data.getString("vehicle_make") + " "
									+ json_data.getString("vehicle_model"));
							// The owner field receives the dealer id as sent by the server.
							allActivity.setCarOwnerName(json_data.getString("vehicle_dealer_id"));
							allActivity.setMileage(json_data.getString("vehicle_mileage") + " KMS");
							allActivity.setExterior(json_data.getString("vehicle_exterior_color"));
							allActivity.setInterior(json_data.getString("vehicle_interior_color"));
							allActivity.setTransmission(json_data.getString("vehicle_transmission"));


							allActivityOffItems.add(allActivity);


						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			} catch (Exception ex) {
				// Any network or parse failure of the whole response sets the list to null, which
				// onPostExecute reports with a toast.
				ex.printStackTrace();
				allActivityOffItems = null;
			}
			return null;
		}


		protected void onPostExecute(final Void result) {

			// A failed load leaves the list null: the user is told, and the screen shows no rows.
			if (allActivityOffItems == null) {
				Toast.makeText(FavoriteCars.this, "Something is wrong", Toast.LENGTH_SHORT).show();
				allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>();
			}
			// Kept in a field because the scroll listener and LoadMoreDataTask both use it.
			listView = (ListView) findViewById(R.id.list);
			adapter = new AllActivityOffAuctionAdapter(FavoriteCars.this, allActivityOffItems);
			listView.setAdapter(adapter);
			mProgressDialog.dismiss();

			// A new listener is attached after each first load and replaces any earlier one.
			listView.setOnScrollListener(new AbsListView.OnScrollListener() 
			{
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) 
				{
					// More rows are requested only once scrolling stops with the last row visible:
					// with 10 rows, position 9 >= 10 - 1. On an empty list, count is 0 and
					// getLastVisiblePosition is -1, so -1 >= -1 also starts a load. Each stop at
					// the bottom starts a new task.
					int threshold = 1;
					int count = listView.getCount();

					if (scrollState == SCROLL_STATE_IDLE) {
						if (listView.getLastVisiblePosition() >= count - threshold) {
							new LoadMoreDataTask().execute();
						}
					}
				}
			});
		}

		/**
		 * Nested in RemoteDataTask and, through it, in the activity, so it reads and writes the
		 * activity's shared fields directly.
		 */
		private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				// This check uses the offset before doInBackground raises it. With 25 records and
				// a page size of 10, it holds at offsets 0, 10 and 20, so the dialog appears for
				// the requests for 10, 20 and 30, but not for the one for 40.
				if(offset<totalrecords)
				{
					mProgressDialog = new ProgressDialog(FavoriteCars.this);

					mProgressDialog.setMessage("Please wait...");
					mProgressDialog.setIndeterminate(false);

					mProgressDialog.show();
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
			 String url = null;
				Context context = getApplicationContext();
				url = context.getString(R.string.live_url);
			
				url=url+"buyFavourites";
				myListingWSClient = new MyListingWSClient(url);

				// The offset moves forward by the page size the server reported before the request
				// goes out. With per_page_limit 10, the first load asks for offset 0, then each
				// further load asks for 10, 20, 30 and so on.
				offset = offset + perpagelimit;

				myListingWSClient
				.AddHeader("Content-type", "application/x-www-form-urlencoded");
				myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
				myListingWSClient.AddParam("dealer_country", globalVariable.getDealer_country());
				myListingWSClient.AddParam("offset", offset + "");
				myListingWSClient.AddParam("car_type", "used");


				JSONObject jsonObject = null;


				try {


					myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
					String response = myListingWSClient.getResponse();

						// There is no no_record_found check here: a response without a buy_pending
						// array throws into the outer catch, which leaves the current list as it
						// was instead of setting it to null.
						jsonObject = new JSONObject(response);
						activityAuction = (JSONArray) jsonObject.get("buy_pending");
						// The rows go into a copy, so the list the shown adapter holds never changes
						// off the UI thread.
						allActivityOffItems = new ArrayList<AllActivityOFFAuctionPOJO>(allActivityOffItems);


						try {

							for (int i = 0; i < activityAuction.length(); i++) {
								JSONObject json_data;

								json_data = activityAuction.getJSONObject(i);

								AllActivityOFFAuctionPOJO allActivity = new AllActivityOFFAuctionPOJO();
								allActivity.setAuthKey(globalVariable.getAuth_key());
								allActivity.setAuctionId(json_data.getString("auction_id"));
								allActivity.setVehicleId(json_data.getString("vehicle_id"));

								String vehiclePrice=(json_data.getString("vehicle_price")).toString();
								if(!vehiclePrice.equals("null") && !vehiclePrice.isEmpty())
								{
									vehiclePrice="$" + vehiclePrice;
								}
								else
								{
									vehiclePrice="$" +"0";
								}

								allActivity.setImg1(json_data.getString("vehicle_images"));
								allActivity.setFlagImg(json_data.getString("flag_country"));

								if (json_data.getString("auction_status").equalsIgnoreCase("O")&& json_data.getString("countdown").equalsIgnoreCase("0:0")) {
									allActivity.setVisibleSellBtn(true);
									allActivity.setVisibleParkBtn(true);
									allActivity.setAuctionStatus("off auction");
								} else if (json_data.getString("auction_status").equalsIgnoreCase("O")
										&& !(json_data.getString("countdown").equalsIgnoreCase("0:0"))) {
									allActivity.setAuctionStatus("active auction");
								} else if (json_data.getString("auction_status").equalsIgnoreCase("S")) {
									allActivity.setAuctionStatus("Sold");
								} else if (json_data.getString("auction_status").equalsIgnoreCase("D")) {
									allActivity.setAuctionStatus("Delivered");
								} else if (json_data.getString("auction_status").equalsIgnoreCase("E")) {
									allActivity.setAuctionStatus("Extended");
								} else if (json_data.getString("auction_status").equalsIgnoreCase("C")) {
									allActivity.setAuctionStatus("Cancel");
								}

								allActivity.setBidPrice(vehiclePrice);
								String bidAmount = json_data.getString("bid_amount").trim();
								if (bidAmount.equals("null") || bidAmount.isEmpty() == true) {
									bidAmount = "0";
								}

								allActivity.setBidAmount(bidAmount);
								String myBid = json_data.getString("my_bid").trim();
								if (myBid.equals("null") || myBid.isEmpty() == true) {
									myBid = "0";
								}

								allActivity.setMyBid(myBid);
								allActivity.setBidno(json_data.getString("bid_received"));
								allActivity.setBidDistance(json_data.getString("distance") + " away");
								allActivity.setBidTimer("0:0");
								allActivity.setCar_name(json_data.getString("vehicle_year") + " "
										+ json_data.getString("vehicle_make") + " "
										+ json_data.getString("vehicle_model"));
								allActivity.setCarOwnerName(json_data.getString("vehicle_dealer_id"));
								allActivity.setMileage(json_data.getString("vehicle_mileage") + " KMS");
								allActivity.setExterior(json_data.getString("vehicle_exterior_color"));
								allActivity.setInterior(json_data.getString("vehicle_interior_color"));
								allActivity.setTransmission(json_data.getString("vehicle_transmission"));

								// New rows are added after those of the earlier pages, and the
								// adapter is then rebuilt over the whole list.
								allActivityOffItems.add(allActivity);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				return null;
			}

			protected void onPostExecute(final Void result) {
				// Read before the adapter is replaced, since a new adapter resets the list's
				// scroll.
				int position = listView.getLastVisiblePosition();
				adapter = new AllActivityOffAuctionAdapter(FavoriteCars.this, allActivityOffItems);
				listView.setAdapter(adapter);
				// Replacing the adapter resets the scroll, so the list is moved back to the row
				// that was last visible before the reload, at the top.
				listView.setSelectionFromTop(position, 0);
				// Dismisses whichever dialog the shared field holds at this point.
				mProgressDialog.dismiss();
			}

		}

	}

}
