/*
 * Sends a POST to baseUrl plus "saveProfile" through SaveProfileClient, with a fixed AUTH_KEY
 * header and no form params, then only dismisses the progress dialog. There is no constructor, so
 * activity and baseUrl must be assigned to these package-private fields before execute(), since
 * onPreExecute and doInBackground read them.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misabex.wheelslot.GlobalClass;
import com.misabex.wheelslot.restclient.SaveProfileClient;

public class SaveProfileService extends AsyncTask<String, String, String> {
	Activity activity;
	GlobalClass globalVariable;
	String response,baseUrl;
	ProgressDialog pd;
	SaveProfileClient saveProfileClient;

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity, "", "Please wait.....");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... Params) {
        String url = baseUrl+"saveProfile";
		saveProfileClient = new SaveProfileClient(url);
		saveProfileClient.AddHeader("Content-type","application/x-www-form-urlencoded");
		saveProfileClient.AddHeader("AUTH_KEY","<AUTH_KEY>");
		String response;
		try {
			saveProfileClient.ExecuteSaveProfileClient(RequestMethod.POST);
			this.response = saveProfileClient.getResponse();
			response = this.response;
		} catch (Exception e) {
			e.printStackTrace();
			// The sentinel is returned, but onPostExecute ignores the result and the status.
			response = "error";
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		if (pd.isShowing()) {
			pd.dismiss();
		}
		super.onPostExecute(result);
	}

	public enum RequestMethod {
		GET, POST
	}

}
