/*
 * Supplies list rows for a list of DocumentPOJO items, showing each item's title in a document_row
 * layout. Rows are recycled through a ViewHolder stored in the view's tag. Count, item and id are
 * all read directly from the list passed to the constructor, which the adapter keeps as the same
 * object.
 */
package com.misabex.wheelslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class DocumentListAdapter extends BaseAdapter {

	List<DocumentPOJO> listDPojo;
	Context context;
	public DocumentListAdapter(Context context,
			List<DocumentPOJO> listDPojo) {
		this.context = context;
		this.listDPojo = listDPojo;
	}

	/**
	 * Caches the title view so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView documentTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A row is inflated and tagged only when there is no view to reuse; a reused row already
		// carries its holder in its tag.
		if (convertView == null) {
			{
				convertView = mInflater.inflate(R.layout.document_row, null);
				holder = new ViewHolder();

				holder.documentTitle = (TextView) convertView
						.findViewById(R.id.ducumentTitle);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DocumentPOJO dPojo = (DocumentPOJO) getItem(position);
		holder.documentTitle.setText(dPojo.getTitle());
		return convertView;
	}
	@Override
	public int getCount() {
		return listDPojo.size();
	}

	@Override
	public Object getItem(int position) {
		return listDPojo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf compares with equals, so with two equal items at positions 0 and 2, position 2
		// reports id 0.
		return listDPojo.indexOf(getItem(position));
	}
}
