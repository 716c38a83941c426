/*
 * Gives a ViewPager one full-screen image page per URL in the list, fetched through the adapter's
 * ImageLoader. instantiateItem creates each page and destroyItem removes it.
 */
package com.misabex.wheelslot;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One full-screen image per URL for the ViewPager of FullScreenViewActivity.
 */
public class FullScreenImageAdapter extends PagerAdapter {

	private Activity _activity;
	private ArrayList<String> _imagePaths;
	private ImageLoader imageLoader;

	public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return _imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page's own ImageView is the key object, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imgDisplay = new ImageView(_activity);
		imgDisplay.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageLoader.DisplayImage(_imagePaths.get(position), imgDisplay);
		// The page is added to the container here, as PagerAdapter requires, and scaled to fit the
		// page without cropping.
		container.addView(imgDisplay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imgDisplay;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Drops the page the pager no longer holds.
		container.removeView((View) object);
	}
}
