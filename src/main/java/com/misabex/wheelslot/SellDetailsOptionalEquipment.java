/*
 * Lets a seller tick optional equipment for a vehicle, grouped under six fixed headings, and then
 * send the ticked items to the server. onCreate reads car_type, feature_options, vehicle_id and
 * vin_id from the starting intent. It starts FetchOptionsTask and
 * CreateAuctionFeaturesRESTService, then builds the group names and the group-to-items map in
 * memory. When the fetch returns, onPostExecute builds ExpandableListAdapter from those lists and
 * the raw response, and Next sends the adapter's selected set as a JSON array through
 * CreateHighlightsService. A bottom bar of five icons restyles itself and opens other screens.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.wheelslot.model.SellModel;
import com.misabex.wheelslot.restclient.MyListingWSClient;
import com.misabex.wheelslot.restservice.CreateAuctionFeaturesRESTService;
import com.misabex.wheelslot.restservice.CreateHighlightsService;
import com.misabex.wheelslot.restservice.MyListingRESTService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class SellDetailsOptionalEquipment extends Activity {
	/**
	 * Loaded from assets once in onCreate and shared by the title, the optional equipment label
	 * and all five bottom-bar labels.
	 */
	Typeface tf;
	String fontPath = "fonts/OpenSansLight.ttf";
	Intent intent;
	JSONArray mJSONArray;
	/**
	 * response is written by doInBackground on a worker thread and read in onPostExecute;
	 * AsyncTask runs onPostExecute after doInBackground, so the value written there is the one
	 * read.
	 */
	String vin_id, car_type, vehicle_id, feature_options, featureName,response;
	
	JSONArray jsonArray;
	MyListingWSClient myListingWSClient;
	
	/**
	 * Fixed at five; onCreate fills every slot, so the dot row's length comes from this array size
	 * alone.
	 */
	TextView[] mDotsText = new TextView[5];
	private LinearLayout mDotsLayout;

	private int mDotsCount;
	ImageView imgNext;
	ImageView imgBack;
	GlobalClass globalVariable;
	private Set<String> selectedList = new HashSet<String>();
	/**
	 * Replaced on every Next tap with whatever set the adapter currently reports.
	 */
	private Set<String> selectedListActivity = new HashSet<String>();
	ArrayList<String> hInsert = new ArrayList<String>();
	TextView title, optional_equipment;
	/**
	 * Posts vehicle_id and car_type to the fetchHighlights endpoint with the stored auth key. It
	 * then hands the raw response string to the adapter on the main thread.
	 */
	private class FetchOptionsTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			Context context = getApplicationContext();
			String baseUrl = ""  + context.getString(R.string.live_url);
			String url = baseUrl + "fetchHighlights";

			// A new client is built on each run and kept in the field, replacing any earlier one.
			myListingWSClient = new MyListingWSClient(url);
			myListingWSClient.AddHeader("Content-type",
					"application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY",
					globalVariable.getAuth_key());
			myListingWSClient.AddParam("vehicle_id", vehicle_id);
			myListingWSClient.AddParam("car_type", car_type);
			// If Execute throws, response keeps its previous value (null on first run), and the
			// adapter is still built with it in onPostExecute, which then says so.
			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				response = myListingWSClient.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (response == null) {
				Toast.makeText(SellDetailsOptionalEquipment.this, "Something is wrong", Toast.LENGTH_SHORT).show();
			}
			// expListView is assigned only here, so setGroupIndicatorToRight, which dereferences
			// it, can only work after this has run.
			expListView = (ExpandableListView) findViewById(R.id.expand_list);
			expListAdapter = new ExpandableListAdapter(
					SellDetailsOptionalEquipment.this, groupList, itemCollection,response);
			expListView.setAdapter(expListAdapter);
			// These six calls open indexes 0 to 5, one for each name createGroupList adds; adding
			// or removing a group means changing these calls to match.
			expListView.expandGroup(0);
			expListView.expandGroup(1);
			expListView.expandGroup(2);
			expListView.expandGroup(3);
			expListView.expandGroup(4);
			expListView.expandGroup(5);
				
		}
	}
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sell_detail_optional_equipment);
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with these four string extras present.
		car_type = getIntent().getExtras().getString("car_type");
		feature_options = getIntent().getExtras()
		.getString("feature_options");
		vehicle_id = getIntent().getExtras().getString("vehicle_id");
		vin_id = getIntent().getExtras().getString("vin_id");
		globalVariable = (GlobalClass) getApplicationContext();
		// The task starts before groupList and itemCollection exist. This works because
		// onPostExecute runs on the main thread, which only reaches it after onCreate has returned
		// with both built.
		new FetchOptionsTask().execute();
		
		try {
			Context context = getApplicationContext();
			String base_Url = ""  + context.getString(R.string.live_url);
			System.out.println("base Url----"+base_Url);
			// Any exception from building or starting this service is caught and printed, so the
			// rest of the screen is still set up.
			new CreateAuctionFeaturesRESTService(
					SellDetailsOptionalEquipment.this, car_type,
					feature_options, vehicle_id, featureName, base_Url,
					globalVariable.getAuth_key()).execute();

		} catch (Exception e) {

			e.printStackTrace();
		}
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.sell_detail));
		title.setTypeface(tf);
		optional_equipment = (TextView) findViewById(R.id.optional_equipment);
		optional_equipment.setTypeface(tf);
		// Must run before createCollection, which walks groupList to decide which items each group
		// gets.
		createGroupList();
		createCollection();
		
		mDotsLayout = (LinearLayout) findViewById(R.id.dotcount);
		// The dot row always has five entries, taken from the array size.
		mDotsCount = mDotsText.length;
		for (int i = 0; i < mDotsCount; i++) {
			mDotsText[i] = new TextView(SellDetailsOptionalEquipment.this);
			mDotsText[i].setText(".");
			mDotsText[i].setTextSize(45);
			mDotsText[i].setTypeface(null, Typeface.BOLD);
			mDotsText[i].setTextColor(Color.parseColor("#848484"));
			mDotsLayout.addView(mDotsText[i]);

		}
		// Only index 1 gets the lighter colour, so the row marks the second of five positions.
		mDotsText[1].setTextColor(Color.parseColor("#f2f2f2"));
		imgNext = (ImageView) findViewById(R.id.vinnosend);

		imgNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					intent = getIntent();
					
					// expListAdapter is only set in onPostExecute. A tap before the fetch finishes
					// throws here; the catch says so and nothing is sent.
					selectedListActivity = expListAdapter.getSelectedList();
					
					// JSONArray copies the set's strings in iteration order. Because the adapter's
					// set is a Set, the order is not fixed; for example, ticking Alarm and
					// Sunroof/Moonroof can send either ["Alarm","Sunroof/Moonroof"] or the
					// reverse.
					mJSONArray = new JSONArray(selectedListActivity);
					Context context = getApplicationContext();
					String live_url = ""
							+ context.getString(R.string.live_url);

					new CreateHighlightsService(SellDetailsOptionalEquipment.this,
							vehicle_id, car_type, mJSONArray.toString(), vin_id,live_url)
							.execute();

				} catch (Exception e) {

					e.printStackTrace();
					Toast.makeText(SellDetailsOptionalEquipment.this, "Something is wrong", Toast.LENGTH_SHORT).show();
				}

			}
		});
		imgBack = (ImageView) findViewById(R.id.logoImage);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(getBaseContext(),
							SellDetailsSummary.class);
					// With this flag, an existing SellDetailsSummary in the task is moved to the
					// front instead of a second copy being created.
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(i);

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});
		// These five icon and label pairs form the bottom bar. Each listener below gives its own
		// icon the full drawable and black text, gives the other four the _light drawable and grey
		// text, then opens its screen.
		launch = (ImageView) findViewById(R.id.launch);
		launchText = (TextView) findViewById(R.id.launchText);
		launchText.setTypeface(tf);

		mybids = (ImageView) findViewById(R.id.mybids);
		mybidsText = (TextView) findViewById(R.id.mybidsText);
		mybidsText.setTypeface(tf);

		activity = (ImageView) findViewById(R.id.activity);
		activityText = (TextView) findViewById(R.id.activityText);
		activityText.setTypeface(tf);

		profile = (ImageView) findViewById(R.id.profile);
		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);

		my_listing = (ImageView) findViewById(R.id.my_listing);
		my_listingText = (TextView) findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);

		launch.setOnClickListener(new View.OnClickListener() {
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
				// finish() is not called, so this screen stays on the back stack under
				// VinScanActivity.
				Intent intent = new Intent(SellDetailsOptionalEquipment.this, VinScanActivity.class);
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

				// Same restyle as the other bar icons, with mybids as the highlighted one.
				Intent intent = new Intent(SellDetailsOptionalEquipment.this, MyBidActivity.class);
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
				// Same pattern as the other bar icons; AllActivity is opened over this screen.
				Intent intent = new Intent(SellDetailsOptionalEquipment.this, AllActivity.class);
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

				// The profile icon is highlighted before ProfileActivity opens.
				Intent intent = new Intent(SellDetailsOptionalEquipment.this, ProfileActivity.class);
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
				// MyListing is opened after the my_listing icon is highlighted.
				Intent intent = new Intent(SellDetailsOptionalEquipment.this, MyListing.class);
				startActivity(intent);

			}

		});

	}

	ExpandableListAdapter expListAdapter;
	/**
	 * A LinkedHashMap keeps groups in the order they were put, which matches groupList and so the
	 * adapter's group indexes.
	 */
	Map<String, List<SellModel>> itemCollection;
	List<String> groupList;
	/**
	 * Scratch slot: loadChild leaves its newly built list here, and createCollection reads it
	 * straight after each call.
	 */
	List<SellModel> childList;
	ExpandableListView expListView;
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

	// method to add child Items
	private void loadChild(String[] features) {
		// A fresh list on every call means each group keeps its own list; reusing one list would
		// make every group share the last group's items.
		childList = new ArrayList<SellModel>();
		for (String feature : features) {
			SellModel sellModel = new SellModel();
			sellModel.setCarFeature(feature);
			// Items start unselected, so nothing is ticked until the user taps.
			sellModel.setSelected(false);

			childList.add(sellModel);
		}

		}

	private void setGroupIndicatorToRight() {
		/* Get the screen width */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		// The indicator sits between 35 and 5 dp from the right edge. On a 1080 px wide screen
		// with density 3, getDipsFromPixel(35) gives (int)(105 + 0.5) = 105 and
		// getDipsFromPixel(5) gives (int)(15 + 0.5) = 15, so the bounds are 975 to 1065.
		expListView.setIndicatorBounds(width - getDipsFromPixel(35), width
				- getDipsFromPixel(5));
	}

	// Convert dips to pixels
	public int getDipsFromPixel(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}

	/**
	 * The order here fixes each group's index: SAFETY is 0 and OTHER FEATURES is 5, which are the
	 * indexes onPostExecute expands.
	 */
	private void createGroupList() {
		groupList = new ArrayList<String>();
		groupList.add("SAFETY");
		groupList.add("WINDOWS");
		groupList.add("COMFORT");
		groupList.add("SOUND SYSTEM");
		groupList.add("SEAT");
		groupList.add("OTHER FEATURES");
	}

	private void createCollection() {
		// preparing car features collection (child)
		String[] safety = { "Traction Control",
				"Power Door Locks", "Tire Pressure Monitoring","Vehicle Anti-Theft System","Fog Lamps","Auto-On Headlights","Alarm","Anti-Locks Breaks","Active Suspension System","Electronic Stability Control" };
		String[] windows = { "Rain Sensing Wipers", "Power Windows" };
		String[] comfort = { "Keyless Entry", "Air Conditioning",
				"Tilt Steering Wheel","Cruise Control","Power Steering","Dual Zone AC","Rear AC","Handsfree Communication","Cooled Driver Seat","Climate Control","Power Driver Mirror","Power Passenger Mirror","Steering Wheel Controls","Rear Parking AID","Power Sliding Doors","Backup Camera" };
		String[] soundsystem = { "MP3 Player","Entertainment System","Satellite Radio","Premium Sound","AM/FM Stereo","CD Changer","CD Player","DVD Player" };
		String[] seat = { "Leather Seats", "Power Driver Seat", "Bucket Seats","Seat Memory","Heated Passenger Seat","Power Passenger Seat" };
		String[] otherfeatures = { "Alloy Wheels", "Sunroof/Moonroof", "Power Rear Lift Gate","Hitch/Towing Package","Bedliner","HD HeadLights","Extended Body","Luggage/Roof Rack","Auxilary Power Outlet","Side Steps","Navigation System","Dual Rear Wheels","Tited Glass" };

		itemCollection = new LinkedHashMap<String, List<SellModel>>();

		// Names are matched exactly. Any name other than the first five falls through to the else
		// branch and gets the other-features list, so renaming a group in createGroupList without
		// changing it here silently gives it the wrong items.
		for (String groupName : groupList) {
			if (groupName.equals("SAFETY")) {
				loadChild(safety);
			} else if (groupName.equals("WINDOWS"))
				loadChild(windows);
			else if (groupName.equals("COMFORT"))
				loadChild(comfort);
			else if (groupName.equals("SOUND SYSTEM"))
				loadChild(soundsystem);
			else if (groupName.equals("SEAT"))
				loadChild(seat);
			else
				loadChild(otherfeatures);
			// This must follow the loadChild call above, because childList is replaced on each
			// pass.
			itemCollection.put(groupName, childList);
		}
	}
}
