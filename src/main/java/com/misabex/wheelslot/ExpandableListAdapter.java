/*
 * Backs an expandable list of car-feature check items: the group names come from list, and each
 * group's children are the SellModel items stored in the map under that name. The constructor
 * ticks the items whose feature text appears in the response string. Tapping a child's image
 * toggles the item's selected flag and adds or removes its feature text in selectedList. The flags
 * live on the SellModel objects, so recycled rows redraw from the model. Callers read the ticked
 * features through getSelectedList.
 */
package com.misabex.wheelslot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.misabex.wheelslot.model.SellModel;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity context;
	/**
	 * Keyed by group name; every name in list must be a key here for getChild and getChildrenCount
	 * to find a child list.
	 */
	private Map<String, List<SellModel>> itemCollections;
	private List<String> list;
	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	LayoutInflater inflater;
	String response;
	/**
	 * Feature texts currently ticked; as a set it stores a repeated feature text only once.
	 */
	private Set<String> selectedList = new HashSet<String>();
	String vehicleId;
	JSONArray jsonArray,jsonExistingArray;
	GlobalClass globalVariable;

	public ExpandableListAdapter(Activity context, List<String> list,
			Map<String, List<SellModel>> ItemCollections,String response) {
		this.context = context;
		this.itemCollections = ItemCollections;
		this.list = list;
		this.response = response;
		inflater = context.getLayoutInflater();
		tf = Typeface.createFromAsset(context.getAssets(), fontPath);
		globalVariable = (GlobalClass) context.getApplicationContext();
		// Preselect features that appear in the existing response, once for every item, so that
		// later taps and items never drawn keep their state (the items come in unselected)
		if (response != null && !"null".equals(response) && !response.isEmpty()) {
			for (List<SellModel> items : ItemCollections.values()) {
				for (SellModel itemVal : items) {
					String selectedValue = itemVal.getCarFeature();
					// A plain substring test on the raw response text: a response containing "ABS,
					// Sunroof" ticks the items whose feature text is "ABS" or "Sunroof".
					if(response.contains(selectedValue))
					{
						itemVal.setSelected(true);
						selectedList.add(selectedValue);
					}
				}
			}
		}
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Resolves the group position to its name, then indexes that name's child list.
		return itemCollections.get(list.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("InflateParams")
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final SellModel itemVal = (SellModel) getChild(groupPosition,
				childPosition);
		if (convertView == null) {
			// Only the inflation is skipped on reuse; the listener and the icon below are set
			// again on every call, so a recycled row reflects the item it now shows.
			convertView = inflater.inflate(R.layout.childrow, null);
		}
		TextView item = (TextView) convertView
				.findViewById(R.id.childRow_textView1);
		item.setTypeface(tf);
		final ImageView chidImage = (ImageView) convertView
				.findViewById(R.id.childImage);
		
		// Each bind replaces the previous listener, so a tap always acts on the item captured for
		// the current binding.
		chidImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemVal.isSelected();
				// Unticked becomes ticked, with the text added to the set and the check icon
				// shown; otherwise the item is unticked, its text removed and the unchecks icon
				// shown.
				if (!itemVal.isSelected()) {
					String selectedValue = itemVal.getCarFeature();
					itemVal.setSelected(true);
					selectedList.add(selectedValue);
					chidImage.setImageResource(R.drawable.check);
				} else {
					String selectedValue = itemVal.getCarFeature();
					itemVal.setSelected(false);
					selectedList.remove(selectedValue);
					chidImage.setImageResource(R.drawable.unchecks);
				}
			}
		});
		// The icon is taken from the model's flag, so a recycled row never keeps the previous
		// item's tick.
		if (itemVal.isSelected()) {
			chidImage.setImageResource(R.drawable.check);
		} else {
			chidImage.setImageResource(R.drawable.unchecks);
		}
		item.setText(itemVal.getCarFeature());
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return itemCollections.get(list.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	public int getGroupCount() {
		return list.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String gName = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.grouprow, null);
		}
		TextView item = (TextView) convertView
				.findViewById(R.id.groupChild_textView1);
		tf = Typeface.createFromAsset(
				convertView.getContext().getAssets(), fontPath);
		item.setTypeface(null, Typeface.BOLD);
		item.setTypeface(tf);
		item.setText(gName);
		((CheckedTextView) convertView).setText(list.get(groupPosition)
				.toString());
		((CheckedTextView) convertView).setChecked(isExpanded);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the live set rather than a copy, so later taps change what the caller holds.
	 */
	public Set<String> getSelectedList() {
		return selectedList;
	}
}
