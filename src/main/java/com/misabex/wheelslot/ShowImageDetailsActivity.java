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
	// The image id; an intent without it (started with no extras) reads 0 instead of failing.
	i.getIntExtra("id", 0);
	
	}

}
