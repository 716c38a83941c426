/*
 * Binds a list of vehicle items to rows, sets each row's text, images, alternating colours and
 * action buttons, and sends the button actions to a web service. Tapping the car image or the
 * history icon opens a detail or history screen, and add-to-auction opens a summary screen. The
 * sell, park, in-stock and delivered buttons each start an AsyncTask that POSTs a form request,
 * carrying the item's auth key, to the live_url string resource plus an endpoint name. When the
 * JSON reply has success "true", a dialog that cannot be cancelled shows success_message, and its
 * OK button opens MyListing with the adapter's filterType. Click handlers write auctionId, authKey
 * and filterType into shared fields; the tasks read them.
 */
package com.misabex.wheelslot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.misabex.wheelslot.restclient.MyListingWSClient;
import com.misabex.wheelslot.restservice.MyListingRESTService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter holds the caller's list by reference, so getCount and getItem always see its current
 * contents.
 */
public class AllActivityOffAuctionAdapter extends BaseAdapter {

	/**
	 * Used on the main thread to inflate rows, load drawables, start activities and build dialogs,
	 * and from doInBackground to read the base URL resource.
	 */
	Context mContext;
	List<AllActivityOFFAuctionPOJO> rowItems;
	/**
	 * One loader serves the car image and the flag image of every row.
	 */
	public ImageLoader imageLoader;
	/**
	 * Each task's doInBackground assigns a fresh client built for its own endpoint before it adds
	 * headers and parameters.
	 */
	MyListingWSClient myListingWSClient;
	/**
	 * A click handler writes these just before it creates a task, and the task copies them when it
	 * is created, so a tap on another row cannot change what a waiting task sends.
	 */
	private String auctionId, authKey;
	/**
	 * getView sets this from each bound item and the click handlers set it before a task starts;
	 * the task dialogs read it when OK is tapped.
	 */
	private String filterType=null;
	
	/**
	 * Caches the row's view lookups so a recycled row is bound without calling findViewById again.
	 */
	private class ViewHolder {
		MyListing mlisting;
		ImageView imageCar, imageFlagImg, imageHistoryWhite;
		TextView txtAuctionStatus, txtBidPrice, txtBidDistance, txtBidTimer, txtCarName, txtCarOwnername, txtMileage,
		txtExterior, txtInterior, txtTransmission, txtmileageTV, txtexteriorTV, txtinteriorTV, txttransmissionTV;
		Button btnBidno,  addtoauction, btnSell,btnpark,instock,delivered;
	}

	public AllActivityOffAuctionAdapter(Context context, List<AllActivityOFFAuctionPOJO> items) {
		mContext = context;
		rowItems = items;
		imageLoader=new ImageLoader(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The item is fetched before inflation because its filter type decides which buttons a
		// newly inflated row shows.
		AllActivityOFFAuctionPOJO allActivityItem = (AllActivityOFFAuctionPOJO) getItem(position);
		filterType=allActivityItem.getFilterType();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.allactivity_off_list_item, null);
			holder = new ViewHolder();
			holder.imageCar = (ImageView) convertView.findViewById(R.id.img1);
			holder.txtAuctionStatus = (TextView) convertView.findViewById(R.id.auctionStatus);
			holder.txtBidPrice = (TextView) convertView.findViewById(R.id.bidPrice);
			holder.btnBidno = (Button) convertView.findViewById(R.id.bidno);
			holder.txtBidDistance = (TextView) convertView.findViewById(R.id.bidDistance);
			holder.txtBidTimer = (TextView) convertView.findViewById(R.id.bidTimer);
			holder.txtCarName = (TextView) convertView.findViewById(R.id.car_name);
			holder.imageFlagImg = (ImageView) convertView.findViewById(R.id.flagImg);
			holder.txtCarOwnername = (TextView) convertView.findViewById(R.id.carOwnerName);
			holder.txtMileage = (TextView) convertView.findViewById(R.id.mileage);
			holder.txtExterior = (TextView) convertView.findViewById(R.id.exterior);
			holder.txtInterior = (TextView) convertView.findViewById(R.id.interior);
			holder.txtTransmission = (TextView) convertView.findViewById(R.id.transmission);
			holder.imageHistoryWhite = (ImageView) convertView.findViewById(R.id.historyWhite);
			holder.addtoauction = (Button) convertView.findViewById(R.id.addtoauction);
			holder.btnSell = (Button) convertView.findViewById(R.id.sell);
			holder.instock =(Button)convertView.findViewById(R.id.instock);
			holder.delivered=(Button)convertView.findViewById(R.id.delivered);
			// The buttons that depend on the filter are decided only when a row is first inflated;
			// every row of one adapter has the same filter. The sell, park and delivered buttons
			// follow each item, below.
			holder.btnpark=(Button)convertView.findViewById(R.id.park);
			// Only the "pending" filter, compared without case, makes the in-stock button visible;
			// any other value leaves it as the layout inflated it.
			if(filterType!=null)
			{
				if(filterType.equalsIgnoreCase("pending"))
				holder.instock.setVisibility(View.VISIBLE);
			}
			holder.txtmileageTV = (TextView)convertView.findViewById(R.id.mileageTV);
			holder.txtexteriorTV = (TextView)convertView.findViewById(R.id.exteriorTV);
			holder.txtinteriorTV = (TextView)convertView.findViewById(R.id.interiorTV);
			holder.txttransmissionTV = (TextView)convertView.findViewById(R.id.transmissionTV);
			// "myinventory" shows add-to-auction and hides the status text; any other non-empty
			// filter hides add-to-auction; a null or empty filter changes neither.
			if(filterType!=null && !filterType.isEmpty()) {
				if(filterType.equalsIgnoreCase("myinventory"))
				{
					holder.addtoauction.setVisibility(View.VISIBLE);
					holder.txtAuctionStatus.setVisibility(View.GONE);

				}
				else
					holder.addtoauction.setVisibility(View.GONE);
			}
			
			// The holder rides on the view as its tag, so the else branch can get it back from a
			// recycled row.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, because a recycled row still shows the buttons of its previous item.
		holder.btnSell.setVisibility(View.GONE);
		if(allActivityItem.isVisibleSellBtn())
			holder.btnSell.setVisibility(View.VISIBLE);
		holder.btnpark.setVisibility(View.GONE);
		if(allActivityItem.isVisibleParkBtn())
			holder.btnpark.setVisibility(View.VISIBLE);
		holder.delivered.setVisibility(View.GONE);
		if(allActivityItem.isVisibleDeliveredBtn())
			holder.delivered.setVisibility(View.VISIBLE);
		// Odd positions get the gold background with black text, even positions the dark
		// background with white text; for example, rows 0, 1 and 2 come out dark, gold, dark. Each
		// branch sets every coloured view, so a recycled row takes the colours of its new
		// position.
		if(position % 2 == 1) {
			convertView.setBackgroundColor(Color.parseColor("#ddc16b"));
			holder.txtCarName.setTextColor(Color.BLACK);
			holder.txtCarOwnername.setTextColor(Color.BLACK);
			holder.txtMileage.setTextColor(Color.BLACK);
			holder.txtExterior.setTextColor(Color.BLACK);
			holder.txtInterior.setTextColor(Color.BLACK);
			holder.txtTransmission.setTextColor(Color.BLACK);
			holder.txtmileageTV.setTextColor(Color.BLACK);
			holder.txtexteriorTV.setTextColor(Color.BLACK);
			holder.txtinteriorTV.setTextColor(Color.BLACK);
			holder.txttransmissionTV.setTextColor(Color.BLACK);
			// The add-to-auction button swaps its text and background colours against the row, and
			// the history icon switches drawable so it stays visible on either background.
			holder.addtoauction.setTextColor((Color.parseColor("#fdcd0d")));
			holder.addtoauction.setBackgroundColor((Color.parseColor("#000000")));
			holder.imageHistoryWhite.setImageResource(R.drawable.history);
			
		} else {
			convertView.setBackgroundColor(Color.parseColor("#181818"));
			holder.txtCarName.setTextColor(Color.WHITE);
			holder.txtCarOwnername.setTextColor(Color.WHITE);
			holder.txtMileage.setTextColor(Color.WHITE);
			holder.txtExterior.setTextColor(Color.WHITE);
			holder.txtInterior.setTextColor(Color.WHITE);
			holder.txtTransmission.setTextColor(Color.WHITE);
			holder.txtmileageTV.setTextColor(Color.WHITE);
			holder.txtexteriorTV.setTextColor(Color.WHITE);
			holder.txtinteriorTV.setTextColor(Color.WHITE);
			holder.txttransmissionTV.setTextColor(Color.WHITE);
			holder.addtoauction.setBackgroundColor((Color.parseColor("#fdcd0d")));
			holder.addtoauction.setTextColor((Color.parseColor("#000000")));
			holder.imageHistoryWhite.setImageResource(R.drawable.history_white);
			
			
		}
		
		imageLoader.DisplayImage(allActivityItem.getImg1(), holder.imageCar);
		holder.txtAuctionStatus.setText(allActivityItem.getAuctionStatus());
		holder.txtBidPrice.setText(allActivityItem.getBidPrice());
		holder.btnBidno.setText(allActivityItem.getBidno());

		// Green when my bid leads, red when outbid, grey when there is no bid yet
		if(allActivityItem.getBidAmount() != null && allActivityItem.getBidAmount().length() > 0) {
			// Both values must be plain integers, or parseInt throws NumberFormatException. With
			// myBid 5000 and bidAmount 4800 the button turns green; at 5000 against 5000 the
			// comparison fails and the button turns red.
			if(Integer.parseInt(allActivityItem.getMyBid()) > Integer.parseInt(allActivityItem.getBidAmount())) {
				holder.btnBidno.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.auction_shape_button));
			} else {
				holder.btnBidno.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.auction_shape_button_red));
			}
		} else {
			holder.btnBidno.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.auction_shape_button_grey));
		}
		holder.txtBidDistance.setText(allActivityItem.getBidDistance());
		holder.txtBidTimer.setText(allActivityItem.getBidTimer());
		holder.txtCarName.setText(allActivityItem.getCar_name());
		
		imageLoader.DisplayImage(allActivityItem.getFlagImg(), holder.imageFlagImg);
		
		holder.txtCarOwnername.setText(allActivityItem.getCarOwnerName());
		holder.txtMileage.setText(allActivityItem.getMileage());
		holder.txtExterior.setText(allActivityItem.getExterior());
		holder.txtInterior.setText(allActivityItem.getInterior());
		holder.txtTransmission.setText(allActivityItem.getTransmission());

		// Listeners are replaced on every bind and capture the final position, so a recycled view
		// acts for its current row; each handler fetches the item again when tapped.
		holder.imageCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AllActivityOFFAuctionPOJO allActivityItem = (AllActivityOFFAuctionPOJO) getItem(position);
				Intent i = new Intent(mContext,
						VihicleDetailActivity.class);
				// Both ids go as extras under these keys; the add-to-auction handler below passes
				// only vehicleId.
				i.putExtra("auctionId", allActivityItem.getAuctionId());
				i.putExtra("vehicleId", allActivityItem.getVehicleId());
				mContext.startActivity(i);
			}
		});

		holder.imageHistoryWhite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				AllActivityOFFAuctionPOJO allActivityItem = (AllActivityOFFAuctionPOJO) getItem(position);
				Intent i = new Intent(mContext,
						History.class);
				// Same extras as the detail screen, sent to the history screen.
				i.putExtra("auctionId", allActivityItem.getAuctionId());
				i.putExtra("vehicleId", allActivityItem.getVehicleId());
				mContext.startActivity(i);
			}
		});
		holder.btnSell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AllActivityOFFAuctionPOJO allActivityItem = (AllActivityOFFAuctionPOJO) getItem(position);
				// The task copies these fields when it is created, so they must be set before it.
				auctionId = allActivityItem.getAuctionId();
				authKey =allActivityItem.getAuthKey();
				// Resetting filterType from this item means the success dialog reopens MyListing
				// with this row's filter.
				filterType=allActivityItem.getFilterType();
				new SellDataTask().execute();

			}
		});

		holder.btnpark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AllActivityOFFAuctionPOJO allActivityItem = (AllActivityOFFAuctionPOJO) getItem(position);
				auctionId = allActivityItem.getAuctionId();
				authKey =allActivityItem.getAuthKey();
				filterType=allActivityItem.getFilterType();
				// Uses the same shared fields as sell; the park task posts to the declinedVehicle
				// endpoint.
				new ParkDataTask().execute();

			}
		});

		holder.instock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllActivityOFFAuctionPOJO allActivityItem = (AllActivityOFFAuctionPOJO) getItem(position);
				// The vehicle id goes to the task's constructor, so this handler leaves the shared
				// auctionId field alone.
				String vehicleId = allActivityItem.getVehicleId();
				authKey =allActivityItem.getAuthKey();
				filterType=allActivityItem.getFilterType();
				new MarkInStock(vehicleId).execute();
			}
		});
		holder.delivered.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllActivityOFFAuctionPOJO allActivityItem = (AllActivityOFFAuctionPOJO) getItem(position);
				auctionId = allActivityItem.getAuctionId();
				authKey =allActivityItem.getAuthKey();
				filterType=allActivityItem.getFilterType();
				// The delivered task copies auctionId and authKey when it is constructed here and
				// posts to deliveredVehicle.
				new DeliveredTask().execute();

			}
		});
		holder.addtoauction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the summary screen with the vehicle id only and sends no request.
				AllActivityOFFAuctionPOJO allActivityItem = (AllActivityOFFAuctionPOJO) getItem(position);
				Intent i = new Intent(mContext,
						SellDetailsSummary.class);
				i.putExtra("vehicleId", allActivityItem.getVehicleId());
				mContext.startActivity(i);

			}
		});

		return convertView;
	}

	

	@Override
	public int getCount() {
		// The size is read from the shared list on each call; the adapter keeps no count of its
		// own.
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first element equal to the item, so distinct items get their
		// position as id; with items A, B, A the ids are 0, 1, 0.
		return rowItems.indexOf(getItem(position));
	}


	/**
	 * Unlike the other tasks, this one receives its id through the constructor instead of copying
	 * the adapter's auctionId field.
	 */
	private class MarkInStock extends AsyncTask<Void, Void, Void> {
		String vehicleId;
		/**
		 * authKey is copied from the adapter when the task is constructed and hides the outer
		 * field inside this class.
		 */
		private String response, authKey = AllActivityOffAuctionAdapter.this.authKey;

		public MarkInStock(String vehicleId) {
			this.vehicleId = vehicleId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The endpoint is joined by plain string concatenation, so the resource must already
			// end with any separator the path needs.
			String url = mContext.getString(R.string.live_url);

			url+="markVehicleInstock";
			myListingWSClient = new MyListingWSClient(url);
			myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY",authKey);
			myListingWSClient.AddParam("vehicle_id",vehicleId);
			// The vehicle type is fixed to "used" for every in-stock request.
			myListingWSClient.AddParam("vehicle_type","used");
			try {
				// If the request throws, the stack trace is printed and response stays null.
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				response = myListingWSClient.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the main thread. A reply without a "success" key makes getString throw a
		 * JSONException, which is printed, and no dialog appears; any value other than "true"
		 * (ignoring case) also shows nothing.
		 */
		protected void onPostExecute(Void result) {
			// A failed request shows nothing, as a refused one does.
			if(response == null) return;
			try {
				JSONObject jsonObject = new JSONObject(response);

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				if(jsonObject.getString("success").equalsIgnoreCase("true")) {
					// With cancelling off, the dialog closes only through OK, and OK always starts
					// MyListing.
					builder.setMessage(jsonObject.getString("success_message")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent i = new Intent(mContext, MyListing.class);
							// filterType is read from the adapter when OK is tapped, not when the
							// task was created.
							i.putExtra("filterType", filterType);
							mContext.startActivity(i);
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	  private class SellDataTask extends AsyncTask<Void, Void, Void> {
			/**
			 * Both ids are copied at construction, so they stay fixed while the request waits.
			 */
			private String response, auctionId = AllActivityOffAuctionAdapter.this.auctionId, authKey = AllActivityOffAuctionAdapter.this.authKey;
	 
			@Override
		    protected Void doInBackground(Void... params) {
				String url=mContext.getString(R.string.live_url);

				// The sell button posts the auction id to extendAuction.
				url+="extendAuction";
				myListingWSClient = new MyListingWSClient(url);
				myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
				myListingWSClient.AddHeader("AUTH_KEY",authKey);
				myListingWSClient.AddParam("auction_id",auctionId);
				try {
					myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
					response = myListingWSClient.getResponse();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
		    }
		 
			/**
			 * Handles the reply as MarkInStock does: nothing on a null response or a non-true
			 * success, otherwise a dialog leading back to MyListing.
			 */
			protected void onPostExecute(Void result) {       
				if(response == null) return;
				try {
					JSONObject jsonObject = new JSONObject(response);

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					if(jsonObject.getString("success").equalsIgnoreCase("true")) {
						builder.setMessage(jsonObject.getString("success_message")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(mContext, MyListing.class);
								i.putExtra("filterType", filterType);
								mContext.startActivity(i);
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		}
	  
	  private class ParkDataTask extends AsyncTask<Void, Void, Void> {
			/**
			 * Copies auctionId and authKey at construction, as SellDataTask does.
			 */
			private String response, auctionId = AllActivityOffAuctionAdapter.this.auctionId, authKey = AllActivityOffAuctionAdapter.this.authKey;
	 
			@Override
		    protected Void doInBackground(Void... params) {
				String url=mContext.getString(R.string.live_url);
							
				// The park button posts the auction id to declinedVehicle.
				url+="declinedVehicle";
				myListingWSClient = new MyListingWSClient(url);
				myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
				myListingWSClient.AddHeader("AUTH_KEY",authKey);
				myListingWSClient.AddParam("auction_id",auctionId);
				try {
					myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
					response = myListingWSClient.getResponse();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
		    }
		 
			/**
			 * Same reply handling as the other tasks.
			 */
			protected void onPostExecute(Void result) {       
				if(response == null) return;
				try {
					JSONObject jsonObject = new JSONObject(response);					
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					if(jsonObject.getString("success").equalsIgnoreCase("true")) {
						builder.setMessage(jsonObject.getString("success_message")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent i = new Intent(mContext, MyListing.class);
								i.putExtra("filterType", filterType);
								mContext.startActivity(i);
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		}

	private class DeliveredTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Copies auctionId and authKey at construction, as the sell and park tasks do.
		 */
		private String response, auctionId = AllActivityOffAuctionAdapter.this.auctionId, authKey = AllActivityOffAuctionAdapter.this.authKey;

		@Override
		protected Void doInBackground(Void... params) {
			String url=mContext.getString(R.string.live_url);

			// The delivered button posts the auction id to deliveredVehicle.
			url+="deliveredVehicle";
			myListingWSClient = new MyListingWSClient(url);
			myListingWSClient.AddHeader("Content-type", "application/x-www-form-urlencoded");
			myListingWSClient.AddHeader("AUTH_KEY",authKey);
			myListingWSClient.AddParam("auction_id",auctionId);
			try {
				myListingWSClient.Execute(MyListingRESTService.RequestMethod.POST);
				response = myListingWSClient.getResponse();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Same reply handling as the other tasks; any exception in the request leaves the response
		 * null, and nothing is shown.
		 */
		protected void onPostExecute(Void result) {
			if(response == null) return;
			try {
				JSONObject jsonObject = new JSONObject(response);

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				if(jsonObject.getString("success").equalsIgnoreCase("true")) {
					builder.setMessage(jsonObject.getString("success_message")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent i = new Intent(mContext, MyListing.class);
							i.putExtra("filterType", filterType);
							mContext.startActivity(i);
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
