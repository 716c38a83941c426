package com.misabex.wheelslot.gcmnotification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.misabex.wheelslot.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

/**
 * Registers the device with GCM in the background. It then posts the registration ID to the app
 * server together with the caller's auth key.
 */
public class PushMainActivity extends Activity {
  // Progress Dialog
  ProgressDialog prgDialog;

  // Http parameters sent to the app server
  RequestParams params = new RequestParams();
  String regId = "";

  Activity activity;

  // Global Content Variables
  public static final String REG_ID = "regId";
  public static final String EMAIL_ID = "eMailId";

  /**
   * activity is the context for the GCM lookup and the Play services check.
   */
  public PushMainActivity(Activity activity) {
	  this.activity=activity;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_push);

    applicationContext=getApplicationContext();
    
  }
  /**
   * Registration starts only when Play services are available. Otherwise nothing is sent.
   */
  public void RegisterUser(String authKey)	{
			if(checkPlayServices())	{
				registerInBackground(authKey);
			}
  }
  private void registerInBackground(final String authKey) {
  	new AsyncTask<Void, Void, String>() {
  		@Override
  		protected String doInBackground(Void... params) {
  			String msg = "";
  			try {
  				// gcmObj is created once and reused on later registrations.
  				if (gcmObj == null) {
  					gcmObj = GoogleCloudMessaging.getInstance(activity);
  				}
  				// register blocks on the network, so it runs in doInBackground. An IOException
  				// leaves regId at its previous value.
  				regId = gcmObj.register(PushNotificationConstant.GOOGLE_PROJ_ID);
  				msg = "Registration ID :" + regId;

  			} catch (IOException ex) {
  				ex.printStackTrace();
  			}
  			return msg;
  		}

  		@Override
  		protected void onPostExecute(String msg) {
  			// Runs on the UI thread. msg stays empty after a failed registration, and then
  			// nothing is sent.
  			if (!msg.isEmpty()) {
  				storeRegId(activity, regId, authKey);
  			}
  		}
  	}.execute(null, null, null);
  }



Context applicationContext;
  // AsyncTask to register Device in GCM Server
  AsyncTask<Void, Void, String> createRegIdTask;
		private void storeRegId(Activity activity,
		  String regId, String authKey) {
		  	storeRegIdinServer(authKey);
		}

		/**
		 * params is a shared field, and each call puts REG_ID into it again before posting.
		 */
		private void storeRegIdinServer(String authKey) {
			// Put Http parameter registration ID
			params.put(REG_ID, regId);
			System.out.println("url-----------------------------"+PushNotificationConstant.APP_SERVER_URL);

			// Invoke RESTful Web Service with Http parameters
			AsyncHttpClient client = new AsyncHttpClient();
			try{
			// The server gets the auth key in the AUTH_KEY header and the registration ID as a
			// form field.
			client.addHeader("AUTH_KEY",authKey);
			client.addHeader("Content-type","application/x-www-form-urlencoded");
			client.post(PushNotificationConstant.APP_SERVER_URL,params, new AsyncHttpResponseHandler(){
				// Both callbacks only print, so the response changes no state and nothing is
				// retried.
				@Override
				public void onSuccess(String response){
					System.out.println("Response push notification================================================="+response);
				}

				// When the response returned by REST has Http
				// response code other than '200'
				@Override
				public void onFailure(int statusCode, Throwable error,String content) {

					// When Http response code is '404'
					if (statusCode == 404) {
						System.out.println("error code from serverrr=============="+statusCode);
					}
					// When Http response code is '500'

					else if (statusCode == 500) {
						System.out.println("error code from serverrr=============="+statusCode);
					}
					// When Http response code other than 404, 500
					else {
						System.out.println("error code from serverrr=============="+statusCode);
					}
				}
			});
			}
			catch(Exception e){

			}

		}

		// Check if Google Playservices is installed in Device or not
		  private boolean checkPlayServices() {

			// When the result is not SUCCESS, a user-recoverable error shows the Play services
			// dialog with request code 9000 and any other error finishes this activity. Both cases
			// return false.
			int resultCode =
		  			GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
			try{
		        if (resultCode != ConnectionResult.SUCCESS) {
		          // When Play services not found in device
		          if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
		            // Show Error dialog to install Play services
		            GooglePlayServicesUtil.getErrorDialog(
		            		resultCode,
		                    activity,
		            		PLAY_SERVICES_RESOLUTION_REQUEST).show();
		          } else {
		            finish();
		          }
		          return false;
		        }
		  	}catch(Exception e){

			}
			return true;
		  }


			/**
			 * Rechecks on every resume, so the dialog shows again while Play services are still
			 * missing.
			 */
			@Override
			protected void onResume() {
				super.onResume();
				// On Resume Check for Play Services
				checkPlayServices();
			}

	  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	  GoogleCloudMessaging gcmObj;


}
