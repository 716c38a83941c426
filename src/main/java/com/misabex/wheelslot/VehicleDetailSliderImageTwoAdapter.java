/*
 * Turns an array of image URLs into Gallery cells, one 240 by 180 centre-cropped ImageView per
 * URL, filled through the adapter's own ImageLoader.
 */
package com.misabex.wheelslot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * One image per URL for a Gallery on the vehicle detail screen.
 */
public class VehicleDetailSliderImageTwoAdapter extends BaseAdapter {

	Context mContext;
	String[] imageUrls;
	ImageLoader imageLoader;

	public VehicleDetailSliderImageTwoAdapter(Context context, String[] imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its size and scale type; only its image changes.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(240, 180));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// DisplayImage records this URL against the view, so a fetch for the URL the view showed
		// before is not drawn over it.
		imageLoader.DisplayImage(imageUrls[position], imageView);
		return imageView;
	}
}
