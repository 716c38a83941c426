/*
 * Shows a feedback form with a title and a comment, checks that neither is empty, and hands both
 * to FeedbackRESTService along with session values read from GlobalClass. Every listener is
 * attached in onCreate and uses view fields looked up there, so each view must be found before its
 * listener can fire. The bottom tab bar and the back arrow only restyle icons and launch other
 * activities, and this screen does not call finish() when they do. One typeface loaded from assets
 * is shared by all text views.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.misabex.wheelslot.restservice.FeedbackRESTService;

public class Feadback extends Activity{
	
	/**
	 * Hold the text read on the latest submit click and are overwritten on every click before
	 * being passed to the service.
	 */
	String strTitle,strComment;
	EditText titles,comment;
	Button submit,reset;
	ImageView back,launch,mybids,activity,profile,my_listing;
	TextView launchText,mybidsText,activityText,profileText,my_listingText;
	/**
	 * The application object, cast in onCreate; session values are read from it at click time, so
	 * changes made after onCreate are still sent.
	 */
	GlobalClass globalVariable;
	
	/**
	 * Created once from fontPath and reused for every text view, so the asset file is decoded only
	 * once per screen.
	 */
	Typeface tf;
	String fontPath = "fonts/OpenSansLight.ttf";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feadback);
		
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.feadback));
		title.setTypeface(tf);
		
		titles = (EditText) findViewById(R.id.title);
		titles.setTypeface(tf);
		
		comment = (EditText) findViewById(R.id.comment);
		comment.setTypeface(tf);

		// The cast succeeds only when the running Application is a GlobalClass; any other type
		// throws ClassCastException here.
		globalVariable = (GlobalClass) getApplicationContext();

		back = (ImageView) findViewById(R.id.back);        
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				// Starts the profile screen on top of this one rather than returning to a previous
				// screen.
				Intent intent = new Intent(Feadback.this,ProfileActivity.class);
				startActivity(intent);
			}
		});
		
		submit=(Button) findViewById(R.id.submit);
		submit.setTypeface(tf);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				try
				{	    
					// Both fields are checked before the early return, so when both are blank each
					// one shows its own error at the same time.
					boolean valid = true;
					strTitle = titles.getText().toString();        
					// The isEmpty test is the check that does the work here, and nothing trims the
					// text, so a title of "  " (two spaces) passes and is sent.
					if (strTitle == null || strTitle == "" || strTitle.isEmpty()) {
						titles.setError("Title cannot be blank");
						valid = false;
					}
					strComment = comment.getText().toString();        
					if (strComment == null || strComment == "" || strComment.isEmpty()) {
						comment.setError("Comment cannot be blank");
						valid = false;
					}
					// Leaving here keeps any invalid form from reaching the network call below.
					if (!valid) {
						return;
					}
					
					Context context = getApplicationContext();
					// The server base URL comes from the live_url string resource.
					String base_Url = ""+context.getString(R.string.live_url);
				    // Arguments are passed in a fixed order: title, comment, base URL, auth key,
				    // display name, email, phone. Any session value not yet set in GlobalClass is
				    // passed as null, and the outcome is handled inside FeedbackRESTService, which
				    // receives this activity.
				    new FeedbackRESTService(Feadback.this, strTitle, strComment, base_Url, globalVariable.getAuth_key(), globalVariable.getDisplay_name(), globalVariable.getDealer_email(), globalVariable.getDealer_primary_phone()).execute();
				}
				catch(Exception e)
				{
				 // Any exception from reading the fields or building the service is only logged,
				 // and the user sees no message.
				 e.printStackTrace();
				}
			}
		});
		reset = (Button) findViewById(R.id.reset);     
		reset.setTypeface(tf);
		
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				// Clears only the input boxes; strTitle and strComment keep their old values until
				// the next submit overwrites them.
				titles.setText("");
				comment.setText("");
			}
		});
		
		// Bottom navigation bar; the profile tab is highlighted on this screen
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
		// Here only the profile tab starts with its full icon and black label, while the other
		// tabs keep the look set by the layout.
		profile.setBackgroundResource(R.drawable.me);
		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);
		profileText.setTextColor(Color.parseColor("#000000"));
		
		my_listing = (ImageView) findViewById(R.id.my_listing);
		my_listingText = (TextView) findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);
		
		// Each tab handler follows one pattern: its own icon gets the full drawable and a #000000
		// label, the other four get their _light drawable and a #888888 label, and then the target
		// screen is started. For example, tapping launch shows add_vehicle and opens
		// VinScanActivity.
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
				
				Intent intent = new Intent(Feadback.this,VinScanActivity.class);
				startActivity(intent);
			}
		});
		// The mybids tab uses the activity drawable as its highlighted icon and opens
		// MyBidActivity.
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
				
				Intent intent = new Intent(Feadback.this,MyBidActivity.class);
				startActivity(intent);
			}
		});
		// The activity tab uses the home drawable as its highlighted icon and opens AllActivity.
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
				
				Intent intent = new Intent(Feadback.this,AllActivity.class);
				startActivity(intent);
			}
		});
		
		// Opens ProfileActivity, the same screen as the back arrow, after restoring the highlight
		// this screen already starts with.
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
				
				Intent intent = new Intent(Feadback.this,ProfileActivity.class);
				startActivity(intent);
			}
		});
		
		// The my_listing tab uses the utility drawable as its highlighted icon and opens
		// MyListing.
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
				
				Intent intent = new Intent(Feadback.this,MyListing.class);
				startActivity(intent);
			}
		});
	}
}
