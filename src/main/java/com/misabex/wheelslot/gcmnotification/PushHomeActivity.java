package com.misabex.wheelslot.gcmnotification;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened from a push notification: shows the message in its "msg" extra.
 */
public class PushHomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setTextSize(18);
		message.setPadding(24, 24, 24, 24);
		message.setText(getIntent().getStringExtra("msg"));
		setContentView(message);
	}
}
