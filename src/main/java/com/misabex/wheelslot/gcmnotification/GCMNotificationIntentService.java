package com.misabex.wheelslot.gcmnotification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.misabex.wheelslot.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Iterator;

/**
 * Handles GCM intents passed on by GcmBroadcastReceiver. Each recognised message type becomes one
 * notification.
 */
public class GCMNotificationIntentService extends IntentService {
	// Notification ID to allow for future updates
	public static final int notifyID = 9001;

	NotificationCompat.Builder builder;

	public GCMNotificationIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try{		
		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		// The getMessageType() intent parameter must be the intent you
		// received
		String messageType = gcm.getMessageType(intent);

		// Logs only the first key and the total key count. A null extras Bundle throws here and
		// the catch at the end ends the handling.
		Iterator it = extras.keySet().iterator();
		if (it.hasNext()) {
			String key = (String) it.next();
			Log.d("a", "Amount of keys sent by server: '"
					+ extras.keySet().size() + "' Existing key" + key);
		}
		String message = extras.getString("message");
		
		// Message types other than the three below fall through without a notification.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 * **/
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification("Deleted messages on server: "
						+ extras.toString());
				// If a regular gcm message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// Post notification of received message.

				sendNotification("" + extras.get(PushNotificationConstant.MSG_KEY));
			}
		}
		// Releases the wake lock that the wakeful receiver held while this service ran.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Posts a notification that opens PushHomeActivity with the message.
	 */
	private void sendNotification(String msg) {
		try{
		Intent resultIntent = new Intent(this, PushHomeActivity.class);
		resultIntent.putExtra("msg", msg);

		// Request code 0 with FLAG_ONE_SHOT means the tap opens PushHomeActivity once, with msg in
		// the "msg" extra; FLAG_UPDATE_CURRENT puts the latest msg into a still unsent one.
		// Android 12 and later want the intent's mutability stated.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// The fixed notifyID 9001 means each new message replaces the notification still showing.
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Android 8 and later show a notification only in a channel of the app.
		mNotificationManager.createNotificationChannel(new NotificationChannel("wl_auction", "WL Auction",
				NotificationManager.IMPORTANCE_DEFAULT));

		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
				this, "wl_auction").setContentTitle("WL Auction")
				.setContentText("You've received new message.")
				.setSmallIcon(R.drawable.auction_app);
		// Set pending intent
		mNotifyBuilder.setContentIntent(resultPendingIntent);

		// Set Vibrate, Sound and Light
		int defaults = 0;
		// ORs the light, vibration and sound defaults into one flags value.
		defaults = defaults | Notification.DEFAULT_LIGHTS;
		defaults = defaults | Notification.DEFAULT_VIBRATE;
		defaults = defaults | Notification.DEFAULT_SOUND;

		mNotifyBuilder.setDefaults(defaults);
		// Set the content for Notification
		mNotifyBuilder.setContentText(msg);
		// Set autocancel
		mNotifyBuilder.setAutoCancel(true);
		// Post a notification
		mNotificationManager.notify(notifyID, mNotifyBuilder.build());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
