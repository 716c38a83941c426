/*
 * Displays one invoice document passed in by MyInvoice. It reads a title and a document link from
 * the launching intent's extras, sets the title, and loads the link inside a WebView through an
 * online document viewer. A WebViewClient ties a progress dialog to page loading, showing it when
 * a page starts and dismissing it when one finishes, and it toasts load errors. The back icon and
 * the same five-icon bottom bar used by MyInvoice start other screens, with the profile icon
 * highlighted on entry.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MyInvoiceDetail extends Activity {
	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	ImageView back,launch,mybids,activity,profile,my_listing;
	Context context = this;
	TextView launchText,mybidsText,activityText,profileText,my_listingText;
	ProgressDialog mProgressDialog;
	/**
	 * Viewer prefix that takes the document address as its url query value. onCreate appends the
	 * link after Uri.encode, which percent-encodes characters such as ':', '/', '?' and '&', so
	 * the link's own query cannot split into the viewer's parameters; for example, a.pdf?id=7&t=2
	 * becomes a.pdf%3Fid%3D7%26t%3D2.
	 */
	String GoogleDocs = "https://docs.google.com/gview?embedded=true&url=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myinvoice_detail);
		
		String header,LinkToInvoice;
		
		Bundle bundle = new Bundle();

		// getExtras() returns null when the launching intent carries no extras, and the getString
		// calls below would then throw. MyInvoice always puts both "header" and "url".
		bundle = getIntent().getExtras();

		header = bundle.getString("header");
		LinkToInvoice = bundle.getString("url");
		
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		// The title comes from the intent, not from a string resource; MyInvoice passes "Invoice".
		title.setText(header);
		title.setTypeface(tf);
		
		// Created here, but it is shown and dismissed only by the WebViewClient callbacks below,
		// once per page load.
		mProgressDialog = new ProgressDialog(MyInvoiceDetail.this);
		// Set progressdialog message
		mProgressDialog.setMessage("Please wait...");
		mProgressDialog.setIndeterminate(false);
		
		
		
		WebView mWebView = (WebView) findViewById(R.id.showInvoice);
		
		
		// JavaScript is enabled for the loaded viewer page, and built-in zoom lets the user zoom
		// into the rendered document.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

		// Setting a client also keeps link navigation inside this WebView, because
		// shouldOverrideUrlLoading is not overridden and by default loads the page in place.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Errors are reported only as a short toast of the WebView's description;
				// dismissing the progress dialog is left to onPageFinished.
				Toast.makeText(
						MyInvoiceDetail.this.getApplicationContext(),
						description, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mProgressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressDialog.dismiss();
			}

		});

		// The invoice document is rendered through the Google Docs viewer
		mWebView.loadUrl(GoogleDocs + Uri.encode(LinkToInvoice));
		
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts MyInvoice instead of finishing, so with a standard launch mode a new
				// MyInvoice runs onCreate and fetches the invoice list from the server again.
				Intent intent = new Intent(MyInvoiceDetail.this, MyInvoice.class);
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
			// Profile starts highlighted, as in MyInvoice's bottom bar.
			profile.setBackgroundResource(R.drawable.me);

			profileText = (TextView) findViewById(R.id.profileText);
			profileText.setTypeface(tf);
			profileText.setTextColor(Color.parseColor("#000000"));
			
			my_listing = (ImageView)findViewById(R.id.my_listing);
			my_listingText = (TextView) findViewById(R.id.mylistingText);
			my_listingText.setTypeface(tf);
			
			
		    // These tab handlers work like MyInvoice's: the tapped icon gets its full drawable and
		    // a black label, the other four turn light with grey labels, and then the tab's screen
		    // starts.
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

					
			      Intent intent = new Intent(MyInvoiceDetail.this, VinScanActivity.class);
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
					
			      Intent intent = new Intent(MyInvoiceDetail.this, MyBidActivity.class);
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
			      	
			      Intent intent = new Intent(MyInvoiceDetail.this, AllActivity.class);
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
					
			      Intent intent = new Intent(MyInvoiceDetail.this, ProfileActivity.class);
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
					
			      Intent intent = new Intent(MyInvoiceDetail.this, MyListing.class);
			      startActivity(intent);
				}
			});
	}
}
