/*
 * Holds the seven edited profile values and the auth key from its constructor. doInBackground
 * POSTs them as form params through ProfileSettingClient.ExecuteProfileSetting. onPostExecute uses
 * the "error" sentinel and the HTTP status to decide whether GlobalClass is updated.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.misabex.wheelslot.GlobalClass;
import com.misabex.wheelslot.restclient.ProfileSettingClient;

/**
 * Posts the edited dealer profile to saveProfile, then, once the server has stored them, copies
 * the submitted values into GlobalClass.
 */
public class ProfileSettingService extends AsyncTask<String, String, String> {
	/**
	 * Each field is sent under a form key spelled the same way, so renaming a field leaves the
	 * request unchanged, but editing a key string changes what the server receives.
	 */
	String dealership_name, dealer_address, dealer_primary_phone, dealer_email,
			delear_omvic_no, rin_no, hst_no,authKey;
	Activity activity;
	String response;
	ProgressDialog pd;
	ProfileSettingClient profileSettingClient;
    GlobalClass globalVariable;
    String baseUrl;

	public ProfileSettingService(Activity activity, String dealership_name,
			String dealer_address, String dealer_primary_phone,
			String dealer_email, String delear_omvic_no, String rin_no,
			String hst_no, String base_Url, String authKey) {
		this.activity = activity;
		this.dealership_name = dealership_name;
		this.dealer_address = dealer_address;
		this.dealer_primary_phone = dealer_primary_phone;
		this.dealer_email = dealer_email;
		this.delear_omvic_no = delear_omvic_no;
		this.rin_no = rin_no;
		this.hst_no = hst_no;
        this.baseUrl = base_Url;
        this.authKey = authKey;
	}

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity, "", "Please wait.....");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
        String url = baseUrl + "saveProfile";
		profileSettingClient = new ProfileSettingClient(url);
		profileSettingClient.AddHeader("Content-type",
				"application/x-www-form-urlencoded");
		// The auth key is the one the caller passed in; GlobalClass is not read here.
		profileSettingClient.AddHeader("AUTH_KEY", authKey);
		profileSettingClient.AddParam("dealership_name", dealership_name);
		profileSettingClient.AddParam("dealer_address", dealer_address);
		profileSettingClient.AddParam("dealer_primary_phone",
				dealer_primary_phone);
		profileSettingClient.AddParam("dealer_email", dealer_email);
		profileSettingClient.AddParam("delear_omvic_no", delear_omvic_no);
		profileSettingClient.AddParam("rin_no", rin_no);
		profileSettingClient.AddParam("hst_no", hst_no);
		String response;
		try {
			profileSettingClient.ExecuteProfileSetting(RequestMethod.POST);
			this.response = profileSettingClient.getResponse();
			response = this.response;
		} catch (Exception e) {
			e.printStackTrace();
			// Sentinel for any exception; it is matched case-insensitively in onPostExecute.
			response = "error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
        // GlobalClass is fetched on the UI thread each time a result arrives.
        globalVariable = (GlobalClass)activity.getApplicationContext();
		try {
			// The reply is logged only while the dialog was still showing. The update below runs
			// either way.
			if (pd.isShowing()) {
				pd.dismiss();
				if (!result.equalsIgnoreCase("error")) {
					Log.d("Response =", result.toString());
					System.out.println("return output of json result =" + result);
				}
			}
            // GlobalClass takes the submitted values only once the server answered 200; the
            // "error" sentinel or any other status leaves them and shows a toast.
            if (!result.equalsIgnoreCase("error") && "200".equals("" + profileSettingClient.getResponseCode())) {
                // These are the same setters LoginRESTService fills from the login reply, so the
                // submitted values replace those. dealership_name becomes the display name.
                globalVariable.setDisplay_name((dealership_name));
                globalVariable.setDealer_address(dealer_address);
                globalVariable.setDealer_primary_phone(dealer_primary_phone);
                globalVariable.setDealer_email(dealer_email);
                globalVariable.setOmvic_number(delear_omvic_no);
                globalVariable.setRin_number(rin_no);
                globalVariable.setHst_number(hst_no);
            } else {
                // The body is never parsed, so a 200 reply whose JSON reports a failure still
                // updates GlobalClass.
                Toast.makeText(activity, "Something is wrong", Toast.LENGTH_SHORT).show();
            }
		} catch (Exception e) {
			// An exception here, for example on a null result, is only printed and shows no toast.
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	public enum RequestMethod {
		GET, POST
	}

}
