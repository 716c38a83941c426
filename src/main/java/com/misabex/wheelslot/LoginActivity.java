/*
 * Login screen. The Login button passes the typed user name and password, together with the
 * live_url string, to LoginRESTService. Forgot password opens a dialog, and the text typed there
 * goes to ForgotPasswordRESTService. This class reads neither service's result.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.misabex.wheelslot.restservice.ForgotPasswordRESTService;
import com.misabex.wheelslot.restservice.LoginRESTService;

/**
 * The start when there is no session: logs in with a user name and password, or asks for a new
 * password by user name or email.
 */
public class LoginActivity extends Activity {

	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	EditText userName, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		tf = Typeface.createFromAsset(getAssets(), fontPath);
		((TextView) findViewById(R.id.titleLabel)).setTypeface(tf);
		userName = (EditText) findViewById(R.id.userName);
		password = (EditText) findViewById(R.id.password);

		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read at tap time rather than in onCreate, so their current
				// contents are sent, empty or not.
				new LoginRESTService(LoginActivity.this, userName.getText().toString(),
						password.getText().toString(), getString(R.string.live_url)).execute();
			}
		});

		findViewById(R.id.forgotPassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each dialog gets a fresh input field. OK sends whatever was typed, even an empty
				// string, and CANCEL, which has a null listener, only closes the dialog.
				final EditText input = new EditText(LoginActivity.this);
				input.setHint("User name or email");
				new AlertDialog.Builder(LoginActivity.this).setTitle("Forgot password").setView(input)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new ForgotPasswordRESTService(LoginActivity.this, input.getText().toString(),
										getString(R.string.live_url)).execute();
							}
						}).setNegativeButton("CANCEL", null).show();
			}
		});
	}
}
