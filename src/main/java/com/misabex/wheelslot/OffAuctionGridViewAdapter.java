/*
 * Turns two parallel arrays into grid cells: cell n shows the image resource imageId[n] above
 * names[n]. grid_item is inflated only when there is no cell to reuse.
 */
package com.misabex.wheelslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid cells showing images[n] above names[n].
 */
public class OffAuctionGridViewAdapter extends BaseAdapter {

	String[] names;
	int[] imageId;
	LayoutInflater inflater;

	public OffAuctionGridViewAdapter(Context context, String[] vehicleNames, int[] vehicleImages) {
		names = vehicleNames;
		imageId = vehicleImages;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count comes from names alone, so imageId needs at least as many entries or getView
		// runs past its end.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot false lets the grid add the cell itself, while parent still supplies
			// the layout params.
			convertView = inflater.inflate(R.layout.grid_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.gridImage)).setImageResource(imageId[position]);
		((TextView) convertView.findViewById(R.id.gridName)).setText(names[position]);
		return convertView;
	}
}
