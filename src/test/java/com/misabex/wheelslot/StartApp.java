package com.misabex.wheelslot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the backend stand-in, launches the app from its
 * launcher activity as Android's launcher would, follows the screens it opens, and prints the
 * visible texts of the screen that stays. Left out of the test run by the pom.
 */
public class StartApp extends AppTest {

	@Test
	public void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = null;
		while (intent != null) {
			screen = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			intent = shadowOf(screen).getNextStartedActivity();
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
