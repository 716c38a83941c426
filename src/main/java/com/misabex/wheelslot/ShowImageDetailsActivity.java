/*
 * Shows show_image_detail_layout without a title bar; onCreate reads the int extra "id", so the
 * starting intent must carry extras.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class ShowImageDetailsActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_image_detail_layout);
	
	Intent i = getIntent();
	i.getExtras().getInt("id");
	
	}

}
