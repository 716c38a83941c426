/*
 * Shows a web page in a WebView and adds a title bar and a five-icon bottom tab bar. The page URL
 * comes from the "carProofUrl" extra of the starting intent. onCreate does all the work: it loads
 * the page, applies the Open Sans Light asset font to the title and tab labels, and wires the
 * click listeners. The logo brings VihicleDetailActivity to the front. Each tab icon highlights
 * itself, dims the other four and starts its own activity. The listeners read view fields that
 * onCreate assigns before registering them, so those lookups must stay ahead of any listener
 * setup.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class CarProof extends Activity {
	/**
	 * The tab icons and the logo (backPage) are fields, not locals, because the anonymous
	 * listeners below restyle every tab on each click.
	 */
	ImageView launch, mybids, activity, profile, backPage, my_listing;
	/**
	 * These are the labels under the five tab icons. A click sets the tapped one to #000000 and
	 * the other four to #888888.
	 */
	TextView launchText, mybidsText, activityText, profileText, my_listingText;

	String fontPath = "fonts/OpenSansLight.ttf";

	Typeface tf;

	/**
	 * This stays null when the intent carries no extras, since the view is only looked up inside
	 * that branch.
	 */
	private WebView mWebview ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_proof);

		// getExtras() returns null when the intent has no extras at all. In that case no page is
		// loaded and the WebView stays blank.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String carProofUrl = extras.getString("carProofUrl");
			  mWebview  = (WebView)findViewById(R.id.webview);
			 // JavaScript is switched on before loadUrl so the page's scripts can run on the first
			 // load.
			 mWebview .getSettings().setJavaScriptEnabled(true); // enable javascript

			 mWebview .loadUrl(carProofUrl);
		}

		tf = Typeface.createFromAsset(getAssets(), fontPath);

		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.car_proof));
		title.setTypeface(tf);
		
		// All ten tab views (five icons, five labels) are fetched before any listener is
		// registered, because every listener touches all of them.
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
		
		backPage = (ImageView) findViewById(R.id.logoImage);
		// The logo brings the detail screen that opened this one back to the front. This screen is
		// not finished, so it stays on the back stack.
		backPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarProof.this,
						VihicleDetailActivity.class);
				// With REORDER_TO_FRONT, an existing VihicleDetailActivity in the task is moved up
				// instead of a second instance being created. If none exists, a new one starts.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);

			}
		});

		// Bottom Tab
		launch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The full-color drawable marks the selected tab and the others get their _light
				// variants. This screen is not finished, so the highlight is still showing when
				// the user returns here.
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
				// Unlike the logo, no intent flags are added, so each tab tap starts its target on
				// top of this screen.
				Intent intent = new Intent(CarProof.this, VinScanActivity.class);
				startActivity(intent);

			}
		});
		// This follows the same pattern as launch: the mybids icon takes the activity drawable and
		// opens MyBidActivity.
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
				Intent intent = new Intent(CarProof.this, MyBidActivity.class);
				startActivity(intent);

			}
		});
		// The activity icon takes the home drawable and opens AllActivity.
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
				Intent intent = new Intent(CarProof.this, AllActivity.class);
				startActivity(intent);

			}
		});
		// The profile icon takes the me drawable and opens ProfileActivity.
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
				Intent intent = new Intent(CarProof.this, ProfileActivity.class);
				startActivity(intent);

			}
		});
		// The my_listing icon takes the utility drawable and opens MyListing. Each listener sets
		// every icon and label explicitly, so adding a sixth tab means editing all five.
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
				Intent intent = new Intent(CarProof.this, MyListing.class);
				startActivity(intent);

			}
		});
	
	}

	
}
