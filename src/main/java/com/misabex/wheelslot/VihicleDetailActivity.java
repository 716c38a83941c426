/*
 * Shows one auction's vehicle detail screen and lets the signed-in dealer bid on it. onCreate
 * binds the views, starts RemoteDataTask to fetch the vehicle summary, wires the click handlers,
 * and subscribes to a live-bid channel whose events update the price and bid count. Each AsyncTask
 * POSTs a form-encoded request to the live_url string plus an endpoint name, with the AUTH_KEY
 * header. It stores the raw reply in a field on the background thread and parses it in
 * onPostExecute on the UI thread. The tasks share mProgressDialog, myListingWSClient and the bid
 * amount strings, and quick and auto bids only work once RemoteDataTask has filled placebidAmt and
 * quickBidAmt. disableLayout turns the bid controls off or on when the countdown ends, when the
 * dealer is the seller or the last bidder, on each live event, and when loading fails.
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
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.wheelslot.restclient.MyListingWSClient;
import com.misabex.wheelslot.restservice.MyListingRESTService;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VihicleDetailActivity extends Activity {

	static int bidAmtCount = 0;

	/**
	 * Asset path of the font loaded once into tf in onCreate and applied to most text views on the
	 * screen.
	 */
	String fontPath = "fonts/OpenSansLight.ttf";
	/**
	 * Application object cast from getApplicationContext; every task reads the auth key from it,
	 * and the bid logic compares its dealer id with seller_id, bidder_id and last_bidder_id.
	 */
	GlobalClass globalVariable;

	/**
	 * The activity itself, captured at construction; the dialogs, adapters and ImageLoader built
	 * inside listeners and tasks use it because an AlertDialog needs an activity context rather
	 * than the application context.
	 */
	Context context = this;

	// Custom Typeface
	Typeface tf;

	// Header
	ImageView backPage;
	/**
	 * Read from the intent extras in onCreate; every request sends these, so both stay null if the
	 * activity is started without extras.
	 */
	String auctionId;
	String vehicleId;

	/**
	 * Each task assigns a new client here in doInBackground and reads its reply right after
	 * Execute, so the field only holds the most recently started request.
	 */
	MyListingWSClient myListingWSClient;

	/**
	 * Each task's onPreExecute creates and shows a new dialog here, and its onPostExecute
	 * dismisses whatever dialog the field holds at that moment.
	 */
	ProgressDialog mProgressDialog;

	// Vehicle Details
	TextView carNameTV;
	TextView carName;
	TextView bidMoney;
	Button bidnoDetail;
	TextView bidDistanceDetail;
	TextView bidTimerDetail;
	TextView carOwner;
	ImageView historyImg;
	TextView history;
	ImageView favoriteImg;
	TextView favorite;
	TextView distance;
	TextView grey;
	TextView ints;
	TextView vin;
	TextView quickBidTV;
	TextView quickBid;
	TextView placeBidTV;
	TextView placeBid;
	TextView autoBidTV;
	TextView autoBid;
	TextView carMsg;
	ImageView carProof;
	TextView damagePicture;
	// Accordion
	TextView gallery1Text;
	LinearLayout deleteImg;
	TextView deleteImgText;
	Button claimBtn;
	Button verifyBtn;
	TextView header1;
	ImageView header1Image;
	View section1;
	TextView yearT;
	TextView makeT;
	TextView modelT;
	TextView vinT;
	TextView bodytypeT;
	TextView enginetypeT;
	TextView fueltypeT;
	TextView milageT;
	TextView header2;
	View section2;
	ImageView header2Image;
	TextView exteriorcolorTV;
	TextView interiorcolorTV;
	TextView exclamationIcon;
	TextView cyllindersTV;
	Button aBtn;
	Button mBtn;
	Button saBtn;	
	Button twoBtn;
	Button fiveBtn;
	Button sixBtn;
	Button sevenBtn;
	Button eightBtn;
	ImageView countryFlag;
	TextView transIcon;
	TextView header3;
	View section3;
	ImageView header3Image;
	Button yesBtn;
	Button noBtn;
	Switch mySwitch;
	Switch mySwitch1;
	Switch mySwitch2;
	Switch mySwitch3;
	Switch mySwitch4;
	Switch mySwitch5;
	Switch mySwitch6;
	Switch mySwitch7;
	Switch mySwitch8;
	TextView header4;
	View section4;
	ImageView header4Image;
	Button accident1;
	Button accident2;
	Button accident3;
	Button accident4;
	Button engineRepairYes;
	Button engineRepairNo;
	Button lienYes;
	Button lienNo;
	TextView tireCondition;
	Button windshield1;
	Button windshield2;
	Button windshield3;
	/**
	 * Raw body from vehicleDetailSummary; it stays null if the request throws, and then parsing
	 * fails in onPostExecute and the catch branch runs.
	 */
	String response;

	/**
	 * Raw replies of the bid, favourite and auto-bid requests; responseFavorite is also written by
	 * DeleteTask.
	 */
	String responseCreateBid;
	String responseFavorite;
	String responseAutoBid;
	/**
	 * Current price as a string: set from vehicle_price or "0" on load, from each live event, from
	 * the Place Bid dialog, and raised by quickBidAmt on a quick bid and inside AutoBidTask. It is
	 * always read with Float.parseFloat.
	 */
	String placebidAmt;
	/**
	 * Step added to placebidAmt by a quick bid, taken from the quickBidAmt field of the summary
	 * reply.
	 */
	String quickBidAmt;
	/**
	 * Amount typed in the Auto Bid dialog, sent as auto_bid_amount.
	 */
	String autobidAmt;
	/**
	 * "Y" when the auction is a favourite; set by RemoteDataTask, used by FavoriteTask to pick the
	 * endpoint, and flipped when the server confirms.
	 */
	String isFavourite;
	/**
	 * Set only when car_proof_link is present and non-empty; otherwise the CarProof screen
	 * receives a null extra.
	 */
	String carProofUrl;
	/**
	 * Image URLs, each with "?h=800" appended, handed to the gallery adapters and to the
	 * full-screen viewer.
	 */
	public String[] vehicleImageUrls;
	public String[] damageImageUrls;
	/**
	 * Created only when the reply has a usable flag_country, and used for the country flag image.
	 */
	public ImageLoader imageLoader;

	// Footer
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

	/**
	 * True only on the quick-bid path; CreateBidTask shows its own confirmation only when this is
	 * set.
	 */
	boolean isQuickBid = false;

	/**
	 * Last live event, parsed on the UI thread.
	 */
	JSONObject pusherData;
	// The live-bid connection and the countdown, released in onDestroy.
	Pusher pusher;
	CountDownTimer countDownTimer;
	
	/**
	 * "default" unless the intent carries activityName; the value "active" makes the back icon
	 * open AllActivity instead of finishing.
	 */
	String activityName = "default";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicle_detail_activity);

		backPage = (ImageView) findViewById(R.id.logoImage);
		backPage.setVisibility(View.VISIBLE);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			auctionId = extras.getString("auctionId");
			vehicleId = extras.getString("vehicleId");
			
			// The key is optional, so the default is kept when the caller does not pass it.
			if(extras.containsKey("activityName")) {
				activityName = extras.getString("activityName");
			}
	    }

		// Custom Typeface
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.vehicle_detail));
		title.setTypeface(tf);

		deleteImg = (LinearLayout) findViewById(R.id.deleteImg);
		deleteImgText = (TextView) findViewById(R.id.deleteImgText);
		deleteImgText.setTypeface(tf);
		// Tapping the delete area runs DeleteTask for auctionId; RemoteDataTask makes it visible
		// only for the seller of an open auction.
		deleteImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DeleteTask().execute();
			}
		});
		gallery1Text = (TextView) findViewById(R.id.gallery1Text);
		
		carNameTV = (TextView) findViewById(R.id.carNameTV);
		carNameTV.setTypeface(tf);

		bidMoney = (TextView) findViewById(R.id.bidMoney);
		bidMoney.setTypeface(tf);

		bidnoDetail = (Button) findViewById(R.id.bidnoDetail);
		bidnoDetail.setTypeface(tf);

		bidDistanceDetail = (TextView) findViewById(R.id.bidDistanceDetail);
		bidDistanceDetail.setTypeface(tf);

		bidTimerDetail = (TextView) findViewById(R.id.bidTimerDetail);
		bidTimerDetail.setTypeface(tf);

		carName = (TextView) findViewById(R.id.carName);
		carName.setTypeface(tf);

		carOwner = (TextView) findViewById(R.id.carOwner);
		carOwner.setTypeface(tf);

		history = (TextView) findViewById(R.id.history);
		history.setTypeface(tf);
		historyImg = (ImageView) findViewById(R.id.historyImg);

		// Must be assigned before RemoteDataTask starts, because its doInBackground reads the auth
		// key and dealer country from it.
		globalVariable = (GlobalClass) getApplicationContext();

		// Execute RemoteDataTask AsyncTask
		new RemoteDataTask().execute();
		// Opens the History screen for this auction and vehicle.
		historyImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(context, History.class);
				i.putExtra("auctionId", auctionId);
				i.putExtra("vehicleId", vehicleId);
				context.startActivity(i);
			}
		});

		favoriteImg = (ImageView) findViewById(R.id.favoriteImg);

		favorite = (TextView) findViewById(R.id.favorite);
		favorite.setTypeface(tf);

		// Toggles the favourite state through FavoriteTask; the icon only changes when the server
		// confirms.
		favoriteImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new FavoriteTask().execute();
			}
		});

		distance = (TextView) findViewById(R.id.distance);
		distance.setTypeface(tf);

		grey = (TextView) findViewById(R.id.grey);
		grey.setTypeface(tf);

		ints = (TextView) findViewById(R.id.ints);
		ints.setTypeface(tf);

		vin = (TextView) findViewById(R.id.vin);
		vin.setTypeface(tf);

		quickBidTV = (TextView) findViewById(R.id.quickBidTV);
		quickBidTV.setTypeface(tf);

		quickBid = (TextView) findViewById(R.id.quickBid);
		quickBid.setTypeface(tf);

		// Quick bid: adds the step to the current price and submits the sum. Example: placebidAmt
		// "1500" and quickBidAmt "100" give "1600.0", sent as bid_amount. Both strings must
		// already hold numbers, which RemoteDataTask or a live event supplies. The sum is stored
		// before the request, so it stays in placebidAmt whatever the server answers, until a live
		// event or reload replaces it.
		quickBid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isQuickBid = true;
				placebidAmt = "" + (Float.parseFloat(placebidAmt) + Float.parseFloat(quickBidAmt));
				new CreateBidTask().execute();
			}
		});

		placeBidTV = (TextView) findViewById(R.id.placeBidTV);
		placeBidTV.setTypeface(tf);

		placeBid = (TextView) findViewById(R.id.placeBid);
		placeBid.setTypeface(tf);

		// Place bid: asks for an amount in a dialog, which becomes placebidAmt and is sent as is
		// by CreateBidTask.
		placeBid.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Enter bid amount");

				final EditText input     = new EditText(context);
				input.setBackground(getResources().getDrawable(R.drawable.simple_edittext));
			    // A raw input type only selects the numeric keyboard; unlike setInputType it
			    // installs no key listener, so the text is not filtered.
			    input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
				input.setFocusable(true);
				

				alert.setView(input);

				alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						// Cleared so CreateBidTask shows only the server's own message for a typed
						// bid, not the quick-bid confirmation.
						isQuickBid = false;
						placebidAmt = input.getEditableText().toString();
						// A blank amount sends nothing; the toast explains and the dialog closes.
						if(!placebidAmt.isEmpty()) {
							new CreateBidTask().execute();
						}
						else {
							Toast.makeText(getApplicationContext(),"Bid Amount can't be blank", Toast.LENGTH_LONG).show();
							dialog.cancel();
						}
					}
				});

				alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});

		autoBidTV = (TextView) findViewById(R.id.autoBidTV);
		autoBidTV.setTypeface(tf);

		autoBid = (TextView) findViewById(R.id.autoBid);
		autoBid.setTypeface(tf);

		// Auto bid: asks for an amount that becomes autobidAmt; AutoBidTask also raises
		// placebidAmt by one quick-bid step before sending.
		autoBid.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Auto Bid");

				final EditText input     = new EditText(context);
				input.setBackground(getResources().getDrawable(R.drawable.simple_edittext));
			    input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
				input.setFocusable(true);
				

				alert.setView(input);

				alert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isQuickBid = false;
						autobidAmt = input.getEditableText().toString();
						// As with Place Bid, blank input starts no request.
						if(!autobidAmt.isEmpty()) {
							new AutoBidTask().execute();
						}
						else {
							Toast.makeText(getApplicationContext(),"Auto Bid can't be blank", Toast.LENGTH_LONG).show();
							dialog.cancel();
						}
					}
				});

				alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});

		carProof = (ImageView) findViewById(R.id.carProof);
		// Opens the CarProof screen with carProofUrl, which may still be null if the reply had no
		// link.
		carProof.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VihicleDetailActivity.this,
						CarProof.class);
				intent.putExtra("carProofUrl", carProofUrl);
				startActivity(intent);
			}
		});

		carMsg = (TextView) findViewById(R.id.carMsg);
		carMsg.setTypeface(tf);

		damagePicture = (TextView) findViewById(R.id.damagePicture);
		damagePicture.setTypeface(tf);

		// Accordion Code
		header1 = (TextView) findViewById(R.id.header1);
		header1.setTypeface(tf);

		yearT = (TextView) findViewById(R.id.yearT);
		yearT.setTypeface(tf);

		makeT = (TextView) findViewById(R.id.makeT);
		makeT.setTypeface(tf);

		modelT = (TextView) findViewById(R.id.modelT);
		modelT.setTypeface(tf);

		vinT = (TextView) findViewById(R.id.vinT);
		vinT.setTypeface(tf);

		bodytypeT = (TextView) findViewById(R.id.bodytypeT);
		bodytypeT.setTypeface(tf);

		enginetypeT = (TextView) findViewById(R.id.enginetypeT);
		enginetypeT.setTypeface(tf);
		
		fueltypeT = (TextView) findViewById(R.id.fueltypeT);
		fueltypeT.setTypeface(tf);
		
		milageT = (TextView) findViewById(R.id.milageT);
		milageT.setTypeface(tf);
		
		exteriorcolorTV = (TextView) findViewById(R.id.exteriorcolorTV);
		exteriorcolorTV.setTypeface(tf);
		
		interiorcolorTV = (TextView) findViewById(R.id.interiorcolorTV);
		interiorcolorTV.setTypeface(tf);
		
		tireCondition = (TextView) findViewById(R.id.tireCondition);
		tireCondition.setTypeface(tf);
		
		cyllindersTV = (TextView) findViewById(R.id.cyllindersTV);
		cyllindersTV.setTypeface(tf);

		yesBtn = (Button) findViewById(R.id.yesBtn);
		noBtn = (Button) findViewById(R.id.noBtn);
		
		claimBtn = (Button) findViewById(R.id.claimBtn);
		verifyBtn = (Button) findViewById(R.id.verifyBtn);

		mySwitch = (Switch) findViewById(R.id.mySwitch);
		mySwitch1 = (Switch) findViewById(R.id.mySwitch1);
		mySwitch2 = (Switch) findViewById(R.id.mySwitch2);
		mySwitch3 = (Switch) findViewById(R.id.mySwitch3);
		mySwitch4 = (Switch) findViewById(R.id.mySwitch4);
		mySwitch5 = (Switch) findViewById(R.id.mySwitch5);
		mySwitch6 = (Switch) findViewById(R.id.mySwitch6);
		mySwitch7 = (Switch) findViewById(R.id.mySwitch7);
		mySwitch8 = (Switch) findViewById(R.id.mySwitch8);
		
		accident1 = (Button) findViewById(R.id.accident1);
		accident2 = (Button) findViewById(R.id.accident2);
		accident3 = (Button) findViewById(R.id.accident3);
		accident4 = (Button) findViewById(R.id.accident4);
		
		engineRepairYes = (Button) findViewById(R.id.engineRepairYes);
		engineRepairNo = (Button) findViewById(R.id.engineRepairNo);
		
		lienYes = (Button) findViewById(R.id.lienYes);
		lienNo = (Button) findViewById(R.id.lienNo);
		
		windshield1 = (Button) findViewById(R.id.windshield1);
		windshield2 = (Button) findViewById(R.id.windshield2);
		windshield3 = (Button) findViewById(R.id.windshield3);
		
		// Each of the four accordion headers works the same way: a GONE section is shown with the
		// minus icon, and any other state hides it and shows the plus icon; the first state comes
		// from the layout.
		section1 = findViewById(R.id.section1);
		header1Image = (ImageView) findViewById(R.id.header1Image);
		// This local View hides the header1 field but finds the same view by id.
		View header1 = findViewById(R.id.header1);
		header1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (section1.getVisibility() == View.GONE) {
					section1.setVisibility(View.VISIBLE);
					header1Image.setImageResource(R.drawable.minusss);
				} else {
					section1.setVisibility(View.GONE);
					header1Image.setImageResource(R.drawable.plusss);
				}
			}
		});

		header2 = (TextView) findViewById(R.id.header2);
		header2.setTypeface(tf);
		section2 = findViewById(R.id.section2);
		header2Image = (ImageView) findViewById(R.id.header2Image);
		View header2 = findViewById(R.id.header2);
		header2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (section2.getVisibility() == View.GONE) {
					section2.setVisibility(View.VISIBLE);
					header2Image.setImageResource(R.drawable.minusss);
				} else {
					section2.setVisibility(View.GONE);
					header2Image.setImageResource(R.drawable.plusss);
				}
			}
		});

		header3 = (TextView) findViewById(R.id.header3);
		header3.setTypeface(tf);
		section3 = findViewById(R.id.section3);
		header3Image = (ImageView) findViewById(R.id.header3Image);
		View header3 = findViewById(R.id.header3);
		header3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (section3.getVisibility() == View.GONE) {
					section3.setVisibility(View.VISIBLE);
					header3Image.setImageResource(R.drawable.minusss);
				} else {
					section3.setVisibility(View.GONE);
					header3Image.setImageResource(R.drawable.plusss);
				}
			}
		});

		header4 = (TextView) findViewById(R.id.header4);
		header4.setTypeface(tf);
		section4 = findViewById(R.id.section4);
		header4Image = (ImageView) findViewById(R.id.header4Image);
		View header4 = findViewById(R.id.header4);
		header4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (section4.getVisibility() == View.GONE) {
					section4.setVisibility(View.VISIBLE);
					header4Image.setImageResource(R.drawable.minusss);
				} else {
					section4.setVisibility(View.GONE);
					header4Image.setImageResource(R.drawable.plusss);
				}
			}
		});
// FOOTER CODE START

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
		// The profile tab starts highlighted, with its icon and black label, when this screen
		// opens.
		profile.setBackgroundResource(R.drawable.me);

		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);
		profileText.setTextColor(Color.parseColor("#000000"));

        my_listing = (ImageView) findViewById(R.id.my_listing);
		my_listingText = (TextView) findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);


		// Each footer tab sets its own icon and black label, dims the other four to the light
		// icons and #888888, then starts its screen; this activity stays on the back stack.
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

				Intent intent = new Intent(VihicleDetailActivity.this,VinScanActivity.class);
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

				Intent intent = new Intent(VihicleDetailActivity.this,MyBidActivity.class);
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
				
				Intent intent = new Intent(VihicleDetailActivity.this,AllActivity.class);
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

				Intent intent = new Intent(VihicleDetailActivity.this, ProfileActivity.class);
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

				Intent intent = new Intent(VihicleDetailActivity.this, MyListing.class);
				startActivity(intent);
			}
		});

		
		// With activityName "active" the back icon starts AllActivity; otherwise it simply
		// finishes this screen.
		backPage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(activityName.equalsIgnoreCase("active")) {
					Intent intent = new Intent(VihicleDetailActivity.this, AllActivity.class);
					startActivity(intent);
				}
				else {
					finish();
				}
			}
		});
		
		// The live-bid service's host and port are settings (strings pusher_host, pusher_port).
		PusherOptions options = new PusherOptions().setHost(getString(R.string.pusher_host))
				.setWsPort(Integer.parseInt(getString(R.string.pusher_port))).setEncrypted(false);
		// The client is built with the app key and the options above; connect opens the socket,
		// and subscribe plus bind register this screen for the detail events of the shared auction
		// channel.
		pusher = new Pusher("YOUR_PUSHER_APP_KEY", options);
		pusher.connect();
	    Channel channel = pusher.subscribe("auction_wheelslot");
	    // The client calls the listener off the main thread, so all view updates are posted
	    // through runOnUiThread.
	    channel.bind("buy_detail_event", new SubscriptionEventListener() {
	      @Override		      
	      public void onEvent(String channelName, String eventName, final String data) {
	        System.out.println("Pusher Trigered" + data);
	        
	        runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// A payload that is not valid JSON throws JSONException here and is only
						// logged.
						pusherData = new JSONObject(data);
						
						// Events of other auctions on the shared channel, and events with a blank
						// or "0" bid_amount, are ignored. Otherwise the amount becomes the new
						// placebidAmt, so the next quick bid adds to the live price rather than
						// the price loaded at start.
						if (pusherData.optString("auction_id", auctionId).equals(auctionId) && pusherData.getString("bid_amount").isEmpty() == false && !pusherData.getString("bid_amount").equalsIgnoreCase("0")) {
							bidMoney.setText("$ "+pusherData.getString("bid_amount"));
							placebidAmt = pusherData.getString("bid_amount");
							bidnoDetail.setText(pusherData.getString("bid_count"));
							// Because placebidAmt was just set to the same amount, both amount
							// comparisons hold, so the colour follows last_bidder_id: this dealer
							// gets auction_shape_button and anyone else the red shape.
							if (pusherData.getString("bid_amount").isEmpty() == false && pusherData.getString("last_bidder_id").equalsIgnoreCase(globalVariable.getDealer_id()) && Float.parseFloat(placebidAmt) >= Float.parseFloat(pusherData.getString("bid_amount"))) {
								bidnoDetail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.auction_shape_button));
							} else if (pusherData.getString("bid_amount").isEmpty() == false && Float.parseFloat(placebidAmt) <= Float.parseFloat(pusherData.getString("bid_amount"))) {
								bidnoDetail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.auction_shape_button_red));
							} else {
								bidnoDetail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.auction_shape_button_grey));
							}
							// The dealer who made the last bid has the controls turned off so they
							// cannot bid against themselves; any other last bidder turns them back
							// on. Example: last_bidder_id "42" with dealer id "42" disables them.
							if(pusherData.getString("last_bidder_id") != "null") {
								if(Integer.parseInt(pusherData.getString("last_bidder_id")) == Integer.parseInt(globalVariable.getDealer_id())) {
									disableLayout(false);
								} else {
									disableLayout(true);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				}
			}); 
	      }
	    });
	    
	}

	@Override
	protected void onDestroy() {
		// Disconnecting stops live events from updating this destroyed activity's views, and
		// cancelling the timer stops ticks writing to bidTimerDetail; the timer is null if
		// RemoteDataTask never got as far as creating it.
		pusher.disconnect();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Passing false disables every direct child of layout1 and layout2 and greys it with #a6a6a6.
	 * Passing true enables them, with #dddddd behind layout1's children and the border drawable
	 * behind layout2's. Nested views are left to their parents' enabled state.
	 */
	public void disableLayout(boolean setEnabled) {
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout1);
		for (int i = 0; i < layout1.getChildCount(); i++) {
			View view = layout1.getChildAt(i);
			if(!setEnabled) {
				view.setEnabled(false);
				view.setBackgroundColor(Color.parseColor("#a6a6a6"));
			}
			else {
				view.setEnabled(true);
				view.setBackgroundColor(Color.parseColor("#dddddd"));
			}
		}
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.layout2);
		for (int i = 0; i < layout2.getChildCount(); i++) {
			View view = layout2.getChildAt(i);
			if(!setEnabled) {
				view.setEnabled(false);
				view.setBackgroundColor(Color.parseColor("#a6a6a6"));
			}
			else {
				view.setEnabled(true);
				view.setBackgroundResource(R.drawable.border);
			}
		}
	}

	// Deletes the auction
	private class DeleteTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(VihicleDetailActivity.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Context context = getApplicationContext();
			String url = context.getString(R.string.live_url);
			// The endpoint name is appended directly to the live_url string resource; the other
			// tasks build their URLs the same way.
			url += "deleteAuction";

			myListingWSClient = new MyListingWSClient(url);
			myListingWSClient.AddHeader("Content-type",
					"application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
			myListingWSClient.AddParam("auction_id", auctionId);

			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				// The reply goes into responseFavorite, the field FavoriteTask also uses.
				responseFavorite = myListingWSClient.getResponse();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				JSONObject jsonObject = new JSONObject(responseFavorite);
				// Success means a non-empty mesg with error "0": the delete area is hidden and the
				// message is shown. Any other reply shows nothing, and a missing key throws so the
				// toast appears instead.
				if (!jsonObject.getString("mesg").isEmpty() && jsonObject.getString("error").equalsIgnoreCase("0")) {
					
					deleteImg.setVisibility(View.GONE);
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					
					alert.setMessage(jsonObject.getString("mesg"));
					
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something is wrong", Toast.LENGTH_SHORT).show();
			}
			// Dismissed after the try block so the dialog closes on both success and failure.
			mProgressDialog.dismiss();
		}
	}
	
	// Adds the auction to or removes it from the favourites
	private class FavoriteTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(VihicleDetailActivity.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Context context = getApplicationContext();
			String url = context.getString(R.string.live_url);
			url += "addFavourites";
			
			// A current favourite ("Y") calls removeFavourites; any other value calls
			// addFavourites.
			if (isFavourite.equalsIgnoreCase("Y")) {
				url = context.getString(R.string.live_url);
				url += "removeFavourites";
			}

			myListingWSClient = new MyListingWSClient(url);
			myListingWSClient.AddHeader("Content-type",
					"application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
			myListingWSClient.AddParam("auction_id", auctionId);

			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				responseFavorite = myListingWSClient.getResponse();
			} catch (Exception exception) {
				exception.printStackTrace();
				// A null reply makes the parse in onPostExecute fail, giving the "Something is
				// wrong" toast.
				responseFavorite = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				JSONObject jsonObject = new JSONObject(responseFavorite);

				// Only flag "1" flips the state. Example: isFavourite "Y" with flag "1" shows the
				// outline favorite icon and stores "N"; the next tap then calls addFavourites.
				if (!jsonObject.getString("flag").isEmpty() && jsonObject.getString("flag").equalsIgnoreCase("1")
						) {

					if (isFavourite.equalsIgnoreCase("Y")) {
						favoriteImg.setImageResource(R.drawable.favorite);
						isFavourite = "N";
					} else {
						favoriteImg.setImageResource(R.drawable.favorite_black);
						isFavourite = "Y";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something is wrong", Toast.LENGTH_SHORT).show();
			}
			mProgressDialog.dismiss();
		}
	}

	// Places a bid on the auction
	private class CreateBidTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(VihicleDetailActivity.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Context context = getApplicationContext();
			String url = context.getString(R.string.live_url);
			url += "createBid";

			myListingWSClient = new MyListingWSClient(url);
			myListingWSClient.AddHeader("Content-type",
					"application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
			// Sends placebidAmt exactly as held, whether typed in the dialog or summed by a quick
			// bid, for a used car.
			myListingWSClient.AddParam("bid_amount", placebidAmt);
			myListingWSClient.AddParam("car_type", "used");
			myListingWSClient.AddParam("auction_id", auctionId);
			myListingWSClient.AddParam("vehicle_id", vehicleId);

			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				responseCreateBid = myListingWSClient.getResponse();
			} catch (Exception exception) {
				exception.printStackTrace();
				responseCreateBid = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				JSONObject jsonObject = new JSONObject(responseCreateBid);

				// Any success_message other than "true" is treated as text from the server and
				// shown to the user, for instance why a bid was refused.
				if (!jsonObject.getString("success_message").isEmpty() && !jsonObject.getString("success_message").equalsIgnoreCase("true")
						) {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					
					alert.setMessage(jsonObject.getString("success_message"));
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
				
				// A "true" reply is confirmed only for quick bids, quoting the summed amount, e.g.
				// "You have successfully placed $1600.0 amount."; a typed bid that succeeds shows
				// no dialog.
				if (isQuickBid && jsonObject.getString("success_message").equalsIgnoreCase("true")) {
					
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setMessage("You have successfully placed $"+placebidAmt+" amount.");
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something is wrong", Toast.LENGTH_SHORT).show();
			}
			mProgressDialog.dismiss();
		}
	}
	
	// Starts auto bidding on the auction
	private class AutoBidTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(VihicleDetailActivity.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Context context = getApplicationContext();
			String url = context.getString(R.string.live_url);
			url += "createAutoBid";
			// The price is raised by one quick-bid step before sending. Example: placebidAmt
			// "1500" and quickBidAmt "100" give "1600.0" as bid_amount, with the typed amount as
			// auto_bid_amount. Both must hold numbers, or the throw leaves responseAutoBid unset
			// for this request.
			placebidAmt = ""+(Float.parseFloat(placebidAmt) + Float.parseFloat(quickBidAmt));

			myListingWSClient = new MyListingWSClient(url);
			myListingWSClient.AddHeader("Content-type",
					"application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
			myListingWSClient.AddParam("bid_amount", placebidAmt);
			myListingWSClient.AddParam("auction_id", auctionId);
			myListingWSClient.AddParam("auto_bid_amount", autobidAmt);

			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				responseAutoBid = myListingWSClient.getResponse();
			} catch (Exception exception) {
				exception.printStackTrace();
				responseAutoBid = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				JSONObject jsonObject = new JSONObject(responseAutoBid);

				// "false" shows the server's error_message and "true" shows the started message;
				// any other value, or a missing key, shows neither unless getString throws and the
				// toast appears.
				if (!jsonObject.getString("success").isEmpty() && jsonObject.getString("success").equalsIgnoreCase("false")
						) {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setMessage(jsonObject.getString("error_message"));
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
				if (jsonObject.getString("success").equalsIgnoreCase("true")) {
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setMessage("Autobidding started successfully.");
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something is wrong", Toast.LENGTH_SHORT).show();
			}
			mProgressDialog.dismiss();
		}
	}


	// RemoteDataTask AsyncTask
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(VihicleDetailActivity.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Retrieve JSON Objects from the given URL address
			Context context = getApplicationContext();
			String url = context.getString(R.string.live_url);
			url += "vehicleDetailSummary";

			myListingWSClient = new MyListingWSClient(url);
			myListingWSClient.AddHeader("Content-type",
					"application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY", globalVariable.getAuth_key());
			myListingWSClient.AddParam("dealer_country",
					globalVariable.getDealer_country());
			myListingWSClient.AddParam("car_type", "used");
			// This endpoint takes the auction id under the name "auction", not "auction_id" as the
			// other requests do.
			myListingWSClient.AddParam("auction", auctionId);
			myListingWSClient.AddParam("vehicle_id", vehicleId);

			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				response = myListingWSClient.getResponse();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				JSONObject jsonObject = new JSONObject(response);

				// inventory_data is read as a string and parsed again, and carproofPkgNew is
				// nested inside it; getString returns an object value's JSON text, so this works
				// whether the server sends an object or an encoded string.
				JSONObject inventoryData = new JSONObject(
						jsonObject.getString("inventory_data"));
				JSONObject carproofPkgNew = new JSONObject(
						inventoryData.getString("carproofPkgNew"));
				JSONArray additionalOptions = jsonObject
						.getJSONArray("additional_options");

				// Countdown time

				String expirTime = "0:0";
				if (jsonObject.has("countdown")) {
					expirTime = jsonObject.getString("countdown");
				}
				String[] mintSec = expirTime.split(":");

				// Example: "12:30" gives 12 × 60000 + 30 × 1000 = 750000 ms. Text without a colon
				// throws an index error and the whole load falls into the catch block.
				long countDownExpire = Integer.parseInt(mintSec[0]) * 60 * 1000 + Integer.parseInt(mintSec[1]) * 1000;

				JSONArray standardFeatures = jsonObject.getJSONArray("standard_features");

				// Ticks once a second; onTick shows minutes modulo 60 and seconds as two digits
				// each, so 750000 ms shows "12:30" and any whole hours are dropped. onFinish shows
				// "0:0" and turns the bid controls off.
				countDownTimer = new CountDownTimer(countDownExpire, 1000) {

					public void onTick(long millisUntilFinished) {
						int seconds = (int) (millisUntilFinished / 1000) % 60;
						int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
						bidTimerDetail.setText(String.format("%02d", minutes)+ ":" + String.format("%02d", seconds));
					}

					public void onFinish() {
						bidTimerDetail.setText("0:0");
						disableLayout(false);
					}
				}.start();
				// Delete Buttton
				if (jsonObject.has("seller_id") && jsonObject.has("auction_status")) {
					if(jsonObject.getString("seller_id").equalsIgnoreCase(globalVariable.getDealer_id()) && jsonObject.getString("auction_status").equalsIgnoreCase("O")) {
						deleteImg.setVisibility(View.VISIBLE);
					}
				}
				// A seller cannot bid on their own auction, so a matching seller_id turns the bid
				// controls off.
				if (jsonObject.getString("seller_id") != "null") {
					if(Integer.parseInt(globalVariable.getDealer_id()) == Integer.parseInt(jsonObject.getString("seller_id"))) {
						disableLayout(false);
					}
				}
				// Likewise the current high bidder has the controls turned off until someone
				// outbids them, which a live event reports.
				if (jsonObject.has("bidder_id")) {
					if(jsonObject.getString("bidder_id") != "null") {
						if(Integer.parseInt(jsonObject.getString("bidder_id")) == Integer.parseInt(globalVariable.getDealer_id())) {
							disableLayout(false);
						}
					}
				}
				carNameTV.setText(jsonObject.getString("vehicle_year") + " "
						+ jsonObject.getString("vehicle_make") + " "
						+ jsonObject.getString("vehicle_model"));
				carName.setText(jsonObject.getString("dealership_name"));
				carOwner.setText(jsonObject.getString("dealer_city"));

				bidDistanceDetail.setText(jsonObject.getString("distance")+ " away");

				// Only "Y" changes the icon here; any other value keeps the layout's default
				// favourite icon.
				isFavourite = jsonObject.getString("is_favourite");
				if (isFavourite.equalsIgnoreCase("Y")) {
					favoriteImg.setImageResource(R.drawable.favorite_black);
				}

				bidnoDetail.setText(jsonObject.getString("bid_count"));

				quickBid.setText("+ $" + jsonObject.getString("quickBidAmt"));
				// When both amounts are present, a bid of this dealer at or above the current
				// amount gets auction_shape_button and a lower one the red shape. Example: my_bid
				// "1500" against current_bid_amount "1600" shows red.
				if (jsonObject.getString("my_bid").isEmpty() == false && jsonObject.getString("current_bid_amount").isEmpty() == false) {
					if (jsonObject.getString("my_bid") != "null" && jsonObject.getString("current_bid_amount") != "null") {
						if (jsonObject.getString("my_bid").isEmpty() == false && Float.parseFloat(jsonObject.getString("my_bid")) >= Float.parseFloat(jsonObject.getString("current_bid_amount"))) {
							bidnoDetail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.auction_shape_button));
						} else if (jsonObject.getString("my_bid").isEmpty() == false && Float.parseFloat(jsonObject.getString("my_bid")) <= Float.parseFloat(jsonObject.getString("current_bid_amount"))) {
							bidnoDetail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.auction_shape_button_red));
						} else {
							bidnoDetail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.auction_shape_button_grey));
						}
					}
				}
				// A dealer with no bid while a current amount exists is also shown red.
				if (jsonObject.getString("my_bid") == "null" && jsonObject.getString("current_bid_amount").isEmpty() == false) {
					bidnoDetail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.auction_shape_button_red));
				}
				
				// Must hold a number, since quick bid and AutoBidTask add it to placebidAmt.
				quickBidAmt = jsonObject.getString("quickBidAmt");

				String vehiclePrice = "";
				if(jsonObject.has("vehicle_price")) {
					vehiclePrice = jsonObject.getString("vehicle_price");
				}
				
				// A present, non-empty price becomes both the displayed amount and the starting
				// placebidAmt; otherwise both start from "0".
				if (vehiclePrice != "null" && !vehiclePrice.isEmpty()) {
					bidMoney.setText("$"+jsonObject.getString("vehicle_price"));
					placebidAmt = jsonObject.getString("vehicle_price");
				}
				else {
					bidMoney.setText("$"+"0");
					placebidAmt = "0";
				}

				distance.setText(jsonObject.getString("vehicle_mileage")
						+ " KMS");
				grey.setText("Ext: " + inventoryData.getString("exterior_color"));
				ints.setText("Int: " + inventoryData.getString("interior_color"));
				vin.setText("Vin: " + inventoryData.getString("vin"));
				yearT.setText(jsonObject.getString("vehicle_year"));
				makeT.setText(jsonObject.getString("vehicle_make"));
				modelT.setText(jsonObject.getString("vehicle_model"));
				vinT.setText(inventoryData.getString("vin"));
				bodytypeT.setText(inventoryData.getString("bodyType"));
				enginetypeT.setText(inventoryData.getString("engine_type"));
				fueltypeT.setText(inventoryData.getString("engine_fuel_type"));
				milageT.setText(jsonObject.getString("vehicle_mileage")+" KMS");
				carMsg.setText(inventoryData.getString("option_description"));
				if ((jsonObject.has("car_proof_link"))
						&& (!jsonObject.getString("car_proof_link").isEmpty())) {
					carProofUrl = jsonObject.getString("car_proof_link");
				}
				
				exteriorcolorTV.setText(inventoryData.getString("exterior_color"));
				interiorcolorTV.setText(inventoryData.getString("interior_color"));
				cyllindersTV.setText(inventoryData.getString("cylinders"));
				
				// "auto", "manual" and "semi-auto" set the letter A, M or S and highlight the
				// matching button in yellow; any other value leaves all three as the layout has
				// them.
				transIcon = (TextView) findViewById(R.id.transIcon);
				if (!inventoryData.getString("transmission").isEmpty()) {
					if (inventoryData.getString("transmission").equalsIgnoreCase("auto")) {
						transIcon.setText("A");
						aBtn = (Button) findViewById(R.id.aBtn);
						aBtn.setBackgroundColor(Color.parseColor("#f7c80c"));
					} else if (inventoryData.getString("transmission").equalsIgnoreCase("manual")) {
						transIcon.setText("M");
						mBtn = (Button) findViewById(R.id.mBtn);
						mBtn.setBackgroundColor(Color.parseColor("#f7c80c"));
					} else if (inventoryData.getString("transmission").equalsIgnoreCase("semi-auto")) {
						transIcon.setText("S");
						saBtn = (Button) findViewById(R.id.saBtn);
						saBtn.setBackgroundColor(Color.parseColor("#f7c80c"));
					}
				}
				// A blank capacity becomes "0", which matches none of the values below, so no seat
				// button is highlighted.
				String passangerCapacity = inventoryData.getString("passanger_capacity").trim();
				if (passangerCapacity.isEmpty()) {
					passangerCapacity = "0";
				}
				if (!passangerCapacity.isEmpty()) {
					if ((passangerCapacity.equalsIgnoreCase("2"))) {
						twoBtn = (Button) findViewById(R.id.twoBtn);
						twoBtn.setBackgroundColor(Color.parseColor("#f7c80c"));
					} else if ((passangerCapacity.equalsIgnoreCase("5"))) {
						fiveBtn = (Button) findViewById(R.id.fiveBtn);
						fiveBtn.setBackgroundColor(Color.parseColor("#f7c80c"));
					} else if ((passangerCapacity.equalsIgnoreCase("6"))) {
						sixBtn = (Button) findViewById(R.id.sixBtn);
						sixBtn.setBackgroundColor(Color.parseColor("#f7c80c"));
					} else if ((passangerCapacity.equalsIgnoreCase("7"))) {
						sevenBtn = (Button) findViewById(R.id.sevenBtn);
						sevenBtn.setBackgroundColor(Color.parseColor("#f7c80c"));
					} else if ((passangerCapacity.equalsIgnoreCase("8"))) {
						eightBtn = (Button) findViewById(R.id.eightBtn);
						eightBtn.setBackgroundColor(Color.parseColor("#f7c80c"));
					} else if ((passangerCapacity.isEmpty())) {
						fiveBtn = (Button) findViewById(R.id.fiveBtn);
						fiveBtn.setBackgroundColor(Color.parseColor("#f7c80c"));
					}
				}
				// The flag image is loaded only for a non-empty value that is not the text "null".
				if (!jsonObject.getString("flag_country").isEmpty() && jsonObject.getString("flag_country") != "null") {
					countryFlag = (ImageView) findViewById(R.id.countryFlag);
					imageLoader = new ImageLoader(context);
					imageLoader.DisplayImage(jsonObject.getString("flag_country"),
							countryFlag);
				}
								
				// "no" swaps the styling so No gets the selected look (black with orange text) and
				// Yes the plain grey one.
				if (inventoryData.getString("vehicle_history").equalsIgnoreCase("no")) {
					yesBtn.setBackgroundColor(Color.parseColor("#dcdcdc"));
					yesBtn.setTextColor(Color.parseColor("#000000"));
					noBtn.setBackgroundColor(Color.parseColor("#000000"));
					noBtn.setTextColor(Color.parseColor("#ffa500"));
				}
				
				// The claim and verified labels come from carproofPkgNew, and a "verified" package
				// moves the selected styling to the verify button.
				claimBtn.setText(carproofPkgNew.getString("claims"));
				verifyBtn.setText(carproofPkgNew.getString("verified"));
				if (inventoryData.getString("carproof_package").equalsIgnoreCase("verified")) {
					claimBtn.setBackgroundColor(Color.parseColor("#dcdcdc"));
					claimBtn.setTextColor(Color.parseColor("#000000"));
					verifyBtn.setBackgroundColor(Color.parseColor("#000000"));
					verifyBtn.setTextColor(Color.parseColor("#ffa500"));	
				}
				// The JSON arrays are copied into string arrays for the list adapters; an empty
				// array gives an empty list.
				String[] additionalArr = new String[additionalOptions.length()];
				for (int i = 0; i < additionalOptions.length(); i++) {
					additionalArr[i] = additionalOptions.getString(i);
				}
				ArrayAdapter adapter = new ArrayAdapter(context,R.layout.additional_options,additionalArr);
			    ListView additionalOptView = (ListView) findViewById(R.id.additionalOptions);
			    additionalOptView.setAdapter(adapter);
			    // Called after the adapter is set, so the helper sees the filled list.
			    HelperListView.getListViewSize(additionalOptView);
				
			    String[] standardFeatureArr = new String[standardFeatures.length()];
				for (int i = 0; i < standardFeatures.length(); i++) {
					standardFeatureArr[i] = standardFeatures.getString(i);
				}
				ArrayAdapter adapterSt = new ArrayAdapter(context,R.layout.additional_options,standardFeatureArr);
			    ListView standardFeatureView = (ListView) findViewById(R.id.standardFeatures);
			    standardFeatureView.setAdapter(adapterSt);
			    HelperListView.getListViewSize(standardFeatureView);
			    
			    JSONObject disclosureVehicleHistory = new JSONObject();
			    JSONObject disclosureVehicleCondition = new JSONObject();
			    JSONObject disclosureVehicleDeclaration = new JSONObject();
			    JSONObject disclosureAuctionSetting = new JSONObject();
			    
			    // When disclosure_data is the text "null" the four sections stay empty objects,
			    // every has() check below fails, and each option keeps its default.
			    if(jsonObject.getString("disclosure_data") != "null") {
			    	
			    	disclosureVehicleHistory = new JSONObject(new JSONObject(jsonObject.getString("disclosure_data")).getString("disclosure_vehicle_history"));
				    disclosureVehicleCondition = new JSONObject(new JSONObject(jsonObject.getString("disclosure_data")).getString("disclosure_vehicle_condition"));
				    disclosureVehicleDeclaration = new JSONObject(new JSONObject(jsonObject.getString("disclosure_data")).getString("disclosure_vehicle_declaration"));
				    disclosureAuctionSetting = new JSONObject(new JSONObject(jsonObject.getString("disclosure_data")).getString("disclosure_auction_setting"));
			    
			    }
			    
			    // The warning icon starts hidden and is shown if any of the nine history flags
			    // below is "Y", each of which also checks its own switch.
			    exclamationIcon = (TextView) findViewById(R.id.exclamationIcon);
			    exclamationIcon.setVisibility(View.GONE);
			    if(disclosureVehicleHistory.has("out_of_province_vehicle")) {
			    	if(disclosureVehicleHistory.getString("out_of_province_vehicle").equalsIgnoreCase("Y")) {
			    		mySwitch.setChecked(true);
			    		exclamationIcon.setVisibility(View.VISIBLE);
			    	}
			    }
			    if(disclosureVehicleHistory.has("daily_rental")) {
			    	if(disclosureVehicleHistory.getString("daily_rental").equalsIgnoreCase("Y")) {
			    		mySwitch1.setChecked(true);
			    		exclamationIcon.setVisibility(View.VISIBLE);
				    }
			    }
			    if(disclosureVehicleHistory.has("fire_damaged")) {
			    	if(disclosureVehicleHistory.getString("fire_damaged").equalsIgnoreCase("Y")) {
			    		mySwitch2.setChecked(true);
			    		exclamationIcon.setVisibility(View.VISIBLE);
			    	}
			    }
			    if(disclosureVehicleHistory.has("immersed_in_water")) {
			    	if(disclosureVehicleHistory.getString("immersed_in_water").equalsIgnoreCase("Y")) {
			    		mySwitch3.setChecked(true);
			    		exclamationIcon.setVisibility(View.VISIBLE);
			    	}
			    }
			    if(disclosureVehicleHistory.has("police_cruiser")) {
			    	if(disclosureVehicleHistory.getString("police_cruiser").equalsIgnoreCase("Y")) {
			    		mySwitch4.setChecked(true);
			    		exclamationIcon.setVisibility(View.VISIBLE);
			    	}
			    }
			    if(disclosureVehicleHistory.has("tax_or_limo")) {
			    	if(disclosureVehicleHistory.getString("tax_or_limo").equalsIgnoreCase("Y")) {
					    mySwitch5.setChecked(true);
					    exclamationIcon.setVisibility(View.VISIBLE);
			    	}
			    }
			    if(disclosureVehicleHistory.has("theft_recovery")) {
			    	if(disclosureVehicleHistory.getString("theft_recovery").equalsIgnoreCase("Y")) {
					    mySwitch6.setChecked(true);
					    exclamationIcon.setVisibility(View.VISIBLE);
				    }
			    }
			    if(disclosureVehicleHistory.has("airbag_missing_inoperable")) {
			    	if(disclosureVehicleHistory.getString("airbag_missing_inoperable").equalsIgnoreCase("Y")) {
					    mySwitch7.setChecked(true);
					    exclamationIcon.setVisibility(View.VISIBLE);
				    }
			    }
			    if(disclosureVehicleHistory.has("total_loss_by_insurer")) {
			    	if(disclosureVehicleHistory.getString("total_loss_by_insurer").equalsIgnoreCase("Y")) {
			    		mySwitch8.setChecked(true);
			    		exclamationIcon.setVisibility(View.VISIBLE);
			    	}
			    }
			   
			    
			    if(disclosureVehicleCondition.has("engine_needs_repair")) {
			    	if(disclosureVehicleCondition.getString("engine_needs_repair").equalsIgnoreCase("Y")) {
			    		engineRepairYes.setBackgroundColor(Color.parseColor("#000000"));
			    		engineRepairYes.setTextColor(Color.parseColor("#ffa500"));
			    		engineRepairNo.setBackgroundColor(Color.parseColor("#dcdcdc"));
			    		engineRepairNo.setTextColor(Color.parseColor("#000000"));
			    	}
			    }
			    // Defaults to "1" when absent; the chosen windshield button gets the black and
			    // orange look, the other two plain grey, and a value outside 1 to 3 changes none
			    // of them.
			    String windshieldCondition = "1";
			    if(disclosureVehicleCondition.has("windshield_condition")) {
			    	windshieldCondition = disclosureVehicleCondition.getString("windshield_condition");
			    }
			    
				if (windshieldCondition.equalsIgnoreCase("1")) {
					windshield1.setBackgroundColor(Color.parseColor("#000000"));
					windshield1.setTextColor(Color.parseColor("#ffa500"));
					windshield2.setBackgroundColor(Color.parseColor("#dcdcdc"));
					windshield2.setTextColor(Color.parseColor("#000000"));
					windshield3.setBackgroundColor(Color.parseColor("#dcdcdc"));
					windshield3.setTextColor(Color.parseColor("#000000"));
				} else if (windshieldCondition.equalsIgnoreCase("2")) {
					windshield2.setBackgroundColor(Color.parseColor("#000000"));
					windshield2.setTextColor(Color.parseColor("#ffa500"));
					windshield1.setBackgroundColor(Color.parseColor("#dcdcdc"));
					windshield1.setTextColor(Color.parseColor("#000000"));
					windshield3.setBackgroundColor(Color.parseColor("#dcdcdc"));
					windshield3.setTextColor(Color.parseColor("#000000"));
				} else if (windshieldCondition.equalsIgnoreCase("3")) {
					windshield3.setBackgroundColor(Color.parseColor("#000000"));
					windshield3.setTextColor(Color.parseColor("#ffa500"));
					windshield1.setBackgroundColor(Color.parseColor("#dcdcdc"));
					windshield1.setTextColor(Color.parseColor("#000000"));
					windshield2.setBackgroundColor(Color.parseColor("#dcdcdc"));
					windshield2.setTextColor(Color.parseColor("#000000"));
				}
				// A missing tire condition clears the text rather than leaving the layout's value.
				String tireConditionString = "";
				if(disclosureVehicleCondition.has("tire_condition_string")) {
					tireConditionString = disclosureVehicleCondition.getString("tire_condition_string");
				}
				tireCondition.setText(tireConditionString);
				
				// Defaults to "4" when absent, styled the same way as the windshield buttons; a
				// value outside 1 to 4 changes none of them.
				String accidentBrand = "4";
				if(disclosureVehicleDeclaration.has("accident_brand")) {
					accidentBrand = disclosureVehicleDeclaration.getString("accident_brand");
				}
				if (accidentBrand.equalsIgnoreCase("1")) {
					accident1.setBackgroundColor(Color.parseColor("#000000"));
					accident1.setTextColor(Color.parseColor("#ffa500"));
					accident2.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident2.setTextColor(Color.parseColor("#000000"));
					accident3.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident3.setTextColor(Color.parseColor("#000000"));
					accident4.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident4.setTextColor(Color.parseColor("#000000"));
				} else if (accidentBrand.equalsIgnoreCase("2")) {
					accident2.setBackgroundColor(Color.parseColor("#000000"));
					accident2.setTextColor(Color.parseColor("#ffa500"));
					accident1.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident1.setTextColor(Color.parseColor("#000000"));
					accident3.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident3.setTextColor(Color.parseColor("#000000"));
					accident4.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident4.setTextColor(Color.parseColor("#000000"));
				} else if (accidentBrand.equalsIgnoreCase("3")) {
					accident3.setBackgroundColor(Color.parseColor("#000000"));
					accident3.setTextColor(Color.parseColor("#ffa500"));
					accident2.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident2.setTextColor(Color.parseColor("#000000"));
					accident1.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident1.setTextColor(Color.parseColor("#000000"));
					accident4.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident4.setTextColor(Color.parseColor("#000000"));
				} else if (accidentBrand.equalsIgnoreCase("4")) {
					accident4.setBackgroundColor(Color.parseColor("#000000"));
					accident4.setTextColor(Color.parseColor("#ffa500"));
					accident2.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident2.setTextColor(Color.parseColor("#000000"));
					accident3.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident3.setTextColor(Color.parseColor("#000000"));
					accident1.setBackgroundColor(Color.parseColor("#dcdcdc"));
					accident1.setTextColor(Color.parseColor("#000000"));
				}
				String vehicleLien = "";
				if(disclosureVehicleDeclaration.has("vehicle_lien")) {
					vehicleLien = disclosureVehicleDeclaration.getString("vehicle_lien");
				}
				// Only "Y" moves the selected look to the lien Yes button; anything else leaves
				// the layout's styling.
				if (vehicleLien.equalsIgnoreCase("Y")) {
					lienYes.setBackgroundColor(Color.parseColor("#000000"));
					lienYes.setTextColor(Color.parseColor("#ffa500"));
					lienNo.setBackgroundColor(Color.parseColor("#dcdcdc"));
					lienNo.setTextColor(Color.parseColor("#000000"));
				}
				
				// Each image URL gets "?h=800" appended before it reaches the adapter and the
				// full-screen viewer.
				if (jsonObject.has("images")) {
					JSONArray imagesMainGal = jsonObject.getJSONArray("images");
					vehicleImageUrls = new String[imagesMainGal.length()];
					for (int i = 0; i < imagesMainGal.length(); i++) {
						vehicleImageUrls[i] = imagesMainGal.getJSONObject(i).getString("imageUrl")+"?h=800";
					}
					Gallery gallery = (Gallery) findViewById(R.id.gallery);
					gallery.setAdapter(new VehicleDetailSliderImageOneAdapter(VihicleDetailActivity.this, context, vehicleImageUrls));
					gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Building the listener is what opens the full-screen viewer at the
							// tapped position; the object itself is then discarded.
							new OnImageClickListener(position, vehicleImageUrls);
						}
					});
				}
				// With no damaged_pictures key the damage gallery is hidden and gallery1Text shown
				// in its place; an empty array still shows the gallery.
				if (jsonObject.has("damaged_pictures")) {
					JSONArray imagesDamegedGal = jsonObject.getJSONArray("damaged_pictures");
					damageImageUrls = new String[imagesDamegedGal.length()];
					for (int i = 0; i < imagesDamegedGal.length(); i++) {
						damageImageUrls[i] = imagesDamegedGal.getJSONObject(i).getString("imageUrl")+"?h=800";
					}
					Gallery gallery1 = (Gallery) findViewById(R.id.gallery1);
					gallery1.setAdapter(new VehicleDetailSliderImageTwoAdapter(context, damageImageUrls));
					gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							new OnImageClickListener(position,damageImageUrls);
						}
					});
				}
				else {
					Gallery gallery1 = (Gallery) findViewById(R.id.gallery1);
					gallery1.setVisibility(View.GONE);
					gallery1Text.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// Without the detail there are no amounts to bid from, so bidding stays off.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something is wrong", Toast.LENGTH_SHORT).show();
				disableLayout(false);
			}
			// Dismissed outside the try block so the dialog closes whether or not the reply
			// parsed.
			mProgressDialog.dismiss();
		}
	}

	// Opens the tapped gallery image in full screen
	class OnImageClickListener implements View.OnClickListener {

		// From which position
		int positionC = 0;

		/**
		 * Starts FullScreenViewActivity as soon as it is constructed, passing the position and the
		 * whole URL array; onClick does nothing, so the constructor is the only thing that acts.
		 */
		public OnImageClickListener(int position, String[] imageList) {
			positionC = position;

			Intent i = new Intent(VihicleDetailActivity.this, FullScreenViewActivity.class);
			// Pass the position and the image list to FullScreenViewActivity
			i.putExtra("position", positionC);
			i.putExtra("imageId", imageList);
			startActivity(i);
		}

		@Override
		public void onClick(View v) {
		}
	}

}
