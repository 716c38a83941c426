/*
 * Shows a swipeable set of images loaded from URLs passed in the launching intent, starting at the
 * image that was tapped. The URL array becomes the adapter's list, and the page index picks the
 * first page shown.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import java.util.ArrayList;
import java.util.Arrays;

import info.androidhive.imageslider.helper.Utils;

/**
 * 
 * Activity subclass which tells the 'ViewPager' to set its adapter
 * 
 */

public class FullScreenViewActivity extends Activity{

	private FullScreenImageAdapter adapter;
	private ViewPager viewPager;
	private Utils utils;
	private int currentPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fullscreen_view);

		viewPager = (ViewPager) findViewById(R.id.pager);

		utils = new Utils(getApplicationContext());
		Intent i = getIntent();
		// Defaults to the first image when no position extra is given.
		int position = i.getIntExtra("position", 0);

		  // The launching intent must include an "imageId" string array, because Arrays.asList
		  // throws on a null array.
		  String[] imageUrls = i.getStringArrayExtra("imageId");
	        ArrayList<String> imageUrlList = new ArrayList<String>(Arrays.asList(imageUrls));
	        
	        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this, imageUrlList);
		viewPager.setAdapter(adapter);

		// displaying selected image first
		viewPager.setCurrentItem(position);
	}
	
}
