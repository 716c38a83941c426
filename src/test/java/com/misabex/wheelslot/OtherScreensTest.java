package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The registered screens that nothing in the app opens: started directly, as Android may. */
public class OtherScreensTest extends AppTest {

	/** The names the grid on the shown page of the dashboard has, one per cell. */
	private static List<String> shownGrid(Dashboard dashboard) {
		ViewGroup content = (ViewGroup) dashboard.findViewById(R.id.dashboardContent);
		List<String> names = new ArrayList<String>();
		for (int page = 0; page < content.getChildCount(); page++) {
			if (content.getChildAt(page).getVisibility() == View.VISIBLE) {
				GridView grid = (GridView) content.getChildAt(page).findViewById(R.id.grid_view);
				for (int i = 0; i < grid.getAdapter().getCount(); i++) {
					names.addAll(texts(grid.getAdapter().getView(i, null, grid)));
				}
			}
		}
		return names;
	}

	/** The selected tab's indicator is gray, the other light gray. */
	private static void assertSelected(ViewGroup tabs, int selected) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			assertEquals(i == selected, tabs.getChildAt(i).isSelected());
			assertEquals(i == selected ? Color.GRAY : Color.LTGRAY,
					((ColorDrawable) tabs.getChildAt(i).getBackground()).getColor());
		}
	}

	@Test
	public void dashboardShowsTwoTabsOfPlaceholderCars() {
		Dashboard dashboard = start(Dashboard.class);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.all_activity),
				text(dashboard, R.id.titleLabel));
		ViewGroup tabs = (ViewGroup) dashboard.findViewById(R.id.dashboardTabs);
		assertEquals(Arrays.asList("Active Auction", "Off Auction"), texts(tabs));

		assertSelected(tabs, 0);
		assertEquals(Collections.nCopies(9, "2008 CHEV MARTIN"), shownGrid(dashboard));

		tabs.getChildAt(1).performClick();
		assertSelected(tabs, 1);
		assertEquals(Collections.nCopies(9, "2007 CHEV COVALT"), shownGrid(dashboard));

		tabs.getChildAt(0).performClick();
		assertSelected(tabs, 0);
		assertEquals(Collections.nCopies(9, "2008 CHEV MARTIN"), shownGrid(dashboard));
	}

	/** The root of the layout the screen set as its content. */
	private static View content(Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void showImageDetailsAndSliderShowTheirLayouts() {
		Intent withId = new Intent(RuntimeEnvironment.getApplication(), ShowImageDetailsActivity.class)
				.putExtra("id", 3);
		assertTrue(content(start(ShowImageDetailsActivity.class, withId)) instanceof LinearLayout);
		assertTrue(content(start(ShowImageDetailsActivity.class)) instanceof LinearLayout);
		assertTrue(content(start(SellDetailSliderHorizontal.class)) instanceof LinearLayout);
	}
}
