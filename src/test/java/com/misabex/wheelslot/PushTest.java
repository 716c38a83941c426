/*
 * Checks the push path of the app under Robolectric against the backend stub. A successful login,
 * and not a refused one, must store this device's GCM registration id on the dealer record. A GCM
 * RECEIVE broadcast must reach GCMNotificationIntentService, which posts a notification whose tap
 * opens PushHomeActivity showing the message. The receive helper drives this by hand: it idles the
 * main looper so the broadcast is delivered, then takes the service intent that was started, runs
 * that service on the test thread, and reads the posted notification.
 */
package com.misabex.wheelslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.misabex.wheelslot.gcmnotification.GCMNotificationIntentService;
import com.misabex.wheelslot.gcmnotification.PushHomeActivity;
import com.misabex.wheelslot.gcmnotification.PushNotificationConstant;
import com.misabex.wheelslot.stub.BackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

	@Test
	public void logInRegistersThisDeviceForTheDealer() throws Exception {
		final BackendStub.Dealer dealer = stub.dealerByName("dealer1");
		// Clearing regId first means that a non-null value can only come from the logins in this
		// test.
		dealer.regId = null;

		typeLogin("dealer1", "not-my-password");
		toastAfter(0);
		// A refused password must not register the device, so regId is still null after the
		// failure toast.
		assertNull(dealer.regId);

		LoginActivity login = typeLogin("dealer1", "wheels123");
		assertEquals(AllActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		// The id this device's GCM instance gives for the project is the value the dealer record
		// must end up holding.
		final String device = GoogleCloudMessaging.getInstance(RuntimeEnvironment.getApplication())
				.register(PushNotificationConstant.GOOGLE_PROJ_ID);
		// The id is checked as a condition given to waitFor rather than asserted once, because the
		// login screen has already moved on when it is expected to arrive.
		waitFor(() -> device.equals(dealer.regId));
	}

	/** Delivers a GCM RECEIVE broadcast and runs the service it starts; returns the notification. */
	private static Notification receive(Intent gcm) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(gcm);
		// Idling the main looper delivers the queued broadcast. Without this step no service would
		// have been started yet.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run a started service on its own, so the service is built from the
		// captured intent and handleIntent does its work on this thread.
		Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().handleIntent();
		// The notification is looked up by the service's fixed notifyID, so every message is read
		// back from the same slot.
		return shadowOf(app.getSystemService(NotificationManager.class))
				.getNotification(GCMNotificationIntentService.notifyID);
	}

	@Test
	public void messageIsNotifiedAndOpensPushHome() throws Exception {
		// An earlier message goes out first, so the checks below cover a notification posted while
		// another one with the same id is already present.
		receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "An earlier, untapped message"));
		String message = "Your 2014 Honda Civic has a new bid";
		Notification notification = receive(
				new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		assertNotNull(notification);
		assertEquals("WL Auction", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(message, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// The channel must be registered with the manager, because recent Android versions do not
		// show notifications posted to an unknown channel.
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

		// The saved intent of the content PendingIntent is what a tap would launch, and starting
		// it directly plays that tap.
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PushHomeActivity.class.getName(), tapped.getComponent().getClassName());
		PushHomeActivity home = start(PushHomeActivity.class, tapped);
		assertTrue(texts(home.getWindow().getDecorView()).contains(message));
	}
}
