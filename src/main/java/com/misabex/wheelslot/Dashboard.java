package com.misabex.wheelslot;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab screen with two tabs, Active Auction and Off Auction, each showing the grid of its tab
 * activity (ActiveAuctionGridViewActivity, OffAuctionGridViewActivity) with the same placeholder
 * cars. The selected tab's indicator is gray, the other light gray. The tabs are plain views: a
 * TabActivity's TabHost is a stand-in without pages under Robolectric, and deprecated on Android.
 */
public class Dashboard extends Activity {

	static final String[] TAB_NAMES = { "Active Auction", "Off Auction" };

	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	TextView[] tabs = new TextView[TAB_NAMES.length];
	View[] pages = new View[TAB_NAMES.length];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.all_activity));
		title.setTypeface(tf);

		FrameLayout content = (FrameLayout) findViewById(R.id.dashboardContent);
		pages[0] = getLayoutInflater().inflate(R.layout.active_auction_gridview_layout, content, false);
		((GridView) pages[0].findViewById(R.id.grid_view)).setAdapter(new ActiveAuctionGridViewAdapter(this,
				ActiveAuctionGridViewActivity.prgmNameList, ActiveAuctionGridViewActivity.prgmImages));
		pages[1] = getLayoutInflater().inflate(R.layout.off_auction_gridview_layout, content, false);
		((GridView) pages[1].findViewById(R.id.grid_view)).setAdapter(new OffAuctionGridViewAdapter(this,
				OffAuctionGridViewActivity.prgmNameList, OffAuctionGridViewActivity.prgmImages));

		LinearLayout tabBar = (LinearLayout) findViewById(R.id.dashboardTabs);
		for (int i = 0; i < TAB_NAMES.length; i++) {
			final int tab = i;
			tabs[i] = new TextView(this);
			tabs[i].setText(TAB_NAMES[i]);
			tabs[i].setTypeface(tf);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setTextColor(Color.BLACK);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(tab);
				}
			});
			tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			content.addView(pages[i]);
		}
		setCurrentTab(0);
	}

	/** Shows the tab's page and hides the other; the selected indicator turns gray, the rest light gray. */
	public void setCurrentTab(int tab) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tab);
			tabs[i].setBackgroundColor(i == tab ? Color.GRAY : Color.LTGRAY);
			pages[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
		}
	}
}
