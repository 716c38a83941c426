/*
 * Shows a PDF by loading its link, taken from the launching intent, inside a WebView through the
 * web viewer prefix in GoogleDocs, with the intent's header text as the screen title. A
 * WebViewClient ties a progress dialog to page loads and reports load errors as toasts. The screen
 * also carries a back button that opens Document and a five-tab footer. Each footer tab's click
 * handler highlights its own icon and caption, dims the other four, and then starts that tab's
 * screen.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class DocumentDetail extends Activity{

	ProgressDialog mProgressDialog;
	/**
	 * Asset-relative path of the font loaded into tf in onCreate, which is shared by the title and
	 * all five footer captions.
	 */
	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	TextView mybidsText,activityText,profileText,launchText,my_listingText;
	ImageView launch,mybids,activity,profile,back,my_listing;
	Context context = this;
	/**
	 * Prefix for the viewer page; the PDF link is appended unchanged as the url parameter, so the
	 * viewer fetches and renders the file.
	 */
	String GoogleDocs = "http://docs.google.com/gview?embedded=true&url=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_detail);
		Bundle extras = new Bundle();
		// The launching intent has to carry the string extras "header" (title text) and "pdf" (the
		// document link appended to GoogleDocs).
		extras = getIntent().getExtras();
		String header = extras.getString("header");
		String LinkToPDF = extras.getString("pdf");
		// Created once here and reused for every TextView on the screen rather than being loaded
		// again per view.
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(header);
		title.setTypeface(tf);

		//Fetching PDF From server
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Please wait...");
		mProgressDialog.setIndeterminate(false);

		final WebView mWebView = (WebView) findViewById(R.id.showPDF);
		// Built-in zoom controls let the user zoom the rendered document inside the view.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// With a client set, navigations stay in this WebView instead of opening a browser, and
		// each page load triggers its own onPageStarted and onPageFinished pair on the same
		// dialog.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(final WebView view, final int errorCode,final String description, final String failingUrl) {
				// Shows the WebView's error description as a short toast.
				Toast toast = Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT);
				toast.show();
			}

			@Override
			public void onPageStarted(final WebView view, final String url,final Bitmap favicon) {
				mProgressDialog.show();
			}

			@Override
			public void onPageFinished(final WebView view,final String url) {
				mProgressDialog.dismiss();
			}
		});
		// Loading starts only after the client is attached, so the first onPageStarted already
		// reaches the dialog logic.
		mWebView.loadUrl(GoogleDocs + LinkToPDF);
		
		//Fetching PDF Finish
    	
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts a new Document screen without finishing this one, so this screen stays on
				// the back stack beneath it.
				Intent i = new Intent(DocumentDetail.this,Document.class);
				startActivity(i);
			}
		});

		
		/*	Footer Starts	*/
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
		// The profile tab starts highlighted with the me drawable and a black caption; the other
		// tabs keep whatever the layout gives them.
		profile.setBackgroundResource(R.drawable.me);
		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);
		profileText.setTextColor(Color.parseColor("#000000"));
		

		my_listing = (ImageView) findViewById(R.id.my_listing);
		my_listingText = (TextView) findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);

		// All five tab handlers follow one pattern: the tapped tab gets its full drawable and a
		// #000000 caption, the other four get their _light drawables and #888888 captions, then
		// the tab's screen is started. For example, tapping mybids puts the activity drawable on
		// mybids and home_light on activity.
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
				// None of the tab handlers finish this screen, so each started screen opens on top
				// of it.
				Intent i = new Intent(DocumentDetail.this, VinScanActivity.class);
				startActivity(i);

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
				// The mybids tab opens MyBidActivity.
				Intent i = new Intent(DocumentDetail.this,MyBidActivity.class);
				startActivity(i);
				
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
				// The activity tab opens AllActivity.
				Intent i = new Intent(DocumentDetail.this,AllActivity.class);
				startActivity(i);
				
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
						// The profile tab opens ProfileActivity, even though it was already
						// highlighted when the screen opened.
						Intent i = new Intent(DocumentDetail.this,ProfileActivity.class);
						startActivity(i);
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
						// The my_listing tab opens MyListing.
						Intent i = new Intent(DocumentDetail.this,MyListing.class);
						startActivity(i);
					}
				});
	/*	Footer Ends	*/	
	}
}
