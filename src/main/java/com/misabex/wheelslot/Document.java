/*
 * Lists two arbitration documents and opens DocumentDetail for the tapped one, passing a header
 * and a "pdf" value. onCreate starts DocumentRESTService, fills a fixed two-row list, and wires
 * the back button and a five-icon bottom tab bar with Profile highlighted. The background task
 * fetches "documents" from the live_url base using the stored auth key. When it finishes, it
 * stores the doc_form and doc_policy strings in the form and policy fields. The list's click
 * listener reads those fields at tap time, so they hold null until the response has been parsed.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misabex.wheelslot.restclient.DocumentRESTClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Document extends Activity {
	/**
	 * This dialog is shared with DocumentRESTService, which shows it in onPreExecute and dismisses
	 * it in onPostExecute.
	 */
	ProgressDialog mProgressDialog;
	
	//Listview
	private ListView listView;
	private DocumentListAdapter listAdapter;
	GlobalClass globalVariable;
	List<DocumentPOJO> listDPojo;
	ImageView back;
	String fontPath = "fonts/OpenSansLight.ttf";
	/**
	 * The field initializer runs at construction, so it refers to the Activity itself. onCreate
	 * declares a local of the same name that holds the application context instead.
	 */
	Context context = this;
	/**
	 * These are filled only by a successful onPostExecute and are read by the list click listener
	 * as the "pdf" extra.
	 */
	String form,policy;
	ImageView  launch,mybids,activity,profile,my_listing;
	/**
	 * Both are set in onCreate before the task starts, and doInBackground reads them on its worker
	 * thread.
	 */
	String authKey, baseUrl;
	TextView launchText,mybidsText,activityText,profileText,my_listingText;
	Typeface tf;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document);
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.document));
		title.setTypeface(tf);

		globalVariable = (GlobalClass) getApplicationContext();
		// The key is read once here and later sent as the AUTH_KEY header. The cast requires the
		// application class to be GlobalClass.
		authKey = globalVariable.getAuth_key();
		Context context = getApplicationContext();
		// doInBackground appends "documents" directly with no separator, so this base string must
		// already end with whatever separator the server path needs.
		baseUrl = ""+context.getString(R.string.live_url);
		System.out.println("base Url----" + baseUrl);
		// The request starts before the list is built. The rows don't depend on the response; only
		// the click extras do.
		new DocumentRESTService().execute();
		// The document list is fixed to two rows
		listDPojo = new ArrayList<DocumentPOJO>();
		// These row titles must match the headers sent for positions 0 and 1 in the click
		// listener.
		for (int i = 0; i < 2; i++) {
			DocumentPOJO dPojo = new DocumentPOJO();
			if (i == 0)
				dPojo.setTitle("WL-Arbitration Form");

			if (i == 1) {
				dPojo.setTitle("WL-Arbitration Policy");

			}

			listDPojo.add(dPojo);
		}

		listView = (ListView) findViewById(R.id.list);
		listAdapter = new DocumentListAdapter(Document.this,
				listDPojo);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Positions follow the row order built above: 0 sends form and 1 sends policy.
				if (position == 0) {
					Intent intent = new Intent(Document.this, DocumentDetail.class);
					intent.putExtra("header", "WL-Arbitration Form");
					intent.putExtra("pdf", form);

					startActivity(intent);
				}

				if (position == 1) {
					Intent intent = new Intent(Document.this, DocumentDetail.class);
					intent.putExtra("header", "WL-Arbitration Policy");
					intent.putExtra("pdf", policy);
					startActivity(intent);

				}

			}
		});
		back = (ImageView) findViewById(R.id.back);
		// Back starts ProfileActivity as a new activity rather than finishing this screen.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Document.this,
						ProfileActivity.class);
				startActivity(intent);
			}
		});
		// For bottom tab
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
		// Profile starts highlighted with the me drawable and a black label. The other four icons
		// keep their layout defaults until a tab is tapped.
		profile.setBackgroundResource(R.drawable.me);
		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);
		profileText.setTextColor(Color.parseColor("#000000"));
		my_listing= (ImageView) findViewById(R.id.my_listing);
		my_listingText = (TextView)findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);

		// Bottom Tab
		launch.setOnClickListener(new View.OnClickListener() {

			// As in CarProof, each tab listener gives its own icon the full drawable and a black
			// label, dims the rest to _light and #888888, then starts its activity.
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
				Intent intent = new Intent(Document.this, VinScanActivity.class);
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
				Intent intent = new Intent(Document.this, MyBidActivity.class);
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
				Intent intent = new Intent(Document.this, AllActivity.class);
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
				Intent intent = new Intent(Document.this, ProfileActivity.class);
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
				Intent intent = new Intent(Document.this, MyListing.class);
				startActivity(intent);

			}
		});
	}
	/**
	 * All three generic types are String. No input parameters are read, no progress is published,
	 * and the result is either the response body or the "error" marker.
	 */
	private class DocumentRESTService extends
			AsyncTask<String, String, String> {

		Activity activity;
		DocumentRESTClient documentRESTClient;
		ProgressDialog pd;
		String response;

		@Override
		protected void onPreExecute() {

			// This runs on the UI thread before doInBackground, so the dialog is visible for the
			// whole request.
			mProgressDialog = new ProgressDialog(Document.this);
			// Set progressdialog message
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... param) {
			String url = baseUrl+"documents";
			documentRESTClient = new DocumentRESTClient(url);
			documentRESTClient.AddHeader("Content-type",
					"application/x-www-form-urlencoded");
			// Both headers are added before Execute() so they go out with the request.
			documentRESTClient.AddHeader("AUTH_KEY", authKey);
			// Any exception during the request returns "error" instead of a body, and
			// onPostExecute checks for that marker.
			try {
				documentRESTClient.Execute();
				response = documentRESTClient.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The dialog is dismissed first, so it closes whether the parsing below succeeds
				// or throws.
				mProgressDialog.dismiss();
				// The comparison ignores case, so a body of "error" or "ERROR" is treated like a
				// failed request and nothing is parsed.
				if (!(result.equalsIgnoreCase("error"))) {
					Log.d("Response =", result.toString());
					System.out.println("return output of json result =" + result);
					// getString throws if a key is missing, and the catch then only prints the
					// stack trace. If doc_form is present but doc_policy is missing, form is set
					// while policy keeps its earlier value (null on first load).
					JSONObject jsonObject = new JSONObject(result);
					 form = jsonObject.getString("doc_form");
					 policy= jsonObject.getString("doc_policy");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}

}
