/*
 * Logs a dealer in. An AsyncTask sends a GET to baseUrl plus "login" with the user id and password
 * as headers, then checks the reply on the UI thread. A reply containing "Invalid username", a
 * non-200 status or the "error" sentinel only raises a toast. A 200 reply is parsed as JSON and
 * registers the user for push with its auth key. Its fields are copied into the GlobalClass
 * application object, and part of them is saved through LoginModel before AllActivity is started.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.misabex.wheelslot.AllActivity;
import com.misabex.wheelslot.GlobalClass;
import com.misabex.wheelslot.gcmnotification.PushMainActivity;
import com.misabex.wheelslot.model.LoginModel;
import com.misabex.wheelslot.restclient.LoginRESTClient;

import java.util.Map;

import org.json.JSONObject;

public class LoginRESTService extends AsyncTask<String, String, String> {
	Context _context;
	String userId, password, response;
	Activity mActivity;
	LoginRESTClient loginRestClient;
	LoginModel loginModel;
	Map dbList;
	ProgressDialog pd;
    String baseUrl;

	public LoginRESTService(Activity activity, String userId, String password, String base_Url) {
		this.mActivity = activity;
		this.userId = userId;
		this.password = password;
        this.baseUrl = base_Url;
	}
	
	public LoginRESTService(){
		
	}

	public Map getDbList() {
		return dbList;
	}

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(mActivity, "", "Please wait...");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
        // baseUrl is concatenated with no separator, so it needs a trailing "/" for the path to
        // end in "/login".
        String url = baseUrl + "login";
		loginRestClient = new LoginRESTClient(url);
		loginRestClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
		// The credentials travel only as request headers; no form params are added, matching the
		// GET below.
		loginRestClient.AddHeader("X_WLASCCPEWL_USERNAME", userId);
		loginRestClient.AddHeader("X_WLASCCPEWL_PASSWORD", password);

		String response;
		try {
			// Execute runs on this background thread. The body read from the client afterwards is
			// both kept in the response field and returned to onPostExecute.
			loginRestClient.Execute(RequestMethod.GET);
			this.response = loginRestClient.getResponse();
			response = this.response;
		} catch (Exception e) {
			e.printStackTrace();
			// A sentinel for any exception. onPostExecute matches it with equalsIgnoreCase, so a
			// real body of "Error" would take the failure branch too.
			response = "error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			// pd was created in onPreExecute, which AsyncTask runs before doInBackground, so it is
			// set by the time this runs.
			if (pd.isShowing()) {
				pd.dismiss();
			}

			// This is checked before the sentinel and the status code, so a body containing the
			// phrase shows this toast whatever the HTTP status was.
			if (result.contains("Invalid username")) {
                Toast.makeText(mActivity, "Not Validate userId or Password", Toast.LENGTH_LONG).show();
			}

			else if (!result.equalsIgnoreCase("error")) {
				// The int status is turned into a String by prefixing "", so 200 becomes "200" for
				// the comparison.
				if ("200".equals("" + loginRestClient.getResponseCode())) {
					JSONObject jsonObject = new JSONObject(result);
					// get throws JSONException for a missing key, and the catch below only prints
					// it. If display_name is missing, for example, auth_key through logged are
					// already set in GlobalClass, but nothing is saved to LoginModel and no screen
					// opens.
					String dealer_id = jsonObject.get("dealer_id").toString();
					String auth_key = jsonObject.get("auth_key").toString();
					String dealer_country = jsonObject.get("dealer_country").toString();
					String user_type = jsonObject.get("user_type").toString();
					String logged = "logged";

					// Register this user for push notifications
                    PushMainActivity pushmainActivity = new PushMainActivity(mActivity);
					// Push registration runs before GlobalClass is filled and uses the auth key
					// straight from the reply.
					pushmainActivity.RegisterUser(auth_key);

                    GlobalClass globalVariable = (GlobalClass) mActivity.getApplicationContext();
                    globalVariable.setAuth_key(auth_key);
                    globalVariable.setDealer_country(dealer_country);
                    globalVariable.setDealer_id(dealer_id);
                    globalVariable.setUser_type(user_type);
                    globalVariable.setLogged(logged);
                    globalVariable.setDisplay_name(jsonObject.get("display_name").toString());
                    globalVariable.setDealer_email((jsonObject.get("dealer_email").toString()));
                    globalVariable.setTerm_cond((jsonObject.get("term_cond").toString()));
                    globalVariable.setDealer_address((jsonObject.get("dealer_address").toString()));
                    globalVariable.setDealer_primary_phone((jsonObject.get("dealer_primary_phone").toString()));
                    globalVariable.setOmvic_number((jsonObject.get("omvic_number").toString()));
                    globalVariable.setRin_number((jsonObject.get("rin_number").toString()));
                    globalVariable.setHst_number((jsonObject.get("hst_number").toString()));
                    
					// The database gets only these five values. Display name, email, address,
					// phone and the three numbers live only in GlobalClass.
					loginModel = new LoginModel(mActivity);
					loginModel.open();
					loginModel.save(dealer_id, auth_key,
							dealer_country, user_type, logged);
					System.out.println("json data--" + dealer_id + "--" + dealer_country + "--" + user_type);
                    mActivity.startActivity(new Intent(mActivity.getApplicationContext(), AllActivity.class));
				} else{
                    Toast.makeText(mActivity,"Not Validate userId and Password", Toast.LENGTH_SHORT).show();
                }
			} else{
                Toast.makeText(mActivity, "Something is wrong", Toast.LENGTH_SHORT).show();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPostExecute(result);
	}

	/**
	 * Passed to the client's Execute to choose the HTTP verb. Each service here declares its own
	 * copy of this enum.
	 */
	public enum RequestMethod {
		GET, POST
	}
}
