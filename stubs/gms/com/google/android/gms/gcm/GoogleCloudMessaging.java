/*
 * Stand-in for Google Play services' GoogleCloudMessaging (GCM), which is not served anywhere
 * reachable. It holds only the members the app calls: registration makes an id on the device,
 * and the message type is read from the received intent.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging instance;
	private final String registrationId;

	private GoogleCloudMessaging(Context context) {
		registrationId = context.getPackageName() + ":" + UUID.randomUUID();
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context);
		}
		return instance;
	}

	/**
	 * The same id for every sender on this device, as long as the process lives.
	 */
	public String register(String... senderIds) throws IOException {
		return registrationId;
	}

	/**
	 * A received intent without a "message_type" extra is a plain message.
	 */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
