package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/**
 * Job 37: Dashboard, started directly. It needs no backend, so it does not start the stand-in:
 * the TabHost below makes this class run in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DashboardTest.AndroidTabHost.class)
public class DashboardTest {

	/**
	 * Robolectric's TabHost keeps the tab indicators out of the TabWidget and takes any tab
	 * index; Android puts each indicator in the TabWidget, selects the first tab added and
	 * ignores an index out of range.
	 */
	@Implements(TabHost.class)
	public static class AndroidTabHost extends ShadowTabHost {
		@RealObject
		TabHost host;
		int tabs;

		@Implementation
		protected void addTab(TabHost.TabSpec spec) {
			super.addTab(spec);
			TextView indicator = new TextView(host.getContext());
			indicator.setText(Shadow.<ShadowTabSpec>extract(spec).getIndicatorLabel());
			host.getTabWidget().addView(indicator);
			if (++tabs == 1) {
				super.setCurrentTab(0);
			}
		}

		@Implementation
		protected void setCurrentTab(int index) {
			if (index >= 0 && index < tabs && index != getCurrentTab()) {
				super.setCurrentTab(index);
			}
		}
	}

	private static int color(TabWidget tabs, int tab) {
		return ((ColorDrawable) tabs.getChildAt(tab).getBackground()).getColor();
	}

	/** The names in the grid of the screen that the tab runs. */
	private static List<String> grid(TabHost host, String tag) throws Exception {
		Intent content = Shadow.<ShadowTabSpec>extract(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		Activity screen = Robolectric.buildActivity(
				Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.grid_view);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.addAll(AppTest.texts(grid.getAdapter().getView(i, null, grid)));
		}
		return names;
	}

	@Test
	public void twoTabsWithTheirPlaceholderGrids() throws Exception {
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		TabHost host = dashboard.getTabHost();
		TabWidget tabs = host.getTabWidget();
		assertEquals(Arrays.asList("Active Auction", "Off Auction"), AppTest.texts(tabs));
		assertEquals(0, host.getCurrentTab());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());
		assertEquals(Color.GRAY, color(tabs, 0));
		assertEquals(Color.LTGRAY, color(tabs, 1));

		host.setCurrentTab(1);
		assertEquals(1, host.getCurrentTab());
		assertEquals(Color.LTGRAY, color(tabs, 0));
		assertEquals(Color.GRAY, color(tabs, 1));

		assertEquals(Collections.nCopies(9, "2008 CHEV MARTIN"), grid(host, "Active Auction"));
		assertEquals(Collections.nCopies(9, "2007 CHEV COVALT"), grid(host, "Off Auction"));
	}
}
