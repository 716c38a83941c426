/*
 * Checks the vehicle detail screen against seeded auctions in the backend stub. It covers the
 * header texts, the sections, the disclosure and the two photo galleries built from the stub's
 * vehicle, auction and dealer records. It also covers the screens opened from the detail: a
 * full-screen photo pager, the bid history and the report web view. The detail helper starts the
 * screen with auctionId, vehicleId and activityName "active" extras, and loaded returns it only
 * once the car name shows, so later reads see loaded data. None of the tests changes stub data.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.misabex.wheelslot.stub.BackendStub;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 10, 16, 17 and 18: the vehicle detail screen and the screens it opens (read-only, on seeded auctions). */
public class VehicleDetailTest extends AppTest {

	@Test
	public void tappingACarInMyBidsShowsItsDetail() {
		signIn("dealer2", "lakeshore22");
		BackendStub.Auction auction = stub.auction(1); // dealer2 bid on it; it has a disclosure and damage photos
		BackendStub.Vehicle car = stub.vehicle(auction.vehicleId);
		MyBidActivity bids = start(MyBidActivity.class);
		ListView list = (ListView) bids.findViewById(R.id.list);
		// The list must have an adapter and at least one laid-out row before rows are searched.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		boolean tapped = false;
		for (int i = 0; i < list.getAdapter().getCount() && !tapped; i++) {
			if (((AllActivityOFFAuctionPOJO) list.getAdapter().getItem(i)).getAuctionId().equals("" + auction.id)) {
				list.setSelection(i); // scrolls the row into view
				shadowOf(Looper.getMainLooper()).idle();
				// A ListView holds views only for visible rows, so the child index is the adapter
				// position minus the first visible position. performClick returns true when a
				// listener handled the tap.
				tapped = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.img1).performClick();
			}
		}
		assertTrue("auction " + auction.id + " is in the list", tapped);
		VihicleDetailActivity detail = loaded(next(bids, VihicleDetailActivity.class));

		assertEquals(car.name(), text(detail, R.id.carNameTV));
		BackendStub.Dealer seller = stub.dealer(auction.sellerId);
		assertEquals(seller.dealershipName, text(detail, R.id.carName));
		assertEquals(seller.city, text(detail, R.id.carOwner));
		// The expected distance comes from the stub's own helper for dealer2 and the seller, with
		// " away" appended.
		assertEquals(BackendStub.distance(stub.dealerByName("dealer2"), seller) + " away", text(detail, R.id.bidDistanceDetail));
		assertEquals("$" + auction.currentPrice(), text(detail, R.id.bidMoney));
		assertEquals("" + auction.bids.size(), text(detail, R.id.bidnoDetail));
		// The timer changes with time, so only its shape of two two-digit fields is checked.
		assertTrue(text(detail, R.id.bidTimerDetail).matches("\\d\\d:\\d\\d"));
		assertEquals("Vin: " + car.vin, text(detail, R.id.vin));
		// All four section headers are tapped, and the looper is idled, before every text is
		// gathered.
		for (int header : new int[] { R.id.header1, R.id.header2, R.id.header3, R.id.header4 }) {
			detail.findViewById(header).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.containsAll(Arrays.asList(car.year, car.make, car.model, car.body, car.engine,
				car.options, car.exteriorColor, car.cylinders, car.claims, car.verified)));
		assertTrue(shown.containsAll(car.standardFeatures));
		assertTrue(shown.containsAll(car.additionalOptions));
		// disclosure: daily rental only, windshield condition 2, tires "Average"
		assertTrue(((Switch) detail.findViewById(R.id.mySwitch1)).isChecked());
		assertFalse(((Switch) detail.findViewById(R.id.mySwitch)).isChecked());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.exclamationIcon).getVisibility());
		// Windshield condition 2 shows as a fully opaque black background on the windshield2 view.
		assertEquals(0xff000000, ((ColorDrawable) detail.findViewById(R.id.windshield2).getBackground()).getColor());
		assertEquals("Average", text(detail, R.id.tireCondition));
		assertEquals(photos(car, "vehicle"), ((Gallery) detail.findViewById(R.id.gallery)).getCount());
		assertEquals(photos(car, "damage"), ((Gallery) detail.findViewById(R.id.gallery1)).getCount());
		// With damage photos present, the caption gallery1Text is gone.
		assertEquals(View.GONE, detail.findViewById(R.id.gallery1Text).getVisibility());
	}

	@Test
	public void galleryTapOpensThatPhotoFullScreen() {
		signIn("dealer1", "wheels123");
		BackendStub.Vehicle car = stub.vehicle(stub.auction(14).vehicleId);
		VihicleDetailActivity detail = detail(14);
		for (int gallery : new int[] { R.id.gallery, R.id.gallery1 }) {
			String kind = gallery == R.id.gallery ? "vehicle" : "damage";
			Gallery photos = (Gallery) detail.findViewById(gallery);
			// The last photo of each kind is tapped, so the pager must open at that index and hold
			// exactly that many pages.
			int last = photos(car, kind) - 1;
			photos.performItemClick(photos.getAdapter().getView(last, null, photos), last, last);
			FullScreenViewActivity full = next(detail, FullScreenViewActivity.class);
			ViewPager pager = (ViewPager) full.findViewById(R.id.pager);
			assertEquals(last, pager.getCurrentItem());
			assertEquals(last + 1, pager.getAdapter().getCount());
			String[] urls = full.getIntent().getStringArrayExtra("imageId");
			for (int i = 0, n = 0; i < car.photos.size(); i++) {
				if (car.photos.get(i).kind.equals(kind)) {
					// n counts only photos of the tapped kind, so urls must list them in the car's
					// order, each as the stub's URL with ?h=800 added.
					assertEquals(stub.photoUrl(car.photos.get(i)) + "?h=800", urls[n++]);
				}
			}
			pager.setCurrentItem(0); // swipes back to the first photo, which shows
			// A ViewPager keeps the current page plus one neighbour by default, so at item 0 it
			// holds min(2, count) children, and each must have a drawable.
			waitFor(() -> pager.getChildCount() == Math.min(2, last + 1) && photosShown(pager));
		}
	}

	@Test
	public void historyIconListsEveryBid() {
		signIn("dealer1", "wheels123");
		BackendStub.Auction auction = stub.auction(3);
		BackendStub.Vehicle car = stub.vehicle(auction.vehicleId);
		VihicleDetailActivity detail = detail(auction.id);
		detail.findViewById(R.id.historyImg).performClick();
		History history = next(detail, History.class);
		ListView rows = (ListView) history.findViewById(R.id.listview2);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(car.name() + "\n" + car.vin, text(history, R.id.textVehicle));
		// There is one row per bid.
		assertEquals(auction.bids.size(), rows.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		List<String> shown = texts(rows);
		for (BackendStub.Bid bid : auction.bids) {
			assertTrue(shown.contains(stub.dealer(bid.dealerId).displayName));
			assertTrue(shown.contains("" + bid.amount));
		}
		// The flag image of the first row loads after the texts, so it is waited for separately.
		waitFor(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.flag)).getDrawable() != null);
	}

	@Test
	public void carProofShowsTheReportAndBackReturnsToTheDetail() {
		signIn("dealer1", "wheels123");
		BackendStub.Auction auction = stub.auction(1);
		VihicleDetailActivity detail = detail(auction.id);
		detail.findViewById(R.id.carProof).performClick();
		CarProof report = next(detail, CarProof.class);
		// The report's web view must load the vehicle's HTML file under the stub's files/carproof
		// path.
		assertEquals(stub.baseUrl + "files/carproof/" + auction.vehicleId + ".html",
				shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl());
		report.findViewById(R.id.logoImage).performClick();
		Intent back = shadowOf(report).getNextStartedActivity();
		assertEquals(VihicleDetailActivity.class.getName(), back.getComponent().getClassName());
		// Back must bring the existing detail screen to the front through
		// FLAG_ACTIVITY_REORDER_TO_FRONT.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
	}

	private static VihicleDetailActivity detail(int auction) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VihicleDetailActivity.class)
				.putExtra("auctionId", "" + auction).putExtra("vehicleId", "" + stub.auction(auction).vehicleId)
				.putExtra("activityName", "active");
		return loaded(start(VihicleDetailActivity.class, intent));
	}

	private static int photos(BackendStub.Vehicle car, String kind) {
		int n = 0;
		for (BackendStub.Photo p : car.photos) {
			// Photos are counted per kind, so a kind with no photos gives 0.
			n += kind.equals(p.kind) ? 1 : 0;
		}
		return n;
	}

	private static boolean photosShown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Every pager child is cast to ImageView, so the pager is expected to hold only image
			// pages.
			if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	/** Waits until the detail screen has shown what vehicleDetailSummary returned. */
	private static VihicleDetailActivity loaded(VihicleDetailActivity detail) {
		// The car name appears only after the summary has been shown, so a non-empty name marks
		// the screen as loaded.
		waitFor(() -> text(detail, R.id.carNameTV).length() > 0);
		return detail;
	}
}
