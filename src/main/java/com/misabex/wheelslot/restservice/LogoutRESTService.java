/*
 * An AsyncTask that sends the session's auth key in a GET to baseUrl plus "logout". onPostExecute
 * dismisses the progress dialog and picks one of two toasts from the "error" sentinel and the HTTP
 * status.
 */
package com.misabex.wheelslot.restservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.misabex.wheelslot.GlobalClass;
import com.misabex.wheelslot.restclient.LogoutRESTClient;

/**
 * Sends a GET with the session's auth key to logout, which ends that session on the server, and
 * reports the outcome only by toast. No local session state is changed here.
 */
public class LogoutRESTService extends AsyncTask<String, String, String> {
    Context _context;
    String userId, password, response, authKey;
    Activity activity;
    LogoutRESTClient logoutRestClient;
    ProgressDialog pd;
    String baseUrl;

    public LogoutRESTService(Activity activity, String base_Url) {
        this.activity = activity;
        this.baseUrl = base_Url;
        // Read now: the caller ends the in-memory session right after execute().
        this.authKey = ((GlobalClass) activity.getApplicationContext()).getAuth_key();
    }

    @Override
    protected void onPreExecute() {
        pd = ProgressDialog.show(activity, "", "Please wait...");
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String url = baseUrl + "logout";
        logoutRestClient = new LogoutRESTClient(url);
        logoutRestClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
        // The key comes from the field captured in the constructor, not from a fresh GlobalClass
        // read.
        logoutRestClient.AddHeader("AUTH_KEY", authKey);
        String response;
        try {
            logoutRestClient.Execute(RequestMethod.GET);
            this.response = logoutRestClient.getResponse();
            response = this.response;
        } catch (Exception e) {
            e.printStackTrace();
            // Sentinel for any exception in the request; onPostExecute compares it
            // case-insensitively.
            response = "error";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (!result.equalsIgnoreCase("error")) {
                Log.d("Response =", result.toString());
                System.out.println("return output of json result =" + result);
                // The body is logged but not parsed; only the status decides the toast. A non-200
                // reply and a failed request show the same "Something is wrong" text.
                if ("200".equals("" + logoutRestClient.getResponseCode())) {
                    Toast.makeText(activity, "Successfully Logout", Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(activity, "Something is wrong", Toast.LENGTH_SHORT).show();
                }
            } else{
                Toast.makeText(activity, "Something is wrong", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Exceptions here are only printed, so the user sees no toast on this path.
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }
    public enum RequestMethod {
        GET, POST
    }
}
