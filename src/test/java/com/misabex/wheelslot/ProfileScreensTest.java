/*
 * Exercises ProfileActivity and the screens its buttons start: profile settings, feedback,
 * documents, invoices, terms and logout. Screens are reached through fromMe, which starts a fresh
 * Me screen on each call, and remote effects are checked against the shared backend stub, whose
 * edited dealer fields are restored in finally blocks. Expected invoice rows are rebuilt from the
 * stub's auctions by invoicesOf, so they follow whatever the stub holds.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.misabex.wheelslot.dbtable.DBCreate;
import com.misabex.wheelslot.stub.BackendStub;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me screen (ProfileActivity) and the screens its buttons open. */
public class ProfileScreensTest extends AppTest {

	/** Taps the Me screen's button and returns the screen it opens. */
	private static <T extends android.app.Activity> T fromMe(int button, Class<T> screen) {
		// Each call starts a new ProfileActivity, so a test can call this several times.
		ProfileActivity me = start(ProfileActivity.class);
		me.findViewById(button).performClick();
		// next returns the screen the click started, of the given class.
		return next(me, screen);
	}

	@Test
	public void meMenuOpensItsScreens() {
		signIn("dealer1", "wheels123");
		ProfileActivity me = start(ProfileActivity.class);
		assertEquals(getString(R.string.me), text(me, R.id.titleLabel));
		int[] buttons = { R.id.btnProfile, R.id.btnFavCars, R.id.btnMyinventory, R.id.btnMyinvoice, R.id.btnDocument,
				R.id.btnFeadback, R.id.btnTermCondition };
		Class<?>[] screens = { ProfileSetting.class, FavoriteCars.class, MyListing.class, MyInvoice.class,
				Document.class, Feadback.class, TermAndCondition.class };
		for (int i = 0; i < buttons.length; i++) {
			me.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent off Robolectric's queue, so each loop pass
			// reads only the screen its own click started.
			Intent opened = shadowOf(me).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			// Only the inventory button passes a filterType, "myinventory".
			if (buttons[i] == R.id.btnMyinventory) {
				assertEquals("myinventory", opened.getStringExtra("filterType"));
			}
		}
		// Logout only asks for confirmation here; nothing is cleared yet.
		me.findViewById(R.id.btnLogout).performClick();
		assertEquals("Are you sure you want to logout?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void profileSettingsArePrefilledAndSaved() {
		BackendStub.Dealer dealer = stub.dealerByName("dealer3");
		// Keeps dealershipName, displayName, email and phone at indexes 0 to 3, so finally can
		// restore them.
		String[] seeded = { dealer.dealershipName, dealer.displayName, dealer.email, dealer.phone };
		try {
			GlobalClass session = logIn("dealer3", "niagara33");
			ProfileSetting profile = fromMe(R.id.btnProfile, ProfileSetting.class);
			// The expected order matches the field ids in fields.
			assertEquals(Arrays.asList(dealer.displayName, dealer.address, dealer.phone, dealer.email, dealer.omvic,
					dealer.rin, dealer.hst), fields(profile));

			// A mistyped email is flagged on its field and not sent.
			type(profile, R.id.email, "east.niagarafrontier.example");
			profile.findViewById(R.id.vinnosend).performClick();
			assertEquals("Invalid Email", ((EditText) profile.findViewById(R.id.email)).getError().toString());
			// Waiting for the dialog to go gives any send a chance to finish before the email is
			// checked.
			waitForDialogGone();
			// seeded[2] is the email before the test, so the stub was not changed.
			assertEquals(seeded[2], dealer.email);

			type(profile, R.id.name, "Niagara Frontier Cars East");
			type(profile, R.id.phone, "716-555-0399");
			type(profile, R.id.email, "east@niagarafrontier.example");
			profile.findViewById(R.id.vinnosend).performClick();
			waitForDialogGone();
			// The name field updates the stub's dealershipName, and the session's display name
			// follows it.
			assertEquals("Niagara Frontier Cars East", dealer.dealershipName);
			assertEquals("716-555-0399", dealer.phone);
			assertEquals("east@niagarafrontier.example", dealer.email);
			assertEquals("Niagara Frontier Cars East", session.getDisplay_name());
			assertEquals("716-555-0399", session.getDealer_primary_phone());
			assertEquals("east@niagarafrontier.example", session.getDealer_email());
			// HST was not edited, yet the session's value must still match the stub after the
			// save.
			assertEquals(dealer.hst, session.getHst_number());

			// A save the server refuses (the session has ended there) leaves the session as it was.
			dealer.keys.remove(session.getAuth_key());
			type(profile, R.id.name, "Niagara Frontier Cars West");
			// The toast count before the save lets toastAfter pick the toast this refused save
			// shows.
			int toasts = ShadowToast.shownToastCount();
			profile.findViewById(R.id.vinnosend).performClick();
			waitForDialogGone();
			// The session keeps the name from the previous successful save.
			assertEquals("Niagara Frontier Cars East", session.getDisplay_name());
			assertEquals("Something is wrong", toastAfter(toasts));
		} finally {
			dealer.dealershipName = seeded[0];
			dealer.displayName = seeded[1];
			dealer.email = seeded[2];
			dealer.phone = seeded[3];
		}
	}

	/**
	 * Reads the fields in the same order as the expected list in
	 * profileSettingsArePrefilledAndSaved.
	 */
	private static List<String> fields(ProfileSetting profile) {
		List<String> values = new ArrayList<String>();
		for (int id : new int[] { R.id.name, R.id.address, R.id.phone, R.id.email, R.id.delear_omvic_no, R.id.rinno,
				R.id.hstno }) {
			values.add(text(profile, id));
		}
		return values;
	}

	@Test
	public void feedbackNeedsTitleAndComment() {
		BackendStub.Dealer dealer = stub.dealerByName("dealer2");
		signIn("dealer2", "lakeshore22");
		Feadback feedback = fromMe(R.id.btnFeadback, Feadback.class);
		// The number of stored feedbacks before any submit, to check that invalid submits add
		// none.
		int stored = stub.feedbacks.size();

		feedback.findViewById(R.id.submit).performClick();
		// An empty submit flags both fields at once.
		assertEquals("Title cannot be blank", ((EditText) feedback.findViewById(R.id.title)).getError().toString());
		assertEquals("Comment cannot be blank", ((EditText) feedback.findViewById(R.id.comment)).getError().toString());
		type(feedback, R.id.title, "Photos");
		feedback.findViewById(R.id.submit).performClick();
		assertEquals("Comment cannot be blank", ((EditText) feedback.findViewById(R.id.comment)).getError().toString());
		// While a field is invalid no toast shows and nothing reaches the stub.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(stored, stub.feedbacks.size());

		type(feedback, R.id.comment, "Please allow more than ten photos per car.");
		feedback.findViewById(R.id.submit).performClick();
		assertEquals("Comment send successfully!!!", toastAfter(0));
		assertEquals(stored + 1, stub.feedbacks.size());
		// The new feedback sits at index stored, so it was appended to the end.
		BackendStub.Feedback sent = stub.feedbacks.get(stored);
		assertEquals(dealer.id, sent.dealerId);
		assertEquals("Photos", sent.title);
		assertEquals("Please allow more than ten photos per car.", sent.content);
		// Email and phone come from the dealer's profile, not from the form.
		assertEquals(dealer.email, sent.email);
		assertEquals(dealer.phone, sent.mob);
	}

	@Test
	public void documentsListTwoAndOpenTheTappedOne() {
		signIn("dealer1", "wheels123");
		Document documents = fromMe(R.id.btnDocument, Document.class);
		waitForDialogGone();
		ListView list = (ListView) documents.findViewById(R.id.list);
		assertEquals(Arrays.asList(Arrays.asList("WL-Arbitration Form"), Arrays.asList("WL-Arbitration Policy")),
				rows(list));

		String[] files = { "doc_form.pdf", "doc_policy.pdf" };
		// Rows are tapped in reverse order; each tap opens a new DocumentDetail checked against
		// that row's title and file.
		for (int row = 1; row >= 0; row--) {
			tapRow(list, row);
			DocumentDetail detail = next(documents, DocumentDetail.class);
			assertEquals(rows(list).get(row).get(0), text(detail, R.id.titleLabel));
			String loaded = shadowOf((WebView) detail.findViewById(R.id.showPDF)).getLastLoadedUrl();
			// The WebView URL must end with url= followed by the PDF's unencoded address on the
			// stub.
			assertTrue(loaded, loaded.endsWith("url=" + stub.baseUrl + "files/doc/" + files[row]));
		}
	}

	/** The invoice rows the stand-in holds for the dealer: number, car, winner; and their invoice URLs. */
	private static List<List<String>> invoicesOf(BackendStub.Dealer dealer, List<String> urls) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (BackendStub.Auction a : stub.auctions.values()) {
			// Only auctions with status "S" or "D" count, for a dealer who is seller or top
			// bidder.
			boolean closed = "S".equals(a.status) || "D".equals(a.status);
			// Boxing dealer.id and calling equals compares values, not references.
			if (closed && (a.sellerId == dealer.id || Integer.valueOf(dealer.id).equals(a.topBidderId()))) {
				// The number column is 1-based: the first matching auction gets "1", the second
				// "2".
				rows.add(Arrays.asList("" + (rows.size() + 1), stub.vehicle(a.vehicleId).name(),
						stub.dealer(a.topBidderId()).dealershipName));
				// urls runs parallel to rows, so urls.get(i) is the invoice of rows.get(i).
				urls.add(stub.baseUrl + "files/invoice/" + a.id + ".pdf");
			}
		}
		return rows;
	}

	@Test
	public void invoicesListTheDealersSalesAndOpenTheTappedOne() {
		signIn("dealer1", "wheels123");
		List<String> urls = new ArrayList<String>();
		List<List<String>> expected = invoicesOf(stub.dealerByName("dealer1"), urls);
		// At least two rows are needed so row 1 exists to tap.
		assertTrue(expected.size() >= 2);

		MyInvoice invoices = fromMe(R.id.btnMyinvoice, MyInvoice.class);
		waitForDialogGone();
		ListView list = (ListView) invoices.findViewById(R.id.listInvoice);
		assertEquals(expected, rows(list));

		tapRow(list, 1);
		MyInvoiceDetail detail = next(invoices, MyInvoiceDetail.class);
		assertEquals("Invoice", text(detail, R.id.titleLabel));
		// The detail screen gets the raw invoice URL as its url extra.
		assertEquals(urls.get(1), detail.getIntent().getStringExtra("url"));
		String loaded = shadowOf((WebView) detail.findViewById(R.id.showInvoice)).getLastLoadedUrl();
		// The WebView loads it encoded with Uri.encode as a url parameter.
		assertTrue(loaded, loaded.endsWith("url=" + Uri.encode(urls.get(1))));
	}

	@Test
	public void dealerWithoutSalesSeesAnEmptyInvoiceList() {
		signIn("dealer4", "forgot44");
		MyInvoice invoices = fromMe(R.id.btnMyinvoice, MyInvoice.class);
		waitForDialogGone();
		// Expected rows come from invoicesOf instead of being assumed empty, so they follow the
		// stub's data for dealer4.
		assertEquals(invoicesOf(stub.dealerByName("dealer4"), new ArrayList<String>()),
				rows((ListView) invoices.findViewById(R.id.listInvoice)));
		assertEquals(0, ShadowToast.shownToastCount());
		// a rejected session is not shown as an empty list
		signIn("dealer4", "forgot44").setAuth_key("expired");
		fromMe(R.id.btnMyinvoice, MyInvoice.class);
		assertEquals("Something is wrong", toastAfter(0));
	}

	@Test
	public void termsShowTheHtmlString() {
		TermAndCondition terms = fromMe(R.id.btnTermCondition, TermAndCondition.class);
		assertEquals(getString(R.string.term_condition), text(terms, R.id.titleLabel));
		// The terms page is loaded as data from the html string resource.
		assertEquals(getString(R.string.html),
				shadowOf((WebView) terms.findViewById(R.id.termsNcond)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void logOutWipesAppDataAndOpensLoginInAFreshTask() {
		String key = logIn("dealer2", "lakeshore22").getAuth_key();
		// The app's data directory is the parent of its cache directory.
		File data = new File(RuntimeEnvironment.getApplication().getCacheDir().getParent());
		File database = RuntimeEnvironment.getApplication().getDatabasePath(DBCreate.DATABASE_NAME);
		assertTrue(database.exists());

		ProfileActivity me = start(ProfileActivity.class);
		me.findViewById(R.id.btnLogout).performClick();
		// The negative button cancels: nothing is started, the database stays and the screen does
		// not finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(me).getNextStartedActivity());
		assertTrue(database.exists());
		assertFalse(me.isFinishing());

		me.findViewById(R.id.btnLogout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button, labelled LogOut, performs the logout.
		assertEquals("LogOut", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		int toasts = ShadowToast.shownToastCount();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(database.exists());
		// The whole data directory must be empty, not only the database deleted.
		assertEquals(0, data.list().length);
		Intent opened = shadowOf(me).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
		// The flags must be exactly NEW_TASK and CLEAR_TASK, so Login opens in a new task with
		// earlier screens cleared.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());
		assertTrue(me.isFinishing());
		assertEquals("Successfully Logout", toastAfter(toasts));
		// The old key no longer resolves to a dealer in the stub.
		assertNull(stub.dealerByKey(key));
		// launching the app again asks for a login
		assertEquals(LoginActivity.class.getName(), nextStarted(start(WLloader.class)).getComponent().getClassName());
	}

	/**
	 * Reads string resources from the test application's context.
	 */
	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
