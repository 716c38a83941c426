/*
 * Shows the user's account screen: buttons that each open another screen, a logout button that
 * asks for confirmation, and a five-icon bottom bar that highlights the tapped tab before opening
 * its screen. All views are found and wired in onCreate, and the OpenSans light typeface loaded
 * there is applied to the title and tab labels. On confirmed logout the server logout request is
 * started, the app's private data folder is deleted through clearApplicationData and deleteDir,
 * the global auth key is cleared, and the login screen replaces the whole task.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.misabex.wheelslot.restservice.LogoutRESTService;

import java.io.File;

public class ProfileActivity extends Activity {
	Button btnLogout, btnProfile, btnFeadback, btnFavCars, btnTermCondition,btnDocument,btnMyinvoice,btnMyinventory;
/**
 * Path is relative to the app's assets folder; createFromAsset reads it once in onCreate and the
 * result is reused for every styled label.
 */
String fontPath = "fonts/OpenSansLight.ttf";
Typeface tf;

/**
 * The field initializer runs when the activity is constructed, so it holds this same instance; the
 * listeners that start MyListing and FavoriteCars use it the same way as ProfileActivity.this.
 */
Context context = this;
ImageView launch,mybids,activity,profile,my_listing;
TextView profileText,launchText,mybidsText,activityText,my_listingText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if the feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_activity);
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title=(TextView)findViewById(R.id.titleLabel);
		title.setText(getString(R.string.me));
		title.setTypeface(tf);
		btnProfile = (Button) findViewById(R.id.btnProfile);
		btnProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(ProfileActivity.this, ProfileSetting.class);
				startActivity(i);
			}
		});

		btnFeadback = (Button) findViewById(R.id.btnFeadback);
		btnFeadback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(ProfileActivity.this, Feadback.class);
				startActivity(i);
			}
		});

		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileActivity.this);
				// Setting Dialog Title
				alertDialog.setTitle("LogOut");
				// Setting Dialog Message
				alertDialog.setMessage("Are you sure you want to logout?");
				// Setting Positive "Yes" Button
				alertDialog.setPositiveButton("LogOut", new DialogInterface.OnClickListener() {
					// This runs only after the user taps the positive button, so cancelling the
					// dialog leaves the session and stored data untouched.
					public void onClick(DialogInterface dialog, int which) {
						// The server is told, then app data is wiped and the in-memory session ended
						// before the login screen starts, so neither that screen nor a later launch
						// sees the previous session.
						new LogoutRESTService(ProfileActivity.this, getString(R.string.live_url)).execute();
						// The whole private data directory goes, including shared preferences, so
						// anything stored about the login is gone on the next start as well.
						clearApplicationData(ProfileActivity.this);
						((GlobalClass) getApplicationContext()).setAuth_key(null);
						// Start the login screen in a fresh task and close this one
						Intent i = new Intent(ProfileActivity.this, LoginActivity.class);
						// CLEAR_TASK only takes effect together with NEW_TASK; with both, every
						// activity already in the task is removed, so Back from the login screen
						// cannot return to these screens.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						finish();
					}
				});
				// Setting Negative "NO" Button
				alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only dismisses the dialog; no other state changes.
						dialog.cancel();
					}
				});
				// Showing Alert Message
				alertDialog.show();
			}
		});
		btnDocument = (Button) findViewById(R.id.btnDocument);
		btnDocument.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(ProfileActivity.this, Document.class);
				startActivity(i);
			}
		});
		btnTermCondition = (Button) findViewById(R.id.btnTermCondition);
		btnTermCondition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(ProfileActivity.this, TermAndCondition.class);
				startActivity(i);
			}
		});
		btnMyinvoice = (Button) findViewById(R.id.btnMyinvoice);
		btnMyinvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(ProfileActivity.this, MyInvoice.class);
				startActivity(i);
			}
		});
		btnMyinventory = (Button) findViewById(R.id.btnMyinventory);
		btnMyinventory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, MyListing.class);
				// The receiving screen gets the string extra under the key "filterType", so both
				// sides must use the same key and value text.
				i.putExtra("filterType","myinventory");
				context.startActivity(i);
			}
		});
		btnFavCars = (Button) findViewById(R.id.btnFavCars);
		btnFavCars.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, FavoriteCars.class);
				i.putExtra("filterType","myinventory");
				context.startActivity(i);
			}
		});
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
		// The profile tab starts highlighted because this is the profile screen; this and the
		// black label colour below match the state the profile tab's own click handler sets.
		profile.setBackgroundResource(R.drawable.me);

		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);
		profileText.setTextColor(Color.parseColor("#000000"));
		my_listing = (ImageView) findViewById(R.id.my_listing);
		my_listingText = (TextView) findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);
		// button click
		launch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// All five tab handlers share one pattern: the tapped icon gets its full drawable
				// and its label #000000, the other four get their _light drawable and #888888, so
				// adding or renaming a tab means updating every handler.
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
				Intent i = new Intent(ProfileActivity.this, VinScanActivity.class);
				startActivity(i);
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
				Intent i = new Intent(ProfileActivity.this, MyBidActivity.class);
				startActivity(i);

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
				Intent i = new Intent(ProfileActivity.this, AllActivity.class);
				startActivity(i);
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
				// SINGLE_TOP keeps this screen from starting a second copy of itself on top of
				// the current one.
				Intent i = new Intent(ProfileActivity.this, ProfileActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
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
				// Unlike the My inventory button, this starts MyListing without any filterType
				// extra.
				Intent i = new Intent(ProfileActivity.this, MyListing.class);
				startActivity(i);
			}
		});

	}

	/**
	 * getCacheDir's parent is the app's private data directory, so each entry directly under it,
	 * the cache folder itself included, is passed to deleteDir. Nothing is returned; an entry that
	 * could not be removed is only visible by the missing log line.
	 */
	public static void clearApplicationData(Context context) {
		File cache = context.getCacheDir();
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			// Each entry is deleted on its own, so a failure on one entry does not stop the loop
			// from trying the rest.
			for (String s : children) {

					File f = new File(appDir, s);
					boolean isDeleted = deleteDir(f);

					if (isDeleted) {
						Log.i("Show History", String.format("**************** DELETED -> (%s) *******************",
								f.getAbsolutePath()));
					}

			}
		}
	}

	/**
	 * Deletes depth-first. For a folder a holding file b and folder c that holds file d, d is
	 * deleted, then c, then b, then a. The first child that fails makes it return false at once,
	 * so the remaining siblings and the parent stay. A plain file skips the loop, and an empty
	 * folder loops zero times.
	 */
	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// File.delete removes a directory only when it is empty, which is why all children are
		// removed first.
		return dir.delete();
	}
}
