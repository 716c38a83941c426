/*
 * Starts a countdown of total milliseconds ticking every second; its tick and finish callbacks
 * have empty bodies.
 */
package com.misabex.wheelslot;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCustomTimer {

	public void setTimer(TextView tv, long total) {

		new CountDownTimer(total, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
			}
		}.start();

	}
}
