/*
 * Checks the five-tab footer on many screens. Tapping a tab must show its lit icon and a black
 * label, show the light icons and grey labels on the other four, and start the screen listed for
 * that tab. TABS, LABELS, LIT, DIM, NAMES and SCREENS are parallel arrays indexed by tab position,
 * so an entry added to one must go in at the same index in all of them.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The five-tab footer bar: a tapped tab lights its icon and label and opens its screen. */
public class TabBarTest extends AppTest {

	/**
	 * Index 3 is Me, which ProfileActivity is expected to show lit on opening.
	 */
	static final int[] TABS = { R.id.launch, R.id.mybids, R.id.activity, R.id.profile, R.id.my_listing };
	static final int[] LABELS = { R.id.launchText, R.id.mybidsText, R.id.activityText, R.id.profileText,
			R.id.mylistingText };
	static final int[] LIT = { R.drawable.add_vehicle, R.drawable.activity, R.drawable.home, R.drawable.me,
			R.drawable.utility };
	static final int[] DIM = { R.drawable.add_vehicle_light, R.drawable.activity_light, R.drawable.home_light,
			R.drawable.me_light, R.drawable.utility_light };
	static final String[] NAMES = { "Launch", "My Bids", "Activity", "Me", "Listings" };
	@SuppressWarnings("unchecked")
	static final Class<? extends Activity>[] SCREENS = new Class[] { VinScanActivity.class, MyBidActivity.class,
			AllActivity.class, ProfileActivity.class, MyListing.class };

	/** Checks that the footer of screen shows tab lit and the other four dimmed. */
	private static void assertLit(Activity screen, int tab) {
		for (int i = 0; i < TABS.length; i++) {
			String where = screen.getClass().getSimpleName() + ", tab " + NAMES[tab] + " tapped: " + NAMES[i];
			// The icon is the view's background, identified by the drawable resource that
			// Robolectric records it was created from.
			int icon = shadowOf(screen.findViewById(TABS[i]).getBackground()).getCreatedFromResId();
			assertEquals(where, i == tab ? LIT[i] : DIM[i], icon);
			TextView label = (TextView) screen.findViewById(LABELS[i]);
			assertEquals(where, NAMES[i], label.getText().toString());
			if (i == tab) {
				// Colours are compared as ARGB ints: black for the tapped tab and #888888 for
				// every other tab.
				assertEquals(where, Color.parseColor("#000000"), label.getCurrentTextColor());
			} else {
				assertEquals(where, Color.parseColor("#888888"), label.getCurrentTextColor());
			}
		}
	}

	/** Taps the tab on screen, checks the bar, and returns the intent the tap started. */
	private static Intent tap(Activity screen, int tab) {
		screen.findViewById(TABS[tab]).performClick();
		// The bar is checked on the screen that was tapped, before the new screen starts, so the
		// lighting has to happen on the tap itself.
		assertLit(screen, tab);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(screen.getClass().getSimpleName() + ", tab " + NAMES[tab], SCREENS[tab].getName(),
				opened.getComponent().getClassName());
		return opened;
	}

	@Test
	public void eachTabOpensItsScreenWithItsTabLit() {
		signIn("dealer1", "wheels123");
		ProfileActivity me = start(ProfileActivity.class);
		assertLit(me, 3);
		for (int tab = 0; tab < TABS.length; tab++) {
			// Each tab's intent is actually started, and the opened screen must show the same tab
			// lit.
			Activity opened = start(SCREENS[tab], tap(me, tab));
			assertLit(opened, tab);
			// waitForDialogGone runs before the next tab so that a dialog from this screen does
			// not overlap the next one.
			waitForDialogGone();
		}
	}

	@Test
	public void everyFooterScreenLightsTheTappedTab() {
		signIn("dealer1", "wheels123");
		// The screens that need extras get them: a header with a PDF or url, an auction id, or a
		// vehicle id with a car type.
		Intent document = new Intent().putExtra("header", "WL-Arbitration Form").putExtra("pdf",
				stub.baseUrl + "files/doc/doc_form.pdf");
		Intent invoice = new Intent().putExtra("header", "Invoice").putExtra("url",
				stub.baseUrl + "files/invoice/6.pdf");
		Intent history = new Intent().putExtra("auctionId", "6");
		Intent photos = new Intent().putExtra("vehicle_id", "1").putExtra("car_type", "used");
		Object[][] screens = { { ProfileSetting.class, null }, { Feadback.class, null }, { Document.class, null },
				{ DocumentDetail.class, document }, { MyInvoice.class, null }, { MyInvoiceDetail.class, invoice },
				{ TermAndCondition.class, null }, { FavoriteCars.class, null }, { History.class, history },
				{ CarProof.class, null }, { MyListing.class, null }, { MyBidActivity.class, null },
				{ AllActivity.class, null }, { VinScanActivity.class, null }, { AddAuctionPhoto.class, photos } };
		for (Object[] row : screens) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) row[0];
			// The intent is copied before setClass changes it, so the row's own intent stays
			// untouched.
			Intent intent = row[1] == null ? new Intent() : new Intent((Intent) row[1]);
			Activity screen = start(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
			waitForDialogGone();
			// All five tabs are tapped on the same screen, each checked through tap.
			for (int tab = 0; tab < TABS.length; tab++) {
				tap(screen, tab);
			}
		}
	}
}
