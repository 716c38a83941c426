package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.misabex.wheelslot.stub.BackendStub;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 10, 11, 15-18: the vehicle detail screen and the screens it opens. */
public class VehicleDetailTest extends AppTest {

	@Test
	public void tappingACarInTheGridShowsItsDetail() {
		signIn("dealer3", "niagara33");
		final BackendStub.Auction auction = stub.auction(1);
		BackendStub.Vehicle car = stub.vehicle(auction.vehicleId);
		final AllActivity all = start(AllActivity.class);
		final GridView grid = (GridView) all.findViewById(R.id.gridview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getChildCount() > 0;
			}
		});
		for (int i = 0; i < grid.getChildCount(); i++) {
			AllActivityActiveAuctionPOJO row = (AllActivityActiveAuctionPOJO) grid.getAdapter().getItem(i);
			if (row.getAuctionId().equals("" + auction.id)) {
				grid.getChildAt(i).findViewById(R.id.activeImage).performClick();
			}
		}
		VihicleDetailActivity detail = loaded(next(all, VihicleDetailActivity.class));

		assertEquals(car.name(), text(detail, R.id.carNameTV));
		assertEquals(stub.dealer(auction.sellerId).dealershipName, text(detail, R.id.carName));
		assertEquals("$" + auction.currentPrice(), text(detail, R.id.bidMoney));
		assertEquals("" + auction.bids.size(), text(detail, R.id.bidnoDetail));
		assertTrue(text(detail, R.id.bidTimerDetail).matches("\\d\\d:\\d\\d"));
		assertEquals("Vin: " + car.vin, text(detail, R.id.vin));
		for (int header : new int[] { R.id.header1, R.id.header2, R.id.header3, R.id.header4 }) {
			detail.findViewById(header).performClick();
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.containsAll(java.util.Arrays.asList(car.year, car.make, car.model, car.body, car.engine,
				car.options, car.exteriorColor, car.cylinders, car.claims, car.verified)));
		assertTrue(shown.containsAll(car.standardFeatures));
		assertTrue(shown.containsAll(car.additionalOptions));
		// disclosure: daily rental only, windshield condition 2, tires "Average"
		assertTrue(((Switch) detail.findViewById(R.id.mySwitch1)).isChecked());
		assertFalse(((Switch) detail.findViewById(R.id.mySwitch)).isChecked());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.exclamationIcon).getVisibility());
		assertEquals(0xff000000, ((ColorDrawable) detail.findViewById(R.id.windshield2).getBackground()).getColor());
		assertEquals("Average", text(detail, R.id.tireCondition));
		assertEquals(photos(car, "vehicle"), ((Gallery) detail.findViewById(R.id.gallery)).getCount());
		assertEquals(photos(car, "damage"), ((Gallery) detail.findViewById(R.id.gallery1)).getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.gallery1Text).getVisibility());
	}

	private static int photos(BackendStub.Vehicle car, String kind) {
		int n = 0;
		for (BackendStub.Photo p : car.photos) {
			n += kind.equals(p.kind) ? 1 : 0;
		}
		return n;
	}

	/** Waits until the detail screen has shown what vehicleDetailSummary returned. */
	private static VihicleDetailActivity loaded(final VihicleDetailActivity detail) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.carNameTV).length() > 0;
			}
		});
		return detail;
	}
}
