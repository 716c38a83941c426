/*
 * Drives the dealer's sell flow screen by screen under Robolectric and checks the records the
 * backend stub then holds. The flow covers VIN entry or scan, the summary, optional equipment,
 * vehicle and damage photos, and the condition declaration, ending with posting to a live auction;
 * it also covers Add to auction from the inventory list. Most screens go forward through a button
 * with id vinnosend, which nextStep clicks before next picks up the started screen. The helpers
 * summary, equipment and declaration chain those steps, so each test can begin at the screen it
 * checks. The @Before and @After pair snapshots the keys of the stub's vehicle and auction maps
 * and trims the maps back to those keys afterwards.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.misabex.wheelslot.stub.BackendStub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 22-28: selling a car from its VIN to a live auction, and Add to auction. */
public class SellFlowTest extends AppTest {

	/**
	 * Tests expect decoded names, bodies and features that belong to these exact VIN strings, so
	 * changing one breaks those expectations.
	 */
	static final String CIVIC = "2HGFC2F56KH512345", RAV4 = "2T3W1RFV4LW078912", F150 = "1FTEW1EP4JF123456",
			MALIBU = "1G1ZE5ST0HF123456";
	/**
	 * post waits until the latest dialog carries exactly this message before it presses OK.
	 */
	static final String POSTED = "Your vehicle has been posted on Auction successfully";

	private Set<Integer> vehiclesBefore, auctionsBefore;

	@Before
	public void rememberStandIn() {
		// Copies are needed because keySet returns live views of the maps, which would grow as the
		// test adds rows.
		vehiclesBefore = new HashSet<Integer>(stub.vehicles.keySet());
		auctionsBefore = new HashSet<Integer>(stub.auctions.keySet());
	}

	/** The cars a test sells leave the stand-in again, so other tests' lists keep their rows. */
	@After
	public void forgetSoldCars() {
		// The trim runs under the stub's monitor, so both maps are cut back together with respect
		// to any code that also synchronises on stub.
		synchronized (stub) {
			// Calling retainAll on a key set removes the matching map entries, so rows added
			// during the test go and the seeded rows stay.
			stub.vehicles.keySet().retainAll(vehiclesBefore);
			stub.auctions.keySet().retainAll(auctionsBefore);
		}
	}

	@Test
	public void scannedVinOpensSummaryOfTheDecodedCar() {
		signIn("dealer2", "lakeshore22");
		VinScanActivity scan = start(VinScanActivity.class);
		scan.findViewById(R.id.cameraView).performClick();
		Intent scanner = shadowOf(scan).getNextStartedActivity();
		// The camera button hands scanning to an outside app through the ZXing SCAN action, and
		// receiveResult plays that app's answer.
		assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
		// a Code 39 VIN label carries one character before the VIN
		shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "I" + RAV4));
		// The extra leading character has been stripped, so the box holds the bare 17-character
		// VIN.
		assertEquals(RAV4, text(scan, R.id.searchBox));
		scan.findViewById(R.id.vinnosend).performClick();
		SellDetailsSummary summary = next(scan, SellDetailsSummary.class);
		String car = text(summary, R.id.carDetails);
		// Only the start and the end of the car text are fixed, which leaves the lines between
		// them free.
		assertTrue(car, car.startsWith("2020 Toyota RAV4\nVIN: " + RAV4 + "\nBody: SUV"));
		assertTrue(car, car.endsWith("\nStandard features: ABS Brakes, All Wheel Drive, Backup Camera, Lane Keep Assist"));
		assertEquals("Claims: No claims reported", text(summary, R.id.claims));
		assertEquals("Verified: Not verified", text(summary, R.id.verified));
		// on a device without a scanner app the camera icon says so
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		scan.findViewById(R.id.cameraView).performClick();
		assertEquals("No barcode scanner app is installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrInvalidVinIsRefused() {
		signIn("dealer2", "lakeshore22");
		VinScanActivity scan = start(VinScanActivity.class);
		// An empty box is refused straight away, so its toast is asserted directly, while the
		// toast for the bad VIN below is waited for.
		scan.findViewById(R.id.vinnosend).performClick();
		assertEquals("Please enter VIN number", ShadowToast.getTextOfLatestToast());
		((EditText) scan.findViewById(R.id.searchBox)).setText("2HGFC2F50KH512345");
		// This VIN differs from CIVIC in a single character, and the app must refuse it with the
		// incorrect-VIN toast.
		scan.findViewById(R.id.vinnosend).performClick();
		waitForToast("Please enter correct VIN number");
		// Neither refusal may start a screen.
		assertNull(shadowOf(scan).getNextStartedActivity());
	}

	@Test
	public void summaryNextCreatesTheVehicle() {
		SellDetailsSummary summary = summary("dealer2", "lakeshore22", CIVIC);
		((EditText) summary.findViewById(R.id.exteriorColor)).setText("Crystal Black");
		((EditText) summary.findViewById(R.id.interiorColor)).setText("Grey");
		((EditText) summary.findViewById(R.id.mileage)).setText("38120");
		((ViewGroup) summary.findViewById(R.id.capacity)).getChildAt(3).performClick(); // 7 seats
		((ViewGroup) summary.findViewById(R.id.transmission)).getChildAt(1).performClick(); // manual
		((ViewGroup) summary.findViewById(R.id.history)).getChildAt(0).performClick(); // yes
		// Tapping the verified field is what stores carproofPackage as "verified" below.
		summary.findViewById(R.id.verified).performClick();
		summary.findViewById(R.id.vinnosend).performClick();
		// Leaving the summary creates the vehicle on the stub, and the equipment screen's
		// vehicle_id extra is its id.
		SellDetailsOptionalEquipment equipment = next(summary, SellDetailsOptionalEquipment.class);
		BackendStub.Vehicle v = vehicleOf(equipment);
		assertEquals(stub.dealerByName("dealer2").id, v.dealerId);
		// Child 3 of capacity stores "7", child 1 of transmission stores "manual" and child 0 of
		// history stores "yes". The name, body and claims come from decoding CIVIC.
		assertEquals(Arrays.asList(CIVIC, "2019 Honda Civic", "Sedan", "Crystal Black", "Grey", "38120", "7", "manual", "yes",
				"verified", "No claims reported"), Arrays.asList(v.vin, v.name(), v.body, v.exteriorColor, v.interiorColor,
				v.mileage, v.passengers, v.transmission, v.history, v.carproofPackage, v.claims));
	}

	@Test
	public void tickedFeaturesAreStoredAndShowTickedOnReturn() {
		SellDetailsOptionalEquipment equipment = equipment("dealer2", "lakeshore22", F150);
		BackendStub.Vehicle v = vehicleOf(equipment);
		// Standard features are stored when the vehicle is created, before anything is ticked.
		assertTrue(v.standardFeatures.contains("Four Wheel Drive"));
		// Group and child are adapter positions, because childImage builds the row from the
		// adapter rather than reading rows on screen.
		childImage(equipment, 5, 0).performClick(); // Alloy Wheels
		childImage(equipment, 2, 15).performClick(); // Backup Camera
		equipment.findViewById(R.id.vinnosend).performClick();
		AddAuctionPhoto photo = next(equipment, AddAuctionPhoto.class);
		// Only the ticked options are stored, and they are compared as sets so that their order
		// does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("Alloy Wheels", "Backup Camera")), new HashSet<String>(v.additionalOptions));
		assertEquals("" + v.id, photo.getIntent().getStringExtra("vehicle_id"));

		// Reopening the screen with the same intent reloads what was saved, so ticked rows must
		// show the check again and an unticked row must not.
		SellDetailsOptionalEquipment again = start(SellDetailsOptionalEquipment.class, equipment.getIntent());
		waitForEquipment(again);
		assertTrue(ticked(again, 5, 0));
		assertTrue(ticked(again, 2, 15));
		assertFalse(ticked(again, 0, 0));
	}

	@Test
	public void ticksAndSavedFeaturesOutlastScrolling() {
		signIn("dealer3", "niagara33");
		// The vehicle is added straight to the stub, so the equipment screen is opened with the
		// extras the summary would otherwise pass.
		BackendStub.Vehicle v = stub.addVehicle(stub.dealerByName("dealer3"), MALIBU, "2017", "Chevrolet", "Malibu");
		v.additionalOptions = Arrays.asList("Hitch/Towing Package"); // a row far below the screen
		SellDetailsOptionalEquipment equipment = start(SellDetailsOptionalEquipment.class, new Intent()
				.putExtra("vehicle_id", "" + v.id).putExtra("car_type", "used").putExtra("feature_options", "[]"));
		waitForEquipment(equipment);
		childImage(equipment, 1, 1).performClick(); // Power Windows
		assertTrue(ticked(equipment, 1, 1)); // its row drawn again, as when scrolled away and back
		// Leaving the screen must store the new tick together with the option saved earlier, even
		// though that option's row was never drawn.
		nextStep(equipment, AddAuctionPhoto.class);
		assertEquals(new HashSet<String>(Arrays.asList("Power Windows", "Hitch/Towing Package")),
				new HashSet<String>(v.additionalOptions));
	}

	@Test
	public void vehiclePhotoIsUploadedShownAndDeleted() throws Exception {
		SellDetailsOptionalEquipment equipment = equipment("dealer2", "lakeshore22", MALIBU);
		AddAuctionPhoto photo = nextStep(equipment, AddAuctionPhoto.class);
		// The photo is uploaded as kind "vehicle" on this screen.
		addAndDeletePhoto(photo, vehicleOf(equipment), "vehicle");
		AddAuctionDamagePhoto damage = nextStep(photo, AddAuctionDamagePhoto.class);
		// The damage screen must receive vehicle id, car type and VIN, in that order, from the
		// photo screen.
		assertEquals(Arrays.asList("" + vehicleOf(equipment).id, "used", MALIBU), extras(damage));
	}

	@Test
	public void damagePhotoIsUploadedShownAndDeleted() throws Exception {
		SellDetailsOptionalEquipment equipment = equipment("dealer2", "lakeshore22", RAV4);
		Intent toDamage = nextStep(nextStep(equipment, AddAuctionPhoto.class), AddAuctionDamagePhoto.class).getIntent();
		// A controller is kept so that the same activity can later be given a new intent.
		ActivityController<AddAuctionDamagePhoto> controller = Robolectric.buildActivity(AddAuctionDamagePhoto.class,
				toDamage).setup();
		AddAuctionDamagePhoto damage = controller.get();
		BackendStub.Vehicle v = vehicleOf(equipment);
		addAndDeletePhoto(damage, v, "damage");
		SellDetailConditionDeclaration declaration = nextStep(damage, SellDetailConditionDeclaration.class);
		assertEquals(Arrays.asList("" + v.id, "used", RAV4), extras(declaration));
		// the declaration's back arrow brings this screen back without extras: it keeps its own
		declaration.findViewById(R.id.logoImage).performClick();
		Intent back = shadowOf(declaration).getNextStartedActivity();
		// The back intent carries no extras at all.
		assertNull(back.getExtras());
		// newIntent hands the extras-less intent to the existing damage screen. The next step must
		// still pass the original extras, which shows the screen kept them.
		controller.newIntent(back);
		assertEquals(extras(declaration), extras(nextStep(damage, SellDetailConditionDeclaration.class)));
	}

	@Test
	public void declarationIsSentAndPostOpensLiveAuction() {
		SellDetailConditionDeclaration declaration = declaration(equipment("dealer2", "lakeshore22", CIVIC));
		BackendStub.Vehicle v = vehicleOf(declaration);
		// Eight history switches are flipped and daily rental is left off, so that its value can
		// be told apart below.
		for (int id : new int[] { R.id.switch_out, R.id.switch_fire, R.id.switch_immersed, R.id.switch_police,
				R.id.switch_taxi, R.id.switch_theft, R.id.switch_airbag, R.id.switch_total }) {
			declaration.findViewById(id).performClick(); // all but daily rental
		}
		declaration.findViewById(R.id.btnEngineRepair_yes).performClick();
		declaration.findViewById(R.id.btnWinshieldCondition_cracked).performClick();
		declaration.findViewById(R.id.btnAccidentDam_Rebuilt).performClick();
		declaration.findViewById(R.id.btnVehicle_Lien_yes).performClick();
		declaration.findViewById(R.id.btnMarket_Both).performClick();
		declaration.findViewById(R.id.et_TyreCondition).performClick();
		((Spinner) declaration.findViewById(R.id.spin_Tyre_Condition)).setSelection(3); // Need 2 Tire
		declaration.findViewById(R.id.btnOutStock_yes).performClick();
		declaration.findViewById(R.id.etdatePicker).performClick();
		// The date field opens an AlertDialog holding a CalendarView. Pressing OK without a change
		// must write the shown day as yyyy-MM-dd.
		AlertDialog calendar = (AlertDialog) ShadowDialog.getLatestDialog();
		calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the day shown, unchanged
		shadowOf(Looper.getMainLooper()).idle();
		long shown = ((CalendarView) calendar.findViewById(R.id.calendarview2)).getDate();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(shown), text(declaration, R.id.etdatePicker));
		declaration.findViewById(R.id.etdatePicker).performClick();
		// Months count from 0, so month 0 is January and the field must read 2027-01-15.
		pickDate(ShadowDialog.getLatestDialog(), 2027, 0, 15);
		assertEquals("2027-01-15", text(declaration, R.id.etdatePicker));
		((EditText) declaration.findViewById(R.id.et_reserve_price)).setText("15000");
		post(declaration);
		BackendStub.Disclosure d = v.disclosure;
		// The map is copied so that daily_rental can be taken out and checked on its own, leaving
		// the eight flipped switches, all expected as Y.
		Map<String, String> history = new HashMap<String, String>(d.history);
		assertEquals("N", history.remove("daily_rental"));
		assertEquals(Collections.nCopies(8, "Y"), new ArrayList<String>(history.values()));
		assertEquals(Arrays.asList("Y", "3", "4", "2", "Y"), Arrays.asList(d.engineNeedsRepair, d.windshield, d.tire,
				d.accidentBrand, d.vehicleLien));
		// Choosing both markets stores "1" for CA and for US, and out-of-stock yes stores true.
		// The date and the reserve price are stored as typed.
		assertEquals(Arrays.asList("1", "1", true, "2027-01-15", "15000"), Arrays.asList(v.auctionForCa, v.auctionForUs,
				v.outOfStock, v.dateOfAvailability, v.reservePrice));
		BackendStub.Auction auction = liveAuctionOf(v);
		// The reserve price becomes the start price of the live auction.
		assertEquals(15000, auction.startPrice);
		// After OK the app opens the auction list, which must come to show this auction.
		assertListed(next(declaration, AllActivity.class), auction);
	}

	@Test
	public void postNeedsBothBoxesAndYes() {
		signIn("dealer2", "lakeshore22");
		BackendStub.Vehicle v = stub.addVehicle(stub.dealerByName("dealer2"), CIVIC, "2019", "Honda", "Civic");
		SellDetailConditionDeclaration declaration = start(SellDetailConditionDeclaration.class, new Intent()
				.putExtra("vehicle_id", "" + v.id).putExtra("car_type", "used").putExtra("vin_id", CIVIC));
		View post = declaration.findViewById(R.id.btnPostToAuction);
		declaration.findViewById(R.id.checkBox_Agreement).performClick();
		// Post is shown only while both boxes are ticked, and unticking either one hides it again.
		assertEquals(View.GONE, post.getVisibility());
		declaration.findViewById(R.id.checkBox_Read_Veryfy).performClick();
		assertEquals(View.VISIBLE, post.getVisibility());
		declaration.findViewById(R.id.checkBox_Agreement).performClick();
		assertEquals(View.GONE, post.getVisibility());
		declaration.findViewById(R.id.checkBox_Agreement).performClick();
		post.performClick();
		// Answering NO in the confirm dialog must send nothing, leaving neither a disclosure nor
		// an auction for this vehicle.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(v.disclosure);
		assertTrue(stub.auctions.values().stream().noneMatch(a -> a.vehicleId == v.id));
	}

	@Test
	public void unreadablePickedImageIsNotUploaded() {
		signIn("dealer2", "lakeshore22");
		BackendStub.Vehicle v = stub.addVehicle(stub.dealerByName("dealer2"), F150, "2018", "Ford", "F-150");
		AddAuctionPhoto photo = start(AddAuctionPhoto.class, new Intent().putExtra("vehicle_id", "" + v.id)
				.putExtra("car_type", "used").putExtra("vin_id", F150));
		photo.findViewById(R.id.addPhoto).performClick();
		// A file URI to a path that does not exist gives an image that cannot be read. The screen
		// must report the failure and add neither a view nor a photo on the stub.
		shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("/nonexistent/car.png"))));
		waitForToast("Photo upload failed");
		assertEquals(0, ((ViewGroup) photo.findViewById(R.id.photos)).getChildCount());
		assertTrue(v.photos.isEmpty());
	}

	@Test
	public void addToAuctionPutsInventoryVehicleOnLiveAuction() {
		signIn("dealer3", "niagara33");
		BackendStub.Vehicle v = stub.addVehicle(stub.dealerByName("dealer3"), MALIBU, "2017", "Chevrolet", "Malibu");
		ProfileActivity me = start(ProfileActivity.class);
		me.findViewById(R.id.btnMyinventory).performClick();
		final MyListing inventory = next(me, MyListing.class);
		final AdapterView<?> list = (AdapterView<?>) inventory.findViewById(R.id.list);
		// A one-element array lets the anonymous Callable record the row it finds, since captured
		// locals must be effectively final.
		final int[] row = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter rows = (ListAdapter) list.getAdapter();
				// rows may be null before the list loads. The loop then does nothing and the
				// condition stays false.
				for (int i = 0; rows != null && i < rows.getCount(); i++) {
					if (("" + v.id).equals(((AllActivityOFFAuctionPOJO) rows.getItem(i)).getVehicleId())) {
						row[0] = i;
					}
				}
				return row[0] >= 0;
			}
		});
		// getView builds the row straight from the adapter, so the button is checked whichever
		// rows happen to be laid out.
		View addToAuction = ((ListAdapter) list.getAdapter()).getView(row[0], null, (ViewGroup) list)
				.findViewById(R.id.addtoauction);
		assertEquals(View.VISIBLE, addToAuction.getVisibility());
		// The count is taken before the tap, to show later that Add to auction reuses this vehicle
		// instead of creating another.
		int vehicles = stub.vehicles.size();
		addToAuction.performClick();
		SellDetailsSummary summary = next(inventory, SellDetailsSummary.class);
		// For an inventory car the summary does not show the mileage field.
		assertFalse(summary.findViewById(R.id.mileage).isShown());
		SellDetailsOptionalEquipment equipment = nextStep(summary, SellDetailsOptionalEquipment.class);
		waitForEquipment(equipment);
		childImage(equipment, 1, 1).performClick(); // Power Windows
		post(declaration(equipment));
		// The tick replaces the options list, and the vehicle count is unchanged.
		assertEquals(Arrays.asList("Power Windows"), v.additionalOptions);
		assertEquals(vehicles, stub.vehicles.size());
		assertNotNull(liveAuctionOf(v));
	}

	// ---- helpers: the screens driven as the dealer drives them ----

	private static SellDetailsSummary summary(String user, String password, String vin) {
		// The VIN is typed rather than scanned, and the started screen is followed to the summary.
		signIn(user, password);
		VinScanActivity scan = start(VinScanActivity.class);
		((EditText) scan.findViewById(R.id.searchBox)).setText(vin);
		scan.findViewById(R.id.vinnosend).performClick();
		return next(scan, SellDetailsSummary.class);
	}

	private static SellDetailsOptionalEquipment equipment(String user, String password, String vin) {
		SellDetailsOptionalEquipment equipment = nextStep(summary(user, password, vin), SellDetailsOptionalEquipment.class);
		// The wait happens here so that callers can tick rows as soon as the helper returns.
		waitForEquipment(equipment);
		return equipment;
	}

	/** From the equipment screen on, without photos, to the declaration. */
	private static SellDetailConditionDeclaration declaration(SellDetailsOptionalEquipment equipment) {
		// Each screen is passed with its forward button, without adding any photos.
		return nextStep(nextStep(nextStep(equipment, AddAuctionPhoto.class), AddAuctionDamagePhoto.class),
				SellDetailConditionDeclaration.class);
	}

	private static <T extends Activity> T nextStep(Activity from, Class<T> screen) {
		// Every screen handed in must have its forward button under the id vinnosend.
		from.findViewById(R.id.vinnosend).performClick();
		return next(from, screen);
	}

	/** Both tasks of the equipment screen: the list built from fetchHighlights, then createHighlights sent. */
	private static void waitForEquipment(final SellDetailsOptionalEquipment equipment) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is set once the list is built, and the latest dialog being hidden
				// marks the second task as done. A dialog must already have been shown, because
				// the latest one is dereferenced.
				return ((ExpandableListView) equipment.findViewById(R.id.expand_list)).getExpandableListAdapter() != null
						&& !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private static ImageView childImage(SellDetailsOptionalEquipment equipment, int group, int child) {
		ExpandableListView list = (ExpandableListView) equipment.findViewById(R.id.expand_list);
		// getChildView with a null convertView builds a fresh row on each call, so each call
		// reflects the adapter's current state.
		return (ImageView) list.getExpandableListAdapter().getChildView(group, child, false, null, list)
				.findViewById(R.id.childImage);
	}

	private static boolean ticked(SellDetailsOptionalEquipment equipment, int group, int child) {
		// A row counts as ticked when Robolectric records that its image was created from
		// R.drawable.check.
		return shadowOf(childImage(equipment, group, child).getDrawable()).getCreatedFromResId() == R.drawable.check;
	}

	private static BackendStub.Vehicle vehicleOf(Activity screen) {
		// vehicle_id travels as a string extra and is parsed back. A missing extra makes parseInt
		// throw.
		return stub.vehicle(Integer.parseInt(screen.getIntent().getStringExtra("vehicle_id")));
	}

	private static List<String> extras(Activity screen) {
		Intent intent = screen.getIntent();
		// Missing extras show up as null entries, so comparing lists also checks that each extra
		// was passed.
		return Arrays.asList(intent.getStringExtra("vehicle_id"), intent.getStringExtra("car_type"),
				intent.getStringExtra("vin_id"));
	}

	private static BackendStub.Auction liveAuctionOf(BackendStub.Vehicle v) {
		for (BackendStub.Auction a : stub.auctions.values()) {
			// Auctions for the same vehicle that are not live are skipped. The method returns null
			// when there is no live one.
			if (a.vehicleId == v.id && a.isLive()) {
				return a;
			}
		}
		return null;
	}

	/** Adds a photo (a PNG picked from the device), checks it on the server and on screen, then deletes it. */
	private static void addAndDeletePhoto(AddAuctionPhoto screen, final BackendStub.Vehicle v, String kind) throws Exception {
		File png = File.createTempFile("car", ".png");
		png.deleteOnExit();
		// A sample PNG, read from a path relative to the working directory, is copied into a temp
		// file that is deleted on exit. Its bytes are kept to compare with the upload.
		byte[] bytes = Files.readAllBytes(Paths.get("stubs/data/photos/v1_1.png"));
		Files.write(png.toPath(), bytes);
		screen.findViewById(R.id.addPhoto).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The add button must ask for content with ACTION_GET_CONTENT, and the test answers as the
		// picker with the file URI.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		final LinearLayout photos = (LinearLayout) screen.findViewById(R.id.photos);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Each photo is a group whose child 0 is the image and child 1 the delete control.
				// The image loads after the view appears, so the drawable is waited for too.
				return photos.getChildCount() == 1
						&& ((ImageView) ((ViewGroup) photos.getChildAt(0)).getChildAt(0)).getDrawable() != null;
			}
		});
		// The stub must hold exactly one photo, of the given kind and with the same bytes as the
		// file.
		assertEquals(1, v.photos.size());
		assertEquals(kind, v.photos.get(0).kind);
		assertTrue(Arrays.equals(bytes, v.photos.get(0).bytes));
		((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
		// The view goes as soon as delete is tapped, while the stub's removal is waited for
		// afterwards.
		assertEquals(0, photos.getChildCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.photos.isEmpty();
			}
		});
	}

	private static void pickDate(Dialog dialog, int year, int month, int day) {
		CalendarView calendar = (CalendarView) dialog.findViewById(R.id.calendarview2);
		// The listener the screen set is read by reflection from the CalendarView's internal
		// fields mDelegate and mOnDateChangeListener, then called as a user's pick would be. These
		// names follow the framework's internals.
		CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
				ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
		listener.onSelectedDayChange(calendar, year, month, day);
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's click handling finish before the caller reads the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ticks both boxes, Post, YES; waits for the success dialog and presses its OK. */
	private static void post(SellDetailConditionDeclaration declaration) {
		declaration.findViewById(R.id.checkBox_Agreement).performClick();
		declaration.findViewById(R.id.checkBox_Read_Veryfy).performClick();
		declaration.findViewById(R.id.btnPostToAuction).performClick();
		// The first positive button belongs to the confirm dialog and means YES.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The latest dialog becomes the success dialog once posting finishes. Prefixing ""
				// keeps a null message from throwing.
				return POSTED.equals("" + shadowOf(dialog).getMessage());
			}
		});
		// This press is OK on the success dialog, not YES.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void assertListed(final AllActivity all, final BackendStub.Auction auction) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// grid is null until the screen loads. Auction ids are compared as strings.
				ListAdapter grid = ((AdapterView<ListAdapter>) all.findViewById(R.id.gridview)).getAdapter();
				for (int i = 0; grid != null && i < grid.getCount(); i++) {
					if (("" + auction.id).equals(((AllActivityActiveAuctionPOJO) grid.getItem(i)).getAuctionId())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private static void waitForToast(final String toast) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
