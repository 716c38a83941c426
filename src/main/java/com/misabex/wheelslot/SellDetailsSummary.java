/*
 * Runs the first sell step in one of two modes, chosen by the "vehicleId" extra. Without that
 * extra, the VIN-decoded extras are shown as text and the user fills in colours, mileage and radio
 * choices. Next then hands those entries, with the extras, to
 * SellDetailOptionEquipmentRESTService. With the extra, the entries are hidden and Next opens
 * SellDetailsOptionalEquipment for that vehicle at once. Screens such as AddAuctionPhoto also call
 * setDots and setFooter, after setContentView, because both look up views in the current layout.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.misabex.wheelslot.restservice.SellDetailOptionEquipmentRESTService;

import org.json.JSONArray;

/**
 * First sell step. Opened by VinScanRESTService with the decoded car as extras, it shows the car
 * and takes the details the VIN does not give; next creates the vehicle on the server. Opened from
 * My inventory with only "vehicleId", next goes straight on to the equipment of that vehicle.
 */
public class SellDetailsSummary extends Activity {

	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	Bundle extras;
	EditText exteriorColor, interiorColor, mileage;
	RadioGroup capacity, transmission, history, carproofPackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sell_details_summary);
		// Read in onCreate and again by the Next listener, which decides the mode at tap time from
		// the same bundle.
		extras = getIntent().getExtras();

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.sell_detail));
		title.setTypeface(tf);
		// Index 0 lights the first of the five dots.
		setDots(this, 0);
		setFooter(this);

		exteriorColor = (EditText) findViewById(R.id.exteriorColor);
		interiorColor = (EditText) findViewById(R.id.interiorColor);
		mileage = (EditText) findViewById(R.id.mileage);
		capacity = (RadioGroup) findViewById(R.id.capacity);
		transmission = (RadioGroup) findViewById(R.id.transmission);
		history = (RadioGroup) findViewById(R.id.history);
		carproofPackage = (RadioGroup) findViewById(R.id.carproofPackage);

		// For a VIN-decoded car, the text joins the extras line by line and list flattens the
		// feature_options JSON string. A missing extra shows as the word null.
		if (!extras.containsKey("vehicleId")) {
			((TextView) findViewById(R.id.carDetails)).setText(extras.getString("modelYear") + " "
					+ extras.getString("bestMakeName") + " " + extras.getString("bestModelName")
					+ "\nVIN: " + extras.getString("vin") + "\nBody: " + extras.getString("bodyType")
					+ "\nEngine: " + extras.getString("engine_type") + "\nFuel: " + extras.getString("engine_fuel_type")
					+ "\nCylinders: " + extras.getString("cylinders") + "\n" + extras.getString("option_description")
					+ "\nStandard features: " + list(extras.getString("feature_options")));
			((RadioButton) findViewById(R.id.claims)).setText("Claims: " + extras.getString("claims"));
			((RadioButton) findViewById(R.id.verified)).setText("Verified: " + extras.getString("verified"));
		} else {
			// next sends none of the entries for a vehicle the server already has
			findViewById(R.id.entries).setVisibility(View.GONE);
		}

		findViewById(R.id.vinnosend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An existing vehicle goes straight to the equipment step as a used car with an
				// empty JSON array of features, and none of this screen's entries is sent.
				if (extras.containsKey("vehicleId")) {
					Intent intent = new Intent(SellDetailsSummary.this, SellDetailsOptionalEquipment.class);
					intent.putExtra("vehicle_id", extras.getString("vehicleId"));
					intent.putExtra("car_type", "used");
					intent.putExtra("feature_options", "[]");
					startActivity(intent);
					return;
				}
				// Only the verified button sends "verified"; claims, or no choice at all, sends
				// "claims".
				new SellDetailOptionEquipmentRESTService(SellDetailsSummary.this,
						extras.getString("bestMakeName"), extras.getString("bestModelName"),
						extras.getString("bodyType"), extras.getString("car_type"),
						carproofPackage.getCheckedRadioButtonId() == R.id.verified ? "verified" : "claims",
						extras.getString("engine_fuel_type"), extras.getString("engine_type"),
						extras.getString("modelYear"), extras.getString("option_description"),
						extras.getString("cylinders"), exteriorColor.getText().toString(), checked(history),
						interiorColor.getText().toString(), mileage.getText().toString(), checked(capacity),
						checked(transmission), extras.getString("vin"), extras.getString("feature_options"),
						getString(R.string.live_url)).execute();
			}
		});

		findViewById(R.id.logoImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logo returns to the VIN scan screen, reusing its instance if one is already
				// in the task.
				Intent i = new Intent(getBaseContext(), VinScanActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
	}

	/**
	 * The names in a JSON array, comma separated ("" when there are none).
	 */
	private static String list(String json) {
		// Example: ["ABS","Air bags"] gives "ABS, Air bags". Input that does not parse is logged
		// and returns what was joined before the failure.
		StringBuilder text = new StringBuilder();
		try {
			JSONArray names = new JSONArray(json);
			for (int i = 0; i < names.length(); i++) {
				text.append(i == 0 ? "" : ", ").append(names.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	/**
	 * The text of the checked button, which is the value the server keeps.
	 */
	private String checked(RadioGroup group) {
		// getCheckedRadioButtonId is -1 when nothing is checked, and then no view is found, so
		// each group passed here needs a selection.
		return ((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText().toString();
	}

	/**
	 * The sell steps' five progress dots in dotcount, the current step drawn lighter.
	 */
	static void setDots(Activity activity, int current) {
		// Each call appends to dotcount, so a screen calls it once. With current 2, the third dot
		// is #f2f2f2 and the other four are #848484.
		LinearLayout dotsLayout = (LinearLayout) activity.findViewById(R.id.dotcount);
		for (int i = 0; i < 5; i++) {
			TextView dot = new TextView(activity);
			dot.setText(".");
			dot.setTextSize(45);
			dot.setTypeface(null, Typeface.BOLD);
			dot.setTextColor(Color.parseColor(i == current ? "#f2f2f2" : "#848484"));
			dotsLayout.addView(dot);
		}
	}

	/**
	 * The footer tab bar: a tab lights its own icon and label, dims the other four and opens its
	 * screen.
	 */
	static void setFooter(final Activity activity) {
		// Five parallel arrays indexed by tab: the view, its label, its two backgrounds and the
		// screen it opens must stay in the same order.
		final int[] tabs = { R.id.launch, R.id.mybids, R.id.activity, R.id.profile, R.id.my_listing };
		final int[] labels = { R.id.launchText, R.id.mybidsText, R.id.activityText, R.id.profileText, R.id.mylistingText };
		final int[] lit = { R.drawable.add_vehicle, R.drawable.activity, R.drawable.home, R.drawable.me, R.drawable.utility };
		final int[] light = { R.drawable.add_vehicle_light, R.drawable.activity_light, R.drawable.home_light,
				R.drawable.me_light, R.drawable.utility_light };
		final Class<?>[] screens = { VinScanActivity.class, MyBidActivity.class, AllActivity.class,
				ProfileActivity.class, MyListing.class };
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSansLight.ttf");
		for (int i = 0; i < tabs.length; i++) {
			// Final copy of i for the listener, because the loop variable itself cannot be
			// captured.
			final int tab = i;
			((TextView) activity.findViewById(labels[i])).setTypeface(tf);
			activity.findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < tabs.length; j++) {
						// The tapped tab gets its lit background and a black label, and every
						// other tab gets its light background and a grey label, before the new
						// screen starts.
						activity.findViewById(tabs[j]).setBackgroundResource(j == tab ? lit[j] : light[j]);
						((TextView) activity.findViewById(labels[j]))
								.setTextColor(Color.parseColor(j == tab ? "#000000" : "#888888"));
					}
					// A plain Intent with no flags, unlike the logo buttons, which use
					// REORDER_TO_FRONT.
					activity.startActivity(new Intent(activity, screens[tab]));
				}
			});
		}
	}
}
