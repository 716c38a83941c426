/*
 * Robolectric tests of AllActivity's live grid and ended-auction list, run under a session set by
 * signIn. The expected ids come from the shared BackendStub through auctions and are compared as
 * sets with the ids that showing reads from the screen's adapter. Each reload, whether by filter
 * or by paging, must install a new adapter, so showing gets the adapter being replaced and waits
 * for a different one. Filter item 0 is Selling and item 1 is Buying.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.misabex.wheelslot.stub.BackendStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 6-8: the live and off tabs of All activity and their Selling/Buying filter. */
public class AllActivityTest extends AppTest {

	@Test
	public void liveTabPagesAllLiveAuctionsWithTickingCountdown() {
		signIn("dealer1", "wheels123");
		final AllActivity all = start(AllActivity.class);
		final AbsListView grid = (AbsListView) all.findViewById(R.id.gridview);
		// 7 live auctions with 5 a page: the second page must be live auctions too
		List<Integer> live = auctions(a -> a.isLive());
		// Unless there are more live auctions than fit on one page, the second page would go
		// untested.
		assertTrue(live.size() > BackendStub.PER_PAGE);
		// The expected count is capped at two pages, and showing waits for at least that many rows
		// and then requires exactly that many, so a grid that had loaded a third page would fail
		// as well.
		List<Integer> shown = showing(grid, null, Math.min(live.size(), 2 * BackendStub.PER_PAGE));
		assertTrue(live + " / " + shown, live.containsAll(shown));

		BackendStub.Auction auction = stub.auction(shown.get(0));
		View row = row(grid, 0);
		// The distance is measured from dealer id 1, the signed-in dealer1, to the auction's
		// seller.
		String distance = BackendStub.distance(stub.dealer(1), stub.dealer(auction.sellerId)) + " away";
		List<String> texts = texts(row);
		assertTrue(texts.toString(), texts.containsAll(List.of(stub.vehicle(auction.vehicleId).name(),
				"$" + auction.currentPrice(), "" + auction.bids.size(), distance)));
		final TextView timer = (TextView) row.findViewById(R.id.activeBidTimer);
		String before = timer.getText().toString();
		assertTrue(before, before.matches("\\d\\d:\\d\\d"));
		// Waiting 1.3 seconds lets at least one whole second pass, so a ticking countdown must
		// show a different text.
		final long until = System.currentTimeMillis() + 1300;
		waitFor(() -> System.currentTimeMillis() > until);
		assertNotEquals(before, timer.getText().toString());

		// Selling and Buying reload the live tab with only those auctions
		Adapter old = chooseFilter(all, grid, 0);
		// Selling means live auctions whose seller is dealer id 1; passing old makes showing
		// ignore the grid's previous adapter.
		List<Integer> selling = auctions(a -> a.isLive() && a.sellerId == 1);
		shown = showing(grid, old, Math.min(selling.size(), 2 * BackendStub.PER_PAGE));
		assertTrue(selling + " / " + shown, selling.containsAll(shown));
		old = chooseFilter(all, grid, 1);
		List<Integer> buying = auctions(a -> a.isLive() && a.hasBidFrom(1));
		shown = showing(grid, old, Math.min(buying.size(), 2 * BackendStub.PER_PAGE));
		assertTrue(buying + " / " + shown, buying.containsAll(shown));
	}

	@Test
	public void closedScreenStopsItsCountdowns() {
		signIn("dealer1", "wheels123");
		// The screen is built through a controller so that the test can later pause, stop and
		// destroy this same screen.
		ActivityController<AllActivity> screen = Robolectric.buildActivity(AllActivity.class).setup();
		AbsListView grid = (AbsListView) screen.get().findViewById(R.id.gridview);
		showing(grid, null, Math.min(auctions(a -> a.isLive()).size(), 2 * BackendStub.PER_PAGE));
		TextView timer = (TextView) row(grid, 0).findViewById(R.id.activeBidTimer);
		screen.pause().stop().destroy();
		final long closed = System.currentTimeMillis() + 100;
		// A first 100 ms pause lets any tick that is already queued land before the text is
		// sampled.
		waitFor(() -> System.currentTimeMillis() > closed);
		String shown = timer.getText().toString();
		final long until = System.currentTimeMillis() + 1300;
		waitFor(() -> System.currentTimeMillis() > until);
		// After a further 1.3 seconds the text must be unchanged, so no countdown outlives
		// destroy.
		assertEquals(shown, timer.getText().toString());
	}

	@Test
	public void offTabListsEndedAuctionsWithTheirStatusAndFilters() {
		signIn("dealer1", "wheels123");
		final AllActivity all = start(AllActivity.class);
		waitFor(() -> ((AbsListView) all.findViewById(R.id.gridview)).getAdapter() != null);
		all.findViewById(R.id.off_auction).performClick();
		AbsListView list = (AbsListView) all.findViewById(R.id.list);
		assertTrue(list.isShown());
		assertFalse(all.findViewById(R.id.gridview).isShown());
		List<Integer> ended = auctions(a -> !a.isLive());
		checkOffRows(list, showing(list, null, Math.min(ended.size(), BackendStub.PER_PAGE)), ended);
		// at its end the list loads the next page; the rows shown meanwhile stay as they were
		Adapter first = list.getAdapter();
		// Selecting the last row, running the looper and then reporting an idle scroll is what
		// makes the list request its next page.
		list.setSelection(first.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		checkOffRows(list, showing(list, first, Math.min(ended.size(), 2 * BackendStub.PER_PAGE)), ended);
		assertEquals(BackendStub.PER_PAGE, first.getCount());

		// Buying: the ended auctions dealer1 bid on; Selling: dealer1's own
		Adapter old = chooseFilter(all, list, 1);
		// On the off tab each filter reload again expects only one page, with Buying chosen first.
		List<Integer> buying = auctions(a -> !a.isLive() && a.hasBidFrom(1));
		checkOffRows(list, showing(list, old, Math.min(buying.size(), BackendStub.PER_PAGE)), buying);
		old = chooseFilter(all, list, 0);
		List<Integer> selling = auctions(a -> !a.isLive() && a.sellerId == 1);
		checkOffRows(list, showing(list, old, Math.min(selling.size(), BackendStub.PER_PAGE)), selling);
	}

	@Test
	public void emptySellingFilterShowsNoRows() {
		// dealer4 must sell no live auction in the stub's data, since Selling is expected to end
		// with zero rows.
		signIn("dealer4", "forgot44");
		AllActivity all = start(AllActivity.class);
		AbsListView grid = (AbsListView) all.findViewById(R.id.gridview);
		showing(grid, null, Math.min(auctions(a -> a.isLive()).size(), 2 * BackendStub.PER_PAGE));
		showing(grid, chooseFilter(all, grid, 0), 0);
		// Once the latest dialog has closed, the grid must still hold zero rows, so no later
		// response refilled it.
		waitForDialogGone();
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void noLiveAuctionShowsAlert() {
		signIn("dealer1", "wheels123");
		Map<BackendStub.Auction, Long> ends = new HashMap<BackendStub.Auction, Long>();
		try {
			synchronized (stub) {
				for (BackendStub.Auction a : stub.auctions.values()) {
					if (a.isLive()) {
						ends.put(a, a.endTime);
						// Each live auction is moved to have ended a second ago, so the screen's
						// first request is expected to find none.
						a.endTime = System.currentTimeMillis() - 1000;
					}
				}
			}
			start(AllActivity.class);
			// A ProgressDialog is itself an AlertDialog, so the wait passes over it and holds out
			// for the alert that follows.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertEquals("No active auction found", shadowOf(alert).getMessage().toString());
		} finally {
			synchronized (stub) {
				for (Map.Entry<BackendStub.Auction, Long> e : ends.entrySet()) {
					e.getKey().endTime = e.getValue();
				}
			}
		}
	}

	/** Each row shows its auction's car, price, bid count and status word. */
	private static void checkOffRows(AbsListView list, List<Integer> shown, List<Integer> expected) {
		assertTrue(expected + " / " + shown, expected.containsAll(shown));
		String[] words = { "O", "off auction", "S", "Sold", "D", "Delivered", "E", "Extended", "C", "Cancel" };
		for (int i = 0; i < shown.size(); i++) {
			BackendStub.Auction a = stub.auction(shown.get(i));
			List<String> texts = texts(row(list, i));
			// indexOf finds the status code and the next entry is its word: status "S" sits at
			// index 2, so words[3] gives "Sold".
			String word = words[List.of(words).indexOf(a.status) + 1];
			assertTrue(texts.toString(), texts.containsAll(List.of(stub.vehicle(a.vehicleId).name(), word,
					"$" + a.currentPrice(), "" + a.bids.size())));
		}
	}

	/** The seeded and added auctions that match, read from the stand-in. */
	private static List<Integer> auctions(Predicate<BackendStub.Auction> which) {
		List<Integer> ids = new ArrayList<Integer>();
		// Holds the stub's monitor while iterating its auction map, as noLiveAuctionShowsAlert
		// does when it edits end times.
		synchronized (stub) {
			for (BackendStub.Auction a : stub.auctions.values()) {
				if (which.test(a)) {
					ids.add(a.id);
				}
			}
		}
		return ids;
	}

	/** Waits for the list to get a new adapter with count rows and returns their auction ids. */
	private static List<Integer> showing(final AbsListView list, final Adapter old, final int count) {
		// The adapter must be non-null, must not be the same object as old, and must have reached
		// count rows; when old is null, any adapter qualifies.
		waitFor(() -> list.getAdapter() != null && list.getAdapter() != old && list.getAdapter().getCount() >= count);
		assertEquals(count, list.getAdapter().getCount());
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			Object item = list.getAdapter().getItem(i);
			// Grid rows hold active-auction items and list rows hold off-auction items; any other
			// item type throws a ClassCastException.
			ids.add(Integer.valueOf(item instanceof AllActivityActiveAuctionPOJO
					? ((AllActivityActiveAuctionPOJO) item).getAuctionId()
					: ((AllActivityOFFAuctionPOJO) item).getAuctionId()));
		}
		return ids;
	}
}
