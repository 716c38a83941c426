/*
 * Opens a title-less screen with the sell_detail_slider layout. For each of mDotsCount slots it
 * creates a bold orange "." TextView, stores it in the static mDotsText array and adds it to
 * mDotsLayout.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SellDetailSliderHorizontal extends Activity {

	private int mDotsCount;
	private LinearLayout mDotsLayout;
	static TextView[] mDotsText;
	@Override
	public void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.sell_detail_slider);

		// The loop bound is mDotsCount; when it is zero, nothing is created, and neither the array
		// nor the layout is touched.
		for (int i = 0; i < mDotsCount; i++) {

			mDotsText[i] = new TextView(this);

			mDotsText[i].setText(".");
			mDotsText[i].setTextSize(45);
			mDotsText[i].setTypeface(null, Typeface.BOLD);
			mDotsText[i].setTextColor(Color
					.parseColor("#ffa500"));
			mDotsLayout.addView(mDotsText[i]);

		}
		
	}
	
}
