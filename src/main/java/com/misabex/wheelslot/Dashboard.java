/*
 * Hosts two tabs in a TabHost, each running its own activity. ActiveAuctionGridViewActivity
 * appears under "Active Auction" and OffAuctionGridViewActivity under "Off Auction". onCreate
 * builds and adds both tabs, then colors the tab strip. onTabChanged recolors the strip on every
 * switch so the current tab is gray and the other is light gray.
 */
package com.misabex.wheelslot;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class Dashboard extends TabActivity implements OnTabChangeListener {
	TabHost tabHost;
	
	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	@Override
	@SuppressLint("ResourceAsColor")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		tf = Typeface.createFromAsset(getAssets(), fontPath);

		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.all_activity));

		title.setTypeface(tf);

		getResources();
		tabHost = getTabHost();

		// onTabChanged ignores its tabId argument and looks up the current index instead.
		tabHost.setOnTabChangedListener(this);

		Intent intentActiveAuction = new Intent().setClass(this,
				ActiveAuctionGridViewActivity.class);
		// The same string serves as both the tab's tag and its visible label.
		TabSpec tabSpecActiveAuction = tabHost
				.newTabSpec("Active Auction")
				.setIndicator("Active Auction", null)
				.setContent(intentActiveAuction);

		Intent intentOffAuction = new Intent().setClass(this,
				OffAuctionGridViewActivity.class);
		TabSpec tabSpecOffAuction = tabHost
				.newTabSpec("Off Auction")
				.setIndicator(
						"Off Auction",
						null).setContent(
						intentOffAuction);

		tabHost.addTab(tabSpecActiveAuction);
		tabHost.addTab(tabSpecOffAuction);
		tabHost.setCurrentTab(0);

		// These starting colors mirror what onTabChanged gives tab 0. Every child turns gray, then
		// index 1 is set to light gray, leaving the selected first tab gray. getChildAt(1) needs
		// both tabs to have been added above.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.GRAY);
		}
		tabHost.getTabWidget().setCurrentTab(0);
		tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.LTGRAY);

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onTabChanged(String tabId) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.LTGRAY); // unselected
		}
		// All tabs are reset to light gray first, then the current one to gray, so exactly one tab
		// is gray after any switch. For example, switching to index 1 leaves tab 0 light gray and
		// tab 1 gray.
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundColor(Color.GRAY); // selected

	}

}
