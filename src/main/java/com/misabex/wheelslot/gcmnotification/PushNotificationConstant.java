package com.misabex.wheelslot.gcmnotification;

/**
 * Holds the sender ID passed to GCM register, the payload key read for the message text, and the
 * URL that receives the registration post.
 */
public interface PushNotificationConstant {

	/*
	 *	Replace this value with Google Project Number(SENDER_ID)
	 *
	 **/
	static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";

	/**
	 *	Key of the message text in the GCM payload.
	 *	
	 **/
	static final String MSG_KEY = "message";


	/*
	 *	Application server URL that receives the registration ID: gcmRegId under the live_url
	 *	string, the backend on this machine.
	 **/	

		static final String APP_SERVER_URL = "http://localhost:18080/wl/gcmRegId";
	
	
}
