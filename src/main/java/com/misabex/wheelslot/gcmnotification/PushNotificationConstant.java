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
	 *	Application server URL that receives the registration ID.
	 **/	

		static final String APP_SERVER_URL = "https://demo.app-server.example/auction/index.php/webserviceV2/gcmRegId";
	
	
}
