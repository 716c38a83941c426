/*
 * Lets the user type or scan a vehicle identification number and submit it. initViews binds the
 * VIN text field and the camera button. The camera button launches an external barcode-scanner
 * app, and onActivityResult writes the scanned text back into that same field. The send icon reads
 * the field and, if it is not empty, starts VinScanRESTService with the VIN, the fixed type "used"
 * and the live URL from a string resource. The five-tab bottom bar repaints its highlight on each
 * tap and opens the matching activity, with the launch tab marked as current at start.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

import com.misabex.wheelslot.model.LoginModel;
import com.misabex.wheelslot.restservice.VinScanRESTService;

/**
 * Implementing View.OnClickListener lets the activity itself act as the camera button's listener;
 * every other view here gets an anonymous listener instead.
 */
public class VinScanActivity extends Activity implements View.OnClickListener {

    ImageView backPage, btnScan,vinnosend;
    ImageView launch, mybids, activity, profile, my_listing;
    TextView launchText, mybidsText, activityText, profileText, my_listingText, captureText, photoText;
    Button newcar, usedcar;
    /**
     * Shared by initViews, the send handler and onActivityResult; all three use the view with id
     * searchBox, so a scanned value is exactly what the send icon submits.
     */
    EditText tvScanResults;
    public int SCANNER_REQUEST_CODE = 123;
    Context context = this;
    String status = "";
    String fontPath = "fonts/OpenSansLight.ttf";
    Typeface tf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vinscan_activity);
        // Runs right after setContentView, because findViewById only finds views once the layout
        // has been inflated.
        initViews();

        tf = Typeface.createFromAsset(getAssets(), fontPath);
        TextView title = (TextView) findViewById(R.id.titleLabel);
        title.setText(getString(R.string.vinscan));
        title.setTypeface(tf);

        LoginModel loginModel = new LoginModel(context);

        captureText = (TextView) findViewById(R.id.captureText);
        captureText.setTypeface(tf);




        backPage = (ImageView) findViewById(R.id.logoImage);
        // GONE hides the logo image and also removes its space from the layout, unlike INVISIBLE.
        backPage.setVisibility(View.GONE);

        vinnosend = (ImageView) findViewById(R.id.vinnosend);
        vinnosend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The field is looked up again here even though initViews already bound it; both
                // lookups return the same view for searchBox.
                tvScanResults = (EditText) findViewById(R.id.searchBox);
                tvScanResults.setTypeface(tf);

                String vin = tvScanResults.getText().toString();
                // Every VIN sent from this screen goes with the fixed type "used".
                String type = "used";

                // matches("") is true only for an empty string, because the regex must match the
                // whole input; a VIN of only spaces, such as "   ", fails the match and is sent as
                // typed.
                if (!vin.matches("")) {

                    Context appContext = getApplicationContext();
                    // The base URL comes from the live_url string resource, read through the
                    // application context rather than the activity.
                    String live_url = "" + appContext.getString(R.string.live_url);
                    // The service receives this activity together with the type, VIN and URL;
                    // after execute() the handler does nothing further.
                    new VinScanRESTService(VinScanActivity.this, type, vin, live_url).execute();
                } else {
                    // On empty input no request is made, and this toast is the only feedback.
                    Toast.makeText(VinScanActivity.this, "Please enter VIN number", Toast.LENGTH_LONG).show();

                }

            }
        });





        launch = (ImageView) findViewById(R.id.launch);
        // Launch is the tab for this screen, so it starts with the dark add_vehicle icon and a
        // black label, while the other tabs keep their layout defaults.
        launch.setBackgroundResource(R.drawable.add_vehicle);
        launchText = (TextView) findViewById(R.id.launchText);
        launchText.setTypeface(tf);
        launchText.setTextColor(Color.parseColor("#000000"));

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


        // Tapping the launch tab reuses this VinScanActivity, which is on top, instead of stacking
        // another instance on the back stack.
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

                Intent intent = new Intent(VinScanActivity.this, VinScanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });

        // The remaining tabs follow the same scheme as launch: the tapped tab gets its dark icon
        // and a black label, and the rest get "_light" icons and #888888 labels. Each then calls a
        // plain startActivity, so this activity stays below the new one on the back stack.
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

                Intent intent = new Intent(VinScanActivity.this, MyBidActivity.class);
                startActivity(intent);

            }
        });

        // The highlight is set before navigating and is not reset on return, so after Back this
        // screen still shows the last tapped tab as current.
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

                Intent intent = new Intent(VinScanActivity.this, AllActivity.class);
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

                Intent intent = new Intent(VinScanActivity.this, ProfileActivity.class);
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

                Context appContext = getApplicationContext();
                String live_url = "" + appContext.getString(R.string.live_url);


                Intent intent = new Intent(VinScanActivity.this, MyListing.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Binds the VIN field and the camera image, and registers this activity as the camera's click
     * listener, which routes taps to onClick below.
     */
    private void initViews() {
        tvScanResults = (EditText) findViewById(R.id.searchBox);
        tvScanResults.setTypeface(tf);
        btnScan = (ImageView) findViewById(R.id.cameraView);

        btnScan.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only resultCode is checked, so any RESULT_OK result is treated as a scan; a cancelled
        // scan returns another code and leaves the field as it was.
        if (resultCode == RESULT_OK) {
            // SCAN_RESULT carries the decoded barcode text that the scanner app put in its result
            // intent.
            String contents = intent.getStringExtra("SCAN_RESULT");
            String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
            byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
            int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
            Integer orientation = (intentOrientation == Integer.MIN_VALUE) ? null : intentOrientation;
            String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");

            // A VIN has 17 characters; drop the leading character of longer scans
            if (contents.length() > 17) {
                // substring(1) drops exactly one character: an 18-character scan becomes 17
                // characters and a 19-character scan becomes 18, while a scan of 17 or fewer is
                // kept whole.
                tvScanResults.setText(contents.substring(1));
            } else {
                tvScanResults.setText(contents);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the camera image is registered with this listener, in initViews; taps from any
        // other view id fall through and do nothing.
        if (v.getId() == R.id.cameraView) {
            // Launch the ZXing scanner restricted to 1D barcode formats
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128");
            // This needs an installed app that handles the SCAN action. With none,
            // startActivityForResult throws ActivityNotFoundException, and a toast says so. The
            // request code 0 is not read back in onActivityResult.
            try {
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(VinScanActivity.this, "No barcode scanner app is installed", Toast.LENGTH_LONG).show();
            }

        }
    }

}
