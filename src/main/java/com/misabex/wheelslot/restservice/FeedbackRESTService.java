/*
 * Sends a feedback title and text, together with the dealer's display name, email and mobile
 * number, to the feedback endpoint as a form-encoded POST carrying AUTH_KEY. onPreExecute shows a
 * progress dialog. doInBackground builds and runs the request and returns the body or "error".
 * onPostExecute dismisses the dialog and, on a non-error result, shows a confirmation toast and
 * opens Feadback.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.misabex.wheelslot.Feadback;
import com.misabex.wheelslot.restclient.FeedbackWSClient;

public class FeedbackRESTService extends AsyncTask<String, String, String>{

	String title;
	Activity activity;
	String response;
	ProgressDialog pd;
	String comment;
	String baseUrl;
	String authKey;
	String display_name;
	String dealer_email;
	FeedbackWSClient feedbackWSClient;
	String mob;
	/**
	 * Arguments are positional Strings; base_Url and authKey come third and fourth, ahead of the
	 * dealer details.
	 */
	public FeedbackRESTService(Activity activity, String title, String comment, String base_Url, String authKey, String display_name, String dealer_email, String mob) {
		this.activity = activity;
		this.title = title;
		this.comment = comment;
		this.baseUrl=base_Url;
		this.authKey = authKey;
		this.display_name = display_name;
		this.dealer_email = dealer_email;
		this.mob = mob;
		
	}

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(activity, "", "Please wait.....");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		
		/*********************************final service url*******************************************************/
		String url = baseUrl + "feedback";
		/*********************************final service url*******************************************************/
		
		feedbackWSClient = new FeedbackWSClient(url);
		feedbackWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
		feedbackWSClient.AddHeader("AUTH_KEY",authKey);
		feedbackWSClient.AddParam("feedback_title", title);
		feedbackWSClient.AddParam("feedback_content", comment);
		// A fixed Feedback=Feedback field is added to every request alongside the user's values.
		feedbackWSClient.AddParam("Feedback", "Feedback");
		feedbackWSClient.AddParam("dealer_email", dealer_email);
		feedbackWSClient.AddParam("display_name", display_name);
		feedbackWSClient.AddParam("mob", mob);
		
		// A failed send returns "error", so no toast or navigation occurs and the user gets no
		// message.
		try {
			feedbackWSClient.Execute(RequestMethod.POST);
			response = feedbackWSClient.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		return response;
	}

	
	@Override
	protected void onPostExecute(String result) {
		try {
			// Toast and navigation are nested here, so they happen only if the dialog was still
			// showing; the status code is never checked, so any non-"error" body counts as sent.
			if (pd.isShowing())
			{
				pd.dismiss();
				
			if(!result.equalsIgnoreCase("error")) {
					Toast.makeText(activity, "Comment send successfully!!!", Toast.LENGTH_SHORT).show();
					// Starts a new Feadback screen; the task does not finish the current activity,
					// so it remains on the back stack.
					Intent intent = new Intent(activity, Feadback.class);
					activity.startActivity(intent);

			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}


	public enum RequestMethod {
		GET,
		POST
	}
	
}
