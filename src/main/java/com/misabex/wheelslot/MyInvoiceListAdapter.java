/*
 * Adapts a list of MyInvoicePOJO rows to the invoice ListView by inflating my_invoice_list_row and
 * filling its number button, car name and dealer name. Row views are reused through a ViewHolder
 * stored as the view's tag. A null list counts as zero rows, so the other item methods are reached
 * only with a non-null list.
 */
package com.misabex.wheelslot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class MyInvoiceListAdapter extends BaseAdapter {

	List<MyInvoicePOJO> listMIPojo;
	Context context;

	public MyInvoiceListAdapter(Context context,List<MyInvoicePOJO> listMIPojo){
		this.context = context;
		this.listMIPojo = listMIPojo;

	}

	/**
	 * Inflates only when no recycled view is offered. A recycled view already carries its
	 * ViewHolder tag, so findViewById runs once per row view, not once per bind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.my_invoice_list_row, null);
			
			holder = new ViewHolder();
			
			holder.numbers = (Button) convertView.findViewById(R.id.numbers);
			holder.carname = (TextView) convertView.findViewById(R.id.carname);
			holder.delearname = (TextView) convertView.findViewById(R.id.delearname);
						
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyInvoicePOJO mPojo = (MyInvoicePOJO) getItem(position);

		holder.numbers.setText(mPojo.getNumbers());
		holder.carname.setText(mPojo.getCarName());
		holder.delearname.setText(mPojo.getDelearName());
		
		return convertView;
	}

	public int getCount() {

		// The list is null when loading the invoices failed
		return listMIPojo == null ? 0 : listMIPojo.size();
	}

	public Object getItem(int position) {

		return listMIPojo.get(position);
	}

	public long getItemId(int position) {
		// Returns the index of the first list element equal to this item, which is the position
		// itself unless an earlier element compares equal.
		return listMIPojo.indexOf(getItem(position));
	}

	private class ViewHolder {
		Button numbers;
		TextView carname, delearname;

	}
}
