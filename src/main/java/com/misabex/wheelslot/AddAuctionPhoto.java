/*
 * Runs the sell step for a vehicle's photos. The picker's result goes to UploadPhotoTask, which
 * reads the image, Base64-encodes it and POSTs it with the vehicle, car type and image type. The
 * JSON answer becomes a thumbnail whose Delete button calls deletePhoto. AddAuctionDamagePhoto
 * replaces imageType, nextScreen and backScreen before calling super.onCreate, and that order
 * matters because onCreate picks the heading from imageType. The task's onPreExecute and
 * onPostExecute share the dialog in pd.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.wheelslot.restclient.MyListingWSClient;
import com.misabex.wheelslot.restservice.AddAuctionPhotoServiceDelete;
import com.misabex.wheelslot.restservice.MyListingRESTService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Sell step for the vehicle photos: each picked image is uploaded as addInventoryImage and shows
 * as a thumbnail with a delete control. Next opens AddAuctionDamagePhoto with the same vehicle.
 */
public class AddAuctionPhoto extends Activity {

	/**
	 * Request code that onActivityResult checks, so only the image picker's result starts an
	 * upload.
	 */
	static final int PICK_IMAGE = 1;
	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	String vehicle_id, car_type, vin_id, authKey, live_url;
	/**
	 * Sent as image_type with each upload and read once in onCreate for the heading, so a subclass
	 * has to set it before super.onCreate.
	 */
	String imageType = "vehicle";
	Class<?> nextScreen = AddAuctionDamagePhoto.class;
	Class<?> backScreen = SellDetailsOptionalEquipment.class;
	LinearLayout photos;
	ImageLoader imageLoader;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_auction_photo);
		// getExtras must not be null here. The three values go on to the next screen, and
		// vehicle_id and car_type also go to every upload and delete.
		vehicle_id = getIntent().getExtras().getString("vehicle_id");
		car_type = getIntent().getExtras().getString("car_type");
		vin_id = getIntent().getExtras().getString("vin_id");
		authKey = ((GlobalClass) getApplicationContext()).getAuth_key();
		live_url = getString(R.string.live_url);
		imageLoader = new ImageLoader(this);

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.sell_detail));
		title.setTypeface(tf);
		((TextView) findViewById(R.id.photoHeading)).setText(imageType.equals("damage") ? "Damage photos" : "Vehicle photos");
		// Index 2 lights the third of the five sell-step dots.
		SellDetailsSummary.setDots(this, 2);
		SellDetailsSummary.setFooter(this);
		photos = (LinearLayout) findViewById(R.id.photos);

		findViewById(R.id.addPhoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_IMAGE);
			}
		});

		findViewById(R.id.vinnosend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent next = new Intent(AddAuctionPhoto.this, nextScreen);
				next.putExtra("vehicle_id", vehicle_id);
				next.putExtra("car_type", car_type);
				next.putExtra("vin_id", vin_id);
				startActivity(next);
			}
		});

		findViewById(R.id.logoImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent back = new Intent(getBaseContext(), backScreen);
				// REORDER_TO_FRONT brings an existing instance of the back screen forward, rather
				// than stacking a new one.
				back.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(back);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or a result without a URI, uploads nothing.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			new UploadPhotoTask().execute(data.getData());
		}
	}

	void deletePhoto(String imageId) {
		new AddAuctionPhotoServiceDelete(this, vehicle_id, car_type, imageId, authKey, live_url).execute();
	}

	/**
	 * Each thumbnail is a 200 by 150 pixel centre-cropped image above a Delete button, and the
	 * button's listener keeps imageId for the delete call.
	 */
	void addThumbnail(final String imageId, String imageUrl) {
		final LinearLayout thumbnail = new LinearLayout(this);
		thumbnail.setOrientation(LinearLayout.VERTICAL);
		ImageView photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.DisplayImage(imageUrl, photo);
		thumbnail.addView(photo, 200, 150);
		Button delete = new Button(this);
		delete.setText("Delete");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletePhoto(imageId);
				// The thumbnail is removed at once, without waiting for the delete service's
				// answer.
				photos.removeView(thumbnail);
			}
		});
		thumbnail.addView(delete);
		photos.addView(thumbnail);
	}

	/**
	 * Reads the picked image, sends its bytes as Base64 and shows the thumbnail of the stored
	 * photo.
	 */
	private class UploadPhotoTask extends AsyncTask<Uri, Void, String> {

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(AddAuctionPhoto.this, "", "Please wait...");
		}

		@Override
		protected String doInBackground(Uri... uri) {
			try {
				// The whole file is copied into memory, 8 KB at a time until read returns -1,
				// before it is encoded.
				InputStream in = getContentResolver().openInputStream(uri[0]);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				in.close();
				MyListingWSClient myListingWSClient = new MyListingWSClient(live_url + "addInventoryImage");
				myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
				myListingWSClient.AddHeader("AUTH_KEY", authKey);
				myListingWSClient.AddParam("vehicle_id", vehicle_id);
				myListingWSClient.AddParam("car_type", car_type);
				myListingWSClient.AddParam("image_type", imageType);
				// Base64 turns every 3 bytes into 4 characters, so a 3 MB photo becomes about 4 MB
				// of text. NO_WRAP keeps it on one line, and RESTClient then URL-encodes it into
				// the form body.
				myListingWSClient.AddParam("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				// RESTClient keeps the body of a failing status too, so this can be an error page
				// rather than the stored photo.
				return myListingWSClient.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
				// This string is not JSON, so onPostExecute shows the failure toast.
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before parsing, so the dialog also closes when the upload fails.
			pd.dismiss();
			try {
				// A thumbnail is added only when the answer is JSON that holds both image_id and
				// imageUrl; anything else ends in the toast.
				JSONObject jsonObject = new JSONObject(result);
				addThumbnail(jsonObject.getString("image_id"), jsonObject.getString("imageUrl"));
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(AddAuctionPhoto.this, "Photo upload failed", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
