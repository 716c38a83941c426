package com.misabex.wheelslot;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 38: registered screens that nothing in the app opens, started directly as Android may. */
public class OtherScreensTest extends AppTest {

	/** The root of the layout the screen set as its content. */
	private static View content(Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void showImageDetailsAndSliderShowTheirLayouts() {
		Intent withId = new Intent(RuntimeEnvironment.getApplication(), ShowImageDetailsActivity.class)
				.putExtra("id", 3);
		assertTrue(content(start(ShowImageDetailsActivity.class, withId)) instanceof LinearLayout);
		assertTrue(content(start(SellDetailSliderHorizontal.class)) instanceof LinearLayout);
	}
}
