/*
 * Shows the terms-and-conditions HTML from a string resource in a WebView, under a title and above
 * a five-tab bottom bar. onCreate does all the work. It loads the Open Sans Light font once into
 * tf and applies it to the title and every tab label. It then wires the back arrow and each tab to
 * start another activity. The tabs share one highlight scheme: the tapped tab gets its dark icon
 * and black label, the other four get "_light" icons and grey labels, and the profile tab is
 * highlighted from the start.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class TermAndCondition extends Activity {

    /**
     * Each tab icon pairs with the label of the same prefix in the next field list; back is the
     * only icon here with no tab label.
     */
    ImageView launch, mybids, activity, profile,back, my_listing;
    TextView launchText, mybidsText, activityText, profileText, my_listingText;
    /**
     * Holds this activity itself; it is dereferenced only inside onCreate, once the activity is
     * attached to its base context.
     */
    Context context = this;

    /**
     * The path is relative to the app's assets folder, which is where Typeface.createFromAsset
     * reads from.
     */
    String fontPath = "fonts/OpenSansLight.ttf";
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.term_and_condition);

        // Created before any setTypeface call below; the same Typeface object is shared by the
        // title and all five tab labels.
        tf = Typeface.createFromAsset(getAssets(), fontPath);

        TextView title = (TextView) findViewById(R.id.titleLabel);
        title.setText(getString(R.string.term_condition));
        title.setTypeface(tf);

        // The terms text is HTML markup kept in a string resource, not a file or URL, so editing
        // the terms means editing that resource.
        String termsHtml = context.getString(R.string.html);
        WebView webview = (WebView) findViewById(R.id.termsNcond);
        // With a null base URL, relative links or image paths in the markup have no base to
        // resolve against, so only absolute references in it can load.
        webview.loadDataWithBaseURL(null, termsHtml, "text/html", "utf-8", null);



        back = (ImageView)findViewById(R.id.back);
        // Back opens a new ProfileActivity on top rather than finishing this screen, so this
        // screen stays beneath it on the back stack; the profile tab below goes to the same place.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TermAndCondition.this, ProfileActivity.class);
                startActivity(intent);
            }
        });

        launch = (ImageView) findViewById(R.id.launch);
        launchText=(TextView)findViewById(R.id.launchText);
        launchText.setTypeface(tf);

        mybids = (ImageView) findViewById(R.id.mybids);
        mybidsText=(TextView)findViewById(R.id.mybidsText);
        mybidsText.setTypeface(tf);

        activity = (ImageView) findViewById(R.id.activity);
        activityText=(TextView)findViewById(R.id.activityText);
        activityText.setTypeface(tf);

        profile = (ImageView) findViewById(R.id.profile);
        // This screen belongs to the profile section, so the profile tab starts highlighted with
        // the dark "me" icon and a black label, while the other tabs keep their layout defaults.
        profile.setBackgroundResource(R.drawable.me);
        profileText=(TextView)findViewById(R.id.profileText);
        profileText.setTypeface(tf);
        profileText.setTextColor(Color.parseColor("#000000"));

        my_listing = (ImageView) findViewById(R.id.my_listing);
        my_listingText=(TextView)findViewById(R.id.mylistingText);
        my_listingText.setTypeface(tf);

        // Each tab listener repaints all five tabs before navigating: the tapped tab gets its dark
        // icon and a black (#000000) label, and the other four get their "_light" icons and grey
        // (#888888) labels. Changing one tab's drawable therefore means editing all five listeners
        // so they stay in step.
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

                // A plain startActivity, so this activity stays on the back stack beneath
                // VinScanActivity.
                Intent intent = new Intent(TermAndCondition.this, VinScanActivity.class);
                startActivity(intent);
            }
        });

        // The highlight is set before navigating and is never reset on return, so after Back this
        // screen still shows the last tapped tab as current until another tab is tapped.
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

                Intent intent = new Intent(TermAndCondition.this, MyBidActivity.class);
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

                Intent intent = new Intent(TermAndCondition.this, AllActivity.class);
                startActivity(intent);

            }
        });

        // Same target as the back arrow, but the tab bar is repainted first; after an earlier tap
        // on another tab, this restores the profile highlight.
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

                Intent intent = new Intent(TermAndCondition.this, ProfileActivity.class);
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

                Intent intent = new Intent(TermAndCondition.this, MyListing.class);
                startActivity(intent);
            }
        });
    }
}
