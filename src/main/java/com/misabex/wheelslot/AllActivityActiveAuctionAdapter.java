/*
 * Feeds a list of active-auction rows to a list view and keeps a minutes:seconds countdown ticking
 * on each row. The constructor starts a java.util.Timer whose background task posts one runnable
 * to a Handler every second. getView binds a row's fields, stores its timer string in the row's
 * ViewHolder and registers that holder in a shared list. The runnable walks that list under its
 * lock and recomputes each holder's time from the adapter-wide baseTime. Tapping a row's image
 * opens the vehicle detail screen for that row's auction ids.
 */
package com.misabex.wheelslot;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AllActivityActiveAuctionAdapter extends BaseAdapter {
	/**
	 * Each row's timer value is read as an offset in ms from this moment, when the adapter was
	 * built, not from when the row is first shown.
	 */
	long baseTime = System.currentTimeMillis();
	/**
	 * A Handler made at field init binds to the Looper of the thread that constructs the adapter,
	 * so posted runnables run there.
	 */
	private Handler mHandler = new Handler();
	private Timer tmr;

	Context mContext;
	public ImageLoader imageLoader;
	List<AllActivityActiveAuctionPOJO> rowItems;
	/**
	 * Holds one holder per inflated row view, because a recycled view brings back its own holder;
	 * entries are only ever added.
	 */
	private List<ViewHolder> lstHolders;

	public AllActivityActiveAuctionAdapter(Context context,
			List<AllActivityActiveAuctionPOJO> items) {
		this.mContext = context;
		this.rowItems = items;

		imageLoader = new ImageLoader(context);
		lstHolders = new ArrayList<ViewHolder>();
		startUpdateTimer();

	}

	// Refreshes all countdown timers once per second on the UI thread
	private void startUpdateTimer() {
		tmr = new Timer();
		// Timer runs this task on its own thread, so it only posts the work; the first run and
		// each repeat come 1000 ms apart.
		tmr.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(updateRemainingTimeRunnable);
			}
		}, 1000, 1000);
	}

	// Ends the refresh; the screen calls it when it replaces this adapter or is destroyed.
	public void stopUpdateTimer() {
		tmr.cancel();
	}

	private Runnable updateRemainingTimeRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (lstHolders) {
				long currentTime = System.currentTimeMillis();
				for (ViewHolder holder : lstHolders) {
					// Each holder is redrawn from its own expireTime, which getView overwrites
					// when the view is recycled for another row.
					holder.updateTimeRemaining(currentTime, holder.expireTime);
				}
			}
		}
	};

	/* private view holder class */
	private class ViewHolder {
		ImageView imageActiveImage;
		public String expireTime;
		TextView textVehicleName, txtActiveStatus, txtActiveBidPrice,
				txtActiveBidDistance, txtActiveBidTimer;
		Button btnActiveBidno;

		public void setData(String countDownTime) {
			updateTimeRemaining(System.currentTimeMillis(), countDownTime);
		}

		/**
		 * countDownTime must be a decimal long in ms, or parseLong throws. Example: value "90000"
		 * with 30000 ms since baseTime gives 60000 ms, shown as "01:00". Minutes wrap at 60, so 3725000
		 * ms shows "02:05".
		 */
		public void updateTimeRemaining(long currentTime, String countDownTime) {
			long expirTime = Long.parseLong(countDownTime);
			long timeDiff = baseTime + expirTime - currentTime;
			if (timeDiff > 0) {
				int seconds = (int) (timeDiff / 1000) % 60;
				int minutes = (int) ((timeDiff / (60 * 1000)) % 60);

				this.txtActiveBidTimer.setText(String.format("%02d", minutes) + ":"
						+ String.format("%02d", seconds));
			} else {
				this.txtActiveBidTimer.setText("0:0");
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null convertView means a fresh row: inflate it, cache its child views in a new holder
		// and tag it. Otherwise the holder tagged on the recycled view is reused, so findViewById
		// runs once per view.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.allactivity_active_list_item, null);
			holder = new ViewHolder();
			holder.imageActiveImage = (ImageView) convertView
					.findViewById(R.id.activeImage);
			holder.txtActiveStatus = (TextView) convertView
					.findViewById(R.id.activeStatus);
			holder.txtActiveStatus.setVisibility(View.GONE);
			holder.txtActiveBidPrice = (TextView) convertView
					.findViewById(R.id.activeBidPrice);
			holder.btnActiveBidno = (Button) convertView
					.findViewById(R.id.activeBidno);
			holder.txtActiveBidDistance = (TextView) convertView
					.findViewById(R.id.activeBidDistance);
			holder.txtActiveBidTimer = (TextView) convertView
					.findViewById(R.id.activeBidTimer);
			holder.textVehicleName = (TextView) convertView
					.findViewById(R.id.vehicleName);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final AllActivityActiveAuctionPOJO allActivityItem = (AllActivityActiveAuctionPOJO) getItem(position);

		imageLoader.DisplayImage(allActivityItem.getActiveImage(),
				holder.imageActiveImage);
		holder.txtActiveStatus.setText(allActivityItem.getActiveStatus());
		holder.txtActiveBidPrice.setText(allActivityItem.getActiveBidPrice());
		holder.btnActiveBidno.setText(allActivityItem.getActiveBidno());
		holder.txtActiveBidDistance.setText(allActivityItem
				.getActiveBidDistance());
		// expireTime is set before the holder is registered, so the next tick parses this row's
		// value and not the value of the row the view showed before.
		holder.expireTime = allActivityItem.getActiveBidTimer();
		holder.textVehicleName.setText(allActivityItem.getVehicleName());

		holder.imageActiveImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is fixed when the row is bound; the item is looked up again at click
				// time, from the list as it is then.
				AllActivityActiveAuctionPOJO allActivityItem = (AllActivityActiveAuctionPOJO) getItem(position);
				Intent i = new Intent(mContext, VihicleDetailActivity.class);

				i.putExtra("auctionId", allActivityItem.getAuctionId());
				i.putExtra("vehicleId", allActivityItem.getVehicleId());
				i.putExtra("activityName", "active");
				mContext.startActivity(i);
			}
		});

		synchronized (lstHolders) {
			// contains keeps a recycled view's holder from being added a second time.
			if (!lstHolders.contains(holder)) {
				lstHolders.add(holder);
			}
		}
		// Draws the countdown at once, so a recycled row does not show the previous row's time
		// until the next tick.
		holder.setData(allActivityItem.getActiveBidTimer());

		return convertView;

	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {

		return rowItems.get(position);

	}

	@Override
	public long getItemId(int position) {

		// indexOf returns the first element equal to this item; the POJO does not override equals,
		// so this is the position itself unless the same object also sits earlier in the list.
		return rowItems.indexOf(getItem(position));
	}
}
