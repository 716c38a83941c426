/*
 * Drives the dealer's list screens (MyBidActivity, MyListing for listings and inventory, and
 * FavoriteCars) against the shared backend stub, checking which auctions each filter yields and
 * what the row buttons do. Lists fill in the background, so tests poll with loaded until the
 * ListView gets a new adapter, and nextPage triggers paging by scrolling to the last row. Tests
 * that change stub auctions, vehicles or favourites put them back in finally blocks, synchronized
 * on the stub, because every test shares it and other threads may read it.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.misabex.wheelslot.stub.BackendStub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 19-21: row actions, My bids, My listings and inventory, Favourite cars. */
public class MyAuctionsTest extends AppTest {

	@Test
	public void myBidsFiltersListTheRightAuctions() {
		signIn("dealer1", "wheels123");
		AllActivity all = start(AllActivity.class);
		all.findViewById(R.id.mybids).performClick();
		MyBidActivity bids = next(all, MyBidActivity.class);
		ListView list = (ListView) bids.findViewById(R.id.list);
		// Loads the first page and then the next, so the id check covers more than one page.
		List<Integer> ids = auctionIds(nextPage(list, loaded(list, null)));
		// A size above PER_PAGE shows the second page really arrived; auction 1 must be absent
		// even across both pages.
		assertTrue(ids.toString(), ids.size() > BackendStub.PER_PAGE && ids.containsAll(List.of(10, 18)) && !ids.contains(1));
		// filter item: an auction it lists with its status word, one it must not list
		Object[][] filters = { { 0, 16, "Delivered", 13 }, { 1, 13, "Sold", 16 }, { 2, 15, "off auction", 10 },
				{ 3, 10, "live", 1 }, { 4, 17, "Extended", 8 }, { 5, 18, "live", 10 }, { 6, 12, "Cancel", 15 } };
		for (Object[] f : filters) {
			// The value chooseFilter returns is passed as the old adapter, so loaded waits for the
			// adapter the filter installs and not the one already shown.
			List<AllActivityOFFAuctionPOJO> items = loaded(list, chooseFilter(bids, list, (Integer) f[0]));
			ids = auctionIds(items);
			assertTrue(f[0] + ": " + ids, ids.contains(f[1]) && !ids.contains(f[3]));
			// The row index is the auction's position in the adapter, so the texts read belong to
			// auction f[1].
			List<String> texts = texts(row(list, ids.indexOf(f[1])));
			BackendStub.Auction a = stub.auction((Integer) f[1]);
			// The row must show the status word, the vehicle name and the current price prefixed
			// with a dollar sign.
			assertTrue(texts.toString(), texts.containsAll(List.of(f[2], stub.vehicle(a.vehicleId).name(), "$" + a.currentPrice())));
		}
	}

	@Test
	public void rowsAfterAnEmptyFilterAreDrawn() {
		signIn("dealer3", "niagara33");
		MyBidActivity bids = start(MyBidActivity.class);
		final ListView list = (ListView) bids.findViewById(R.id.list);
		loaded(list, null);
		// For dealer3, filter 1 yields nothing, which sets up the case of an empty list followed
		// by a non-empty one.
		assertTrue(loaded(list, chooseFilter(bids, list, 1)).isEmpty());
		assertFalse(loaded(list, chooseFilter(bids, list, 2)).isEmpty());
		// Checks that rows are laid out on screen after the empty result, not only that the
		// adapter holds items.
		waitFor(() -> list.getChildCount() > 0);
	}

	@Test
	public void myListingsByFilterAndMyInventory() {
		signIn("dealer1", "wheels123");
		AllActivity all = start(AllActivity.class);
		all.findViewById(R.id.my_listing).performClick();
		MyListing listing = next(all, MyListing.class);
		assertEquals("Listings", text(listing, R.id.titleLabel));
		ListView list = (ListView) listing.findViewById(R.id.list);
		List<Integer> ids = auctionIds(loaded(list, null));
		// ownedByDealer1 also fails on an empty list, so this proves the unfiltered listing has
		// rows and all of them are dealer1's.
		assertTrue(ids.toString(), ownedByDealer1(ids));
		ids = auctionIds(loaded(list, chooseFilter(listing, list, 0)));
		assertTrue("Delivered " + ids, ids.contains(7) && !ids.contains(6));
		assertTrue(texts(row(list, ids.indexOf(7))).contains("Delivered"));
		ids = auctionIds(loaded(list, chooseFilter(listing, list, 4)));
		assertTrue("Extended " + ids, ids.contains(8) && !ids.contains(17));

		// Me -> My inventory: vehicles off any live auction, each with "Add to auction"
		listing.findViewById(R.id.profile).performClick();
		ProfileActivity me = next(listing, ProfileActivity.class);
		me.findViewById(R.id.btnMyinventory).performClick();
		MyListing inventory = next(me, MyListing.class);
		assertEquals("My Inventory", text(inventory, R.id.titleLabel));
		// In inventory mode the filter control is hidden.
		assertFalse(inventory.findViewById(R.id.filter).isShown());
		list = (ListView) inventory.findViewById(R.id.list);
		List<Integer> vehicles = new ArrayList<Integer>();
		for (AllActivityOFFAuctionPOJO item : loaded(list, null)) {
			// Inventory rows are keyed by vehicle, so vehicle ids are collected instead of auction
			// ids.
			vehicles.add(Integer.valueOf(item.getVehicleId()));
			// vehicles.size() - 1 is the index of the item just added, which matches its adapter
			// position.
			View row = row(list, vehicles.size() - 1);
			assertTrue(shown(row.findViewById(R.id.addtoauction)));
			assertFalse(shown(row.findViewById(R.id.auctionStatus)));
		}
		assertTrue(vehicles.toString(), vehicles.containsAll(List.of(4, 9)) && !vehicles.contains(1) && !vehicles.contains(6));
		assertTrue(texts(row(list, vehicles.indexOf(9))).contains(stub.vehicle(9).name()));
	}

	@Test
	public void laterListingPagesAreLikeTheFirst() {
		signIn("dealer1", "wheels123");
		MyListing listing = start(MyListing.class);
		ListView list = (ListView) listing.findViewById(R.id.list);
		List<Integer> ids = auctionIds(nextPage(list, loaded(list, null)));
		// the sold auction 6 is on the second page
		assertTrue(ids.toString(), ids.indexOf(6) >= BackendStub.PER_PAGE);
		// Auction 6's row on the second page shows Delivered just as a first-page sold row would.
		assertTrue(shown(row(list, ids.indexOf(6)).findViewById(R.id.delivered)));
	}

	@Test
	public void rowActionsChangeTheAuctionAndOpenMyListing() {
		signIn("dealer1", "wheels123");
		try {
			MyListing listing = start(MyListing.class);
			ListView list = (ListView) listing.findViewById(R.id.list);
			loaded(list, null);
			// Sell an ended auction to its top bidder
			List<Integer> ids = auctionIds(loaded(list, chooseFilter(listing, list, 2)));
			View row = row(list, ids.indexOf(4));
			assertTrue(shown(row.findViewById(R.id.park)));
			// dialogAfter returns only once the result dialog appears, so the stub has been
			// updated by the next assertion.
			AlertDialog dialog = dialogAfter(row.findViewById(R.id.sell));
			assertTrue(message(dialog), message(dialog).contains(stub.vehicle(4).name() + " has been sold"));
			assertEquals("E", stub.auction(4).status);
			// OK on the sold dialog opens a new MyListing whose filterType is checked to be "off".
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			MyListing off = next(listing, MyListing.class);
			assertEquals("off", off.getIntent().getStringExtra("filterType"));
			ListView offList = (ListView) off.findViewById(R.id.list);
			ids = auctionIds(loaded(offList, null));
			// The sold auction 4 drops out of the off list while auction 5 stays in it.
			assertTrue(ids.toString(), ids.contains(5) && !ids.contains(4));

			// In stock on the pending filter
			ids = auctionIds(loaded(list, chooseFilter(listing, list, 5)));
			dialog = dialogAfter(row(list, ids.indexOf(3)).findViewById(R.id.instock));
			assertTrue(message(dialog), message(dialog).contains("now in stock"));
			assertFalse(stub.vehicle(3).outOfStock);

			// Delivered on a sold auction
			ids = auctionIds(loaded(list, chooseFilter(listing, list, 1)));
			dialog = dialogAfter(row(list, ids.indexOf(6)).findViewById(R.id.delivered));
			assertTrue(message(dialog), message(dialog).contains("delivered"));
			assertEquals("D", stub.auction(6).status);
		} finally {
			// Restores the statuses and stock flag this test changed, under the stub lock, even
			// when an assertion failed.
			synchronized (stub) {
				stub.auction(4).status = "O";
				stub.auction(6).status = "S";
				stub.vehicle(3).outOfStock = true;
			}
		}
	}

	@Test
	public void recycledRowShowsItsOwnItemsButtons() {
		signIn("dealer1", "wheels123");
		MyListing listing = start(MyListing.class);
		ListView list = (ListView) listing.findViewById(R.id.list);
		List<Integer> ids = auctionIds(loaded(list, null));
		// the list hands the row of an ended auction (Sell, Park) back for a live one (neither)
		View ended = row(list, ids.indexOf(4));
		assertTrue(shown(ended.findViewById(R.id.sell)));
		// Passing the ended row as convertView mimics the list recycling it; the adapter must
		// reset both buttons for the live auction at auction 1's position.
		View live = list.getAdapter().getView(ids.indexOf(1), ended, list);
		assertFalse(shown(live.findViewById(R.id.sell)) || shown(live.findViewById(R.id.park)));
	}

	@Test
	public void twoTapsWhileTasksWaitActOnTheirOwnRows() {
		signIn("dealer1", "wheels123");
		CountDownLatch busy = new CountDownLatch(1);
		try {
			MyListing listing = start(MyListing.class);
			ListView list = (ListView) listing.findViewById(R.id.list);
			loaded(list, null);
			List<Integer> ids = auctionIds(loaded(list, chooseFilter(listing, list, 2)));
			// both taps come while an earlier background task still runs
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					busy.await();
				} catch (InterruptedException e) {
				}
			});
			row(list, ids.indexOf(4)).findViewById(R.id.sell).performClick();
			row(list, ids.indexOf(5)).findViewById(R.id.park).performClick();
			// Opening the latch lets the queued work run in order.
			busy.countDown();
			// Waits until auction 5 leaves status "O", then checks that auction 4 got the sell
			// result and 5 the park result, each task keeping its own row.
			waitFor(() -> !"O".equals(stub.auction(5).status));
			assertEquals("E", stub.auction(4).status);
			assertEquals("C", stub.auction(5).status);
		} finally {
			// Counting down again in finally makes sure the blocker never stays stuck after an
			// early failure; counting down past zero does nothing.
			busy.countDown();
			synchronized (stub) {
				stub.auction(4).status = "O";
				stub.auction(5).status = "O";
			}
		}
	}

	@Test
	public void refusedSellShowsNothingAndKeepsTheAuction() {
		signIn("dealer1", "wheels123");
		BackendStub.Vehicle vehicle;
		BackendStub.Auction unsold;
		synchronized (stub) {
			// Creates a vehicle and auction for dealer 1 under the stub lock so the sell tap acts
			// on a row no other test shares.
			vehicle = stub.addVehicle(stub.dealer(1), "ISSUE7NOBIDS00001", "2014", "Ford", "Focus");
			unsold = stub.openAuction(vehicle, 5000, 100, -5);
		}
		try {
			MyListing listing = start(MyListing.class);
			ListView list = (ListView) listing.findViewById(R.id.list);
			loaded(list, null);
			List<Integer> ids = auctionIds(loaded(list, chooseFilter(listing, list, 2)));
			// The latest dialog is kept to compare by identity: the same object afterwards means
			// no new dialog appeared.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			// a sell that cannot reach the server shows nothing either
			unreachable("extendAuction");
			row(list, ids.indexOf(unsold.id)).findViewById(R.id.sell).performClick();
			// Nothing observable happens on a refused sell, so the test simply waits 1.5 seconds
			// before checking.
			final long failed = System.currentTimeMillis() + 1500;
			waitFor(() -> System.currentTimeMillis() > failed);
			assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
			// With every endpoint reachable again, the second tap does reach the server and must
			// still show nothing.
			reachEveryEndpoint();
			row(list, ids.indexOf(unsold.id)).findViewById(R.id.sell).performClick();
			final long until = System.currentTimeMillis() + 1500;
			waitFor(() -> System.currentTimeMillis() > until);
			assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
			assertNull(shadowOf(listing).getNextStartedActivity());
			// The auction keeps status "O" after both taps.
			assertEquals("O", unsold.status);
		} finally {
			synchronized (stub) {
				// Removes the added auction and vehicle so later tests see the stub's original
				// data.
				stub.auctions.remove(unsold.id);
				stub.vehicles.remove(vehicle.id);
			}
		}
	}

	@Test
	public void favouriteCarsListedAndParkOpensMyListing() {
		signIn("dealer1", "wheels123");
		BackendStub.Dealer dealer = stub.dealer(1);
		// add returns false when 5 was already a favourite; added records this so finally removes
		// only what this test put in.
		boolean added = dealer.favourites.add(5);
		try {
			ProfileActivity me = start(ProfileActivity.class);
			me.findViewById(R.id.btnFavCars).performClick();
			FavoriteCars favourites = next(me, FavoriteCars.class);
			ListView list = (ListView) favourites.findViewById(R.id.list);
			List<Integer> ids = auctionIds(loaded(list, null));
			// Compared as sets, so order in the list does not matter.
			assertEquals(dealer.favourites, new HashSet<Integer>(ids));
			// The row for auction 10 has no Park button.
			assertFalse(shown(row(list, ids.indexOf(10)).findViewById(R.id.park)));
			View row = row(list, ids.indexOf(5));
			assertTrue(texts(row).containsAll(List.of(stub.vehicle(5).name(), "off auction")));

			// Favourite rows carry no filter: OK opens MyListing with a null filterType
			AlertDialog dialog = dialogAfter(row.findViewById(R.id.park));
			assertTrue(message(dialog), message(dialog).contains(stub.vehicle(5).name() + " has been parked"));
			// The park takes effect in the stub before the dialog shows.
			assertEquals("C", stub.auction(5).status);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			MyListing listing = next(favourites, MyListing.class);
			assertNull(listing.getIntent().getStringExtra("filterType"));
			assertEquals("Listings", text(listing, R.id.titleLabel));
			// A null filterType still opens the dealer's own listings.
			assertTrue(ownedByDealer1(auctionIds(loaded((ListView) listing.findViewById(R.id.list), null))));
		} finally {
			synchronized (stub) {
				if (added) {
					dealer.favourites.remove(5);
				}
				stub.auction(5).status = "O";
			}
		}
	}

	@Test
	public void laterFavouritePagesAreLikeTheFirst() {
		signIn("dealer3", "niagara33");
		BackendStub.Dealer dealer = stub.dealer(3);
		Set<Integer> saved = new HashSet<Integer>(dealer.favourites);
		synchronized (stub) {
			// Adds every auction with status "O" so the favourites run to more than one page.
			for (BackendStub.Auction a : stub.auctions.values()) {
				if ("O".equals(a.status)) {
					dealer.favourites.add(a.id);
				}
			}
		}
		try {
			FavoriteCars favourites = start(FavoriteCars.class);
			ListView list = (ListView) favourites.findViewById(R.id.list);
			List<AllActivityOFFAuctionPOJO> items = nextPage(list, loaded(list, null));
			// The two pages together hold exactly as many rows as the dealer has favourites.
			assertEquals(dealer.favourites.size(), items.size());
			// Only rows from the second page on are checked, against the live state of each
			// auction.
			for (int i = BackendStub.PER_PAGE; i < items.size(); i++) {
				boolean live = stub.auction(Integer.valueOf(items.get(i).getAuctionId())).isLive();
				View row = row(list, i);
				assertEquals(live ? "active auction" : "off auction",
						((TextView) row.findViewById(R.id.auctionStatus)).getText().toString());
				assertEquals(!live, shown(row.findViewById(R.id.park)));
			}
		} finally {
			// retainAll keeps the ids saved before the test and drops those it added.
			dealer.favourites.retainAll(saved);
		}
	}

	@Test
	public void noFavouritesShowsAnEmptyList() {
		signIn("dealer3", "niagara33");
		BackendStub.Dealer dealer = stub.dealer(3);
		Set<Integer> saved = new HashSet<Integer>(dealer.favourites);
		dealer.favourites.clear();
		try {
			FavoriteCars favourites = start(FavoriteCars.class);
			ListView list = (ListView) favourites.findViewById(R.id.list);
			assertTrue(loaded(list, null).isEmpty());
			assertEquals("Favourite Cars", text(favourites, R.id.titleLabel));
			// An empty list is shown without any toast.
			assertEquals(0, ShadowToast.shownToastCount());
			// a rejected session is not shown as an empty list
			signIn("dealer3", "niagara33").setAuth_key("expired");
			start(FavoriteCars.class);
			assertEquals("Something is wrong", toastAfter(0));
		} finally {
			// Puts back the favourites cleared at the start.
			dealer.favourites.addAll(saved);
		}
	}

	/**
	 * Scrolls to the last row, which loads the next page; while it loads, the shown rows must stay
	 * those the list knows of. Returns the rows of both pages.
	 */
	private static List<AllActivityOFFAuctionPOJO> nextPage(ListView list, List<AllActivityOFFAuctionPOJO> first) {
		// The current adapter is kept to check the shown rows during loading and to wait for its
		// replacement.
		Adapter old = list.getAdapter();
		// Selecting the last row and idling the main looper lays it out before the scroll event.
		list.setSelection(first.size() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Calls the list's scroll listener directly with the idle state, which is what asks for
		// the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		try {
			Thread.sleep(1500); // the page arrives while the main thread does not run
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Even after the sleep the list must report the old adapter's row count, since the new
		// page cannot be installed until the main thread runs.
		assertEquals(list.getCount(), old.getCount());
		// Waits until the adapter holding both pages replaces the old one.
		return loaded(list, old);
	}

	/** Waits for the list to get a new adapter and returns its rows. */
	@SuppressWarnings("unchecked")
	private static List<AllActivityOFFAuctionPOJO> loaded(final ListView list, final Adapter old) {
		// With old null this waits for any adapter; otherwise for one that is not old.
		waitFor(() -> list.getAdapter() != null && list.getAdapter() != old);
		List<AllActivityOFFAuctionPOJO> items = new ArrayList<AllActivityOFFAuctionPOJO>();
		// Reads every item from the adapter, including rows not laid out on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add((AllActivityOFFAuctionPOJO) list.getAdapter().getItem(i));
		}
		return items;
	}

	private static List<Integer> auctionIds(List<AllActivityOFFAuctionPOJO> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (AllActivityOFFAuctionPOJO item : items) {
			ids.add(Integer.valueOf(item.getAuctionId()));
		}
		return ids;
	}

	/** Some rows, each an auction dealer1 sells. */
	private static boolean ownedByDealer1(List<Integer> ids) {
		for (int id : ids) {
			if (stub.auction(id).sellerId != 1) {
				return false;
			}
		}
		// Reached only if every id belongs to seller 1; an empty list still returns false.
		return !ids.isEmpty();
	}

	/** Clicks the button and waits for the message dialog its task shows. */
	private static AlertDialog dialogAfter(View button) {
		// A hidden button fails here instead of waiting for a dialog that never comes.
		assertTrue(shown(button));
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		// Progress dialogs shown while the task runs are skipped, so the result dialog is the one
		// returned.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Visible on its row (rows built by getView are not attached, so isShown() does not apply). */
	private static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	private static String message(AlertDialog dialog) {
		// The message is read only from a dialog still on screen.
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}
}
