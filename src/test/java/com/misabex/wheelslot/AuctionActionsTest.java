/*
 * Robolectric tests of VihicleDetailActivity, each on a fresh auction that auctionOf opens in the
 * shared BackendStub and records in created for removal after the test. Screens start from the
 * intent built by intent, and detail returns only once the car name shows. Dialog replies are read
 * by messageAfter, which waits for a newer, showing alert that is not a progress dialog. Live
 * updates are tracked by counting subscribers to CHANNEL on the stub's pusher, and competing bids
 * are placed straight through the stub.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.misabex.wheelslot.stub.BackendStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 11-15 on the vehicle detail screen: favourite, quick and placed bids, auto bid, live bid
 * updates and deleting an own auction. Each test bids on an auction of its own, removed afterwards.
 */
public class AuctionActionsTest extends AppTest {

	/**
	 * These are the opening price and bid step of every auction made here, so one quick bid from
	 * 5000 gives 5100.
	 */
	private static final long PRICE = 5000, STEP = 100;
	private static final String CHANNEL = "auction_wheelslot";
	/**
	 * JUnit makes a new instance for each test, so this list holds only the current test's
	 * auctions.
	 */
	private final List<BackendStub.Auction> created = new ArrayList<BackendStub.Auction>();

	@After
	public void removeOwnAuctions() {
		synchronized (stub) {
			for (BackendStub.Auction a : created) {
				// Under the stub's lock, removes the auction, its vehicle, and its id from every
				// dealer's favourites.
				stub.auctions.remove(a.id);
				stub.vehicles.remove(a.vehicleId);
				for (BackendStub.Dealer d : stub.dealers.values()) {
					d.favourites.remove(a.id);
				}
			}
		}
	}

	@Test
	public void heartTogglesTheFavouriteBothWays() {
		signIn("dealer1", "wheels123");
		BackendStub.Dealer me = stub.dealerByName("dealer1");
		BackendStub.Auction auction = auctionOf("dealer2", 30);
		VihicleDetailActivity detail = detail(auction);
		ImageView heart = (ImageView) detail.findViewById(R.id.favoriteImg);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.gallery1Text).getVisibility()); // no damage pictures

		heart.performClick();
		// The heart is polled until its drawable changes, and then the stub must hold the
		// favourite.
		waitFor(() -> image(heart) == R.drawable.favorite_black);
		assertTrue(me.favourites.contains(auction.id));
		assertEquals(R.drawable.favorite_black, image((ImageView) detail(auction).findViewById(R.id.favoriteImg)));

		heart.performClick();
		waitFor(() -> image(heart) == R.drawable.favorite);
		assertFalse(me.favourites.contains(auction.id));
	}

	@Test
	public void tooLowABidShowsTheServersReasonAndQuickBidIsStored() {
		signIn("dealer1", "wheels123");
		BackendStub.Dealer me = stub.dealerByName("dealer1");
		BackendStub.Auction auction = auctionOf("dealer2", 30);
		VihicleDetailActivity detail = detail(auction);
		// Asks the stub directly for its answer to a bid at the current price; the empty bid list
		// below shows that this bid was refused, and the app must show that same text.
		String reason = stub.placeBid(me, auction, auction.currentPrice());

		detail.findViewById(R.id.placeBid).performClick();
		assertEquals(reason, answerTo("" + auction.currentPrice()));
		assertTrue(auction.bids.isEmpty());

		// Kept so that messageAfter waits for a dialog newer than this one.
		Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		detail.findViewById(R.id.quickBid).performClick();
		// the amount shows as sent ("5100.0") or as a live update already left it ("5100")
		assertTrue(messageAfter(before).matches("You have successfully placed \\$" + (PRICE + STEP) + "(\\.0)? amount\\."));
		// One quick bid raises the price from 5000 to 5100, with dealer1 on top.
		assertEquals(PRICE + STEP, auction.currentPrice());
		assertEquals(Integer.valueOf(me.id), auction.topBidderId());

		// a quick bid that cannot reach the server is not told as placed
		unreachable("createBid");
		// unreachable sends createBid through a proxy at port 1, so the request fails; the price
		// stays at 5100, and the progress dialog must close before the toast is read.
		detail.findViewById(R.id.quickBid).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals("Something is wrong", ShadowToast.getTextOfLatestToast());
		assertEquals(PRICE + STEP, auction.currentPrice());
	}

	@Test
	public void detailThatCannotLoadSaysSoAndOffersNoBid() {
		signIn("dealer1", "wheels123");
		BackendStub.Auction auction = auctionOf("dealer2", 30);
		unreachable("vehicleDetailSummary");
		// The summary endpoint is cut before the screen starts, so its very first load fails;
		// toastAfter(0) then takes the first toast of the test.
		VihicleDetailActivity detail = start(VihicleDetailActivity.class, intent(auction));
		assertEquals("Something is wrong", toastAfter(0));
		for (int control : new int[] { R.id.quickBid, R.id.placeBid, R.id.autoBid }) {
			assertFalse(detail.findViewById(control).isEnabled());
		}
	}

	@Test
	public void autoBidAnswersOtherBidsUpToTheCeiling() {
		signIn("dealer1", "wheels123");
		BackendStub.Dealer me = stub.dealerByName("dealer1");
		BackendStub.Auction auction = auctionOf("dealer2", 30);
		VihicleDetailActivity detail = detail(auction);
		long ceiling = PRICE + 3 * STEP;

		detail.findViewById(R.id.autoBid).performClick();
		assertEquals("Autobidding started successfully.", answerTo("" + ceiling));
		assertEquals(Long.valueOf(ceiling), auction.autoBids.get(me.id));
		// Starting the auto bid puts dealer1 on top at once.
		assertEquals(Integer.valueOf(me.id), auction.topBidderId());

		BackendStub.Dealer other = stub.dealerByName("dealer3");
		// dealer3 bids 5200 and the auto bid answers up to the ceiling of 5000 + 3 × 100 = 5300,
		// so dealer1 stays on top at 5300.
		assertEquals("true", stub.placeBid(other, auction, PRICE + 2 * STEP));
		assertEquals(Integer.valueOf(me.id), auction.topBidderId());
		assertEquals(ceiling, auction.currentPrice());
		// A 5400 bid passes the ceiling, so dealer3 takes the lead.
		assertEquals("true", stub.placeBid(other, auction, ceiling + STEP));
		assertEquals(Integer.valueOf(other.id), auction.topBidderId());

		detail.findViewById(R.id.autoBid).performClick();
		// A new ceiling of 5000 is refused against the current 5400, and the stored 5300 ceiling
		// is kept.
		String refusal = answerTo("" + PRICE);
		assertEquals("Your auto bid limit must be higher than the current bid of $" + auction.currentPrice(), refusal);
		assertEquals(Long.valueOf(ceiling), auction.autoBids.get(me.id));
	}

	@Test
	public void anotherDealersBidChangesPriceAndCountOnScreen() {
		signIn("dealer1", "wheels123");
		BackendStub.Auction auction = auctionOf("dealer2", 30);
		// once the clients of earlier screens have all subscribed, the next subscriber is this screen
		waitFor(() -> stub.pusher.subscribers(CHANNEL) == stub.pusher.connections().size());
		int subscribed = stub.pusher.subscribers(CHANNEL);
		VihicleDetailActivity detail = detail(auction);
		// The rise shows that the detail screen has joined the channel, so pushed bids will reach
		// it.
		waitFor(() -> stub.pusher.subscribers(CHANNEL) > subscribed);

		assertEquals("true", stub.placeBid(stub.dealerByName("dealer3"), auction, PRICE + STEP));
		// dealer3's 5100 bid must reach the screen by push and show as "$ 5100".
		waitFor(() -> text(detail, R.id.bidMoney).equals("$ " + auction.currentPrice()));
		assertEquals("" + auction.bids.size(), text(detail, R.id.bidnoDetail));
		assertTrue(detail.findViewById(R.id.quickBid).isEnabled());

		// my own bid, from elsewhere, disables my bid controls
		assertEquals("true", stub.placeBid(stub.dealerByName("dealer1"), auction, PRICE + 2 * STEP));
		// Once dealer1's own 5200 bid arrives, the quick bid is disabled.
		waitFor(() -> !detail.findViewById(R.id.quickBid).isEnabled());
		assertEquals("$ " + auction.currentPrice(), text(detail, R.id.bidMoney));

		// a bid on another auction changes that auction's screen, not this one
		BackendStub.Auction other = auctionOf("dealer2", 30);
		VihicleDetailActivity otherDetail = detail(other);
		// A count above subscribed + 1 means the second screen has joined as well.
		waitFor(() -> stub.pusher.subscribers(CHANNEL) > subscribed + 1);
		// A 5500 bid goes on the other auction, and the first screen must keep its own price and
		// bid count.
		assertEquals("true", stub.placeBid(stub.dealerByName("dealer3"), other, PRICE + 5 * STEP));
		waitFor(() -> text(otherDetail, R.id.bidMoney).equals("$ " + other.currentPrice()));
		assertEquals("$ " + auction.currentPrice(), text(detail, R.id.bidMoney));
		assertEquals("" + auction.bids.size(), text(detail, R.id.bidnoDetail));
	}

	@Test
	public void leavingTheDetailClosesItsLiveConnection() {
		signIn("dealer1", "wheels123");
		BackendStub.Auction auction = auctionOf("dealer2", 30);
		waitFor(() -> stub.pusher.subscribers(CHANNEL) == stub.pusher.connections().size());
		int subscribed = stub.pusher.subscribers(CHANNEL);
		ActivityController<VihicleDetailActivity> screen = Robolectric.buildActivity(VihicleDetailActivity.class,
				intent(auction)).setup();
		// Waits for both the loaded detail and its subscription before closing the screen.
		waitFor(() -> text(screen.get(), R.id.carNameTV).length() > 0 && stub.pusher.subscribers(CHANNEL) > subscribed);
		screen.pause().stop().destroy();
		// The count falls back to the snapshot only if destroy unsubscribed the screen's client.
		waitFor(() -> stub.pusher.subscribers(CHANNEL) == subscribed);
	}

	@Test
	public void deleteIconRemovesMyLiveAuction() {
		signIn("dealer1", "wheels123");
		// The auction is sold by the signed-in dealer1, so the delete icon is shown.
		BackendStub.Auction auction = auctionOf("dealer1", 30);
		VihicleDetailActivity detail = detail(auction);
		View delete = detail.findViewById(R.id.deleteImg);
		assertEquals(View.VISIBLE, delete.getVisibility());
		assertFalse(detail.findViewById(R.id.quickBid).isEnabled()); // no bidding on my own car

		Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		delete.performClick();
		// The confirmation names the car; afterwards the stub no longer has the auction and the
		// icon is hidden.
		assertTrue(messageAfter(before).contains(stub.vehicle(auction.vehicleId).name()));
		assertNull(stub.auction(auction.id));
		assertEquals(View.GONE, delete.getVisibility());
	}

	@Test
	public void endedAuctionShowsNoTimeLeftAndDisablesBidding() {
		signIn("dealer1", "wheels123");
		// Opened with -1 minutes, and the screen is expected to treat it as ended.
		BackendStub.Auction auction = auctionOf("dealer2", -1);
		VihicleDetailActivity detail = detail(auction);
		// The detail timer reads "0:0" rather than a running countdown.
		assertEquals("0:0", text(detail, R.id.bidTimerDetail));
		for (int control : new int[] { R.id.quickBid, R.id.placeBid, R.id.autoBid }) {
			assertFalse(detail.findViewById(control).isEnabled());
		}
	}

	private BackendStub.Auction auctionOf(String seller, int minutes) {
		// Every auction here uses the same VIN and model, sold by the named dealer.
		BackendStub.Vehicle car = stub.addVehicle(stub.dealerByName(seller), "1G1ZE5ST0HF123456", "2017", "Chevrolet", "Malibu");
		BackendStub.Auction auction = stub.openAuction(car, PRICE, STEP, minutes);
		created.add(auction);
		return auction;
	}

	private static Intent intent(BackendStub.Auction auction) {
		return new Intent(RuntimeEnvironment.getApplication(), VihicleDetailActivity.class)
				.putExtra("auctionId", "" + auction.id).putExtra("vehicleId", "" + auction.vehicleId)
				.putExtra("activityName", "active");
	}

	private static VihicleDetailActivity detail(BackendStub.Auction auction) {
		VihicleDetailActivity detail = start(VihicleDetailActivity.class, intent(auction));
		waitFor(() -> text(detail, R.id.carNameTV).length() > 0);
		return detail;
	}

	/** Types the amount into the dialog just opened, presses OK and returns the answer shown. */
	private static String answerTo(String amount) {
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText(amount);
		// OK is the positive button, and the reply must be a dialog other than this input one.
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return messageAfter(input);
	}

	private static String messageAfter(Dialog before) {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// A ProgressDialog is an AlertDialog, so it is excluded to skip the waiting dialog.
			return d != before && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static int image(ImageView view) {
		// Gives the resource id the shown drawable was created from, for comparison with
		// R.drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
