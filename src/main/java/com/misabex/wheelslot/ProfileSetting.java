/*
 * Shows a dealer profile form and prefills it from the shared GlobalClass application object. When
 * the email passes a regex check, tapping the send icon passes the edited values to
 * ProfileSettingService, along with the live URL and the stored auth key. A bottom bar of five
 * icon and label pairs acts as tabs: the tapped tab is highlighted, the others are greyed, and
 * that tab's activity is started. All labels and inputs use one font, loaded from assets in
 * onCreate.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.misabex.wheelslot.restservice.ProfileSettingService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileSetting extends Activity {
	Typeface tf;
	/**
	 * Path inside the app's assets folder; onCreate loads it once into tf, and every label and
	 * input below reuses that font.
	 */
	String fontPath = "fonts/OpenSansLight.ttf";
	ImageView imgNext, back,launch,mybids,activity,profile;
	EditText name,address,phone,email,delear_omvic_no,rinno,hstno;
	/**
	 * Copies of the form fields, filled only when the send icon is tapped and then handed to the
	 * service.
	 */
	String strname,straddress,strphone,stremail,strdelear_omvic_no,strrinno,strhstno;
	TextView launchText,mybidsText,activityText,profileText,my_listingText;
	GlobalClass globalVariable;
	ImageView my_listing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_setting);

		// This cast works only if GlobalClass is the application class; its getters supply both
		// the prefilled values and the auth key.
		globalVariable = ((GlobalClass)getApplicationContext());
		
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.profile_setting));
		title.setTypeface(tf);

		imgNext = (ImageView) findViewById(R.id.vinnosend);
		// The listener reads name, email and the other inputs, which are assigned further down;
		// that is fine because clicks can only arrive after onCreate returns.
		imgNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					strname = name.getText().toString();		
					straddress = address.getText().toString();
					strphone = phone.getText().toString();	
					stremail = email.getText().toString();	
					// A bad email stops the send here: the error shows on the email field, no
					// service is created, and the later fields are not read.
					if(!isValidEmail(stremail))
					{
						email.setError("Invalid Email");
						return;
					}
					strdelear_omvic_no = delear_omvic_no.getText().toString();	
					strrinno = rinno.getText().toString();
					strhstno = hstno.getText().toString();	
					Context context = getApplicationContext();

					String Base_URL = context.getString(R.string.live_url) + "";
					System.out.println("base Url----" + Base_URL);

					// Argument order has to match the service constructor: the seven field values,
					// then the URL, then the auth key from GlobalClass.
					new ProfileSettingService(ProfileSetting.this, strname, straddress,strphone,stremail,strdelear_omvic_no,strrinno,strhstno,
							Base_URL,globalVariable.getAuth_key()).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
		name= (EditText) findViewById(R.id.name);
		name.setTypeface(tf);
		// Each of the seven inputs is prefilled from its matching GlobalClass getter, so the form
		// shows whatever the shared object holds when the screen is created.
		name.setText(globalVariable.getDisplay_name());

		address = (EditText) findViewById(R.id.address);
		address.setTypeface(tf);
		address.setText(globalVariable.getDealer_address());

		phone = (EditText) findViewById(R.id.phone);
		phone.setTypeface(tf);
		phone.setText(globalVariable.getDealer_primary_phone());

		email = (EditText) findViewById(R.id.email);
		email.setTypeface(tf);
		email.setText(globalVariable.getDealer_email());
		
		delear_omvic_no = (EditText) findViewById(R.id.delear_omvic_no);
		delear_omvic_no.setTypeface(tf);
		delear_omvic_no.setText(globalVariable.getOmvic_number());
	
		rinno = (EditText) findViewById(R.id.rinno);
		rinno.setTypeface(tf);
		rinno.setText(globalVariable.getRin_number());
		
		hstno = (EditText) findViewById(R.id.hstno);
		hstno.setTypeface(tf);
		hstno.setText(globalVariable.getHst_number());
		
		// The logo image works as a back button, but it starts ProfileActivity as a new activity
		// rather than finishing this one.
		back = (ImageView) findViewById(R.id.logoImage);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent svBack=new Intent(ProfileSetting.this,ProfileActivity.class);
				startActivity(svBack);
			}
		});
		
		
		launch= (ImageView) findViewById(R.id.launch);
		launchText = (TextView) findViewById(R.id.launchText);
		launchText.setTypeface(tf);
		mybids= (ImageView) findViewById(R.id.mybids);
		mybidsText = (TextView) findViewById(R.id.mybidsText);
		mybidsText.setTypeface(tf);
		activity= (ImageView) findViewById(R.id.activity);
		activityText = (TextView) findViewById(R.id.activityText);
		activityText.setTypeface(tf);
		profile= (ImageView) findViewById(R.id.profile);
		// The profile tab starts in the selected style, with the dark me drawable and a black
		// label; the other tabs keep the layout's default look.
		profile.setBackgroundResource(R.drawable.me);
		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);
		profileText.setTextColor(Color.parseColor("#000000"));	
		my_listing = (ImageView)findViewById(R.id.my_listing);
		my_listingText = (TextView)findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);
		
		// Every tab listener follows the same pattern: the tapped tab gets its full drawable and
		// black (#000000) text, the other four get their _light drawable and grey (#888888) text,
		// and then that tab's activity starts; adding a tab means editing all five listeners.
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
				Intent intent=new Intent(ProfileSetting.this,VinScanActivity.class);
				startActivity(intent);
				
				
			}
		});
		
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
				Intent intent=new Intent(ProfileSetting.this,MyBidActivity.class);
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
				Intent intent=new Intent(ProfileSetting.this,AllActivity.class);
				startActivity(intent);
				
				
			}
		});
		// Like the logo, tapping the profile tab opens ProfileActivity rather than staying on this
		// screen.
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
				Intent intent=new Intent(ProfileSetting.this,ProfileActivity.class);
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
					Intent intent=new Intent(ProfileSetting.this,MyListing.class);
					startActivity(intent);
					
					
					}
				});
	}
	
	private boolean isValidEmail(String email) {

		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		// The pattern is compiled again on every call, which means once per send tap.
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	/**
	 * Returns true only for a non-null string of seven or more characters; a six-character string
	 * is rejected because the test is strictly greater than 6.
	 */
	private boolean isValidPassword(String pass) {
		if (pass != null && pass.length() > 6) {
			return true;
		}
		return false;
	}

}
