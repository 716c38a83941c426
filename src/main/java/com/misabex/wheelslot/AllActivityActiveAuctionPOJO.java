/*
 * Mutable holder for one active-auction row, with every field a string, built by the default
 * constructor and filled through setters. The list adapter reads the image, status, price, bid
 * number, distance, timer, vehicle name and both ids.
 */
package com.misabex.wheelslot;

public class AllActivityActiveAuctionPOJO {

	private String activeImage;
	private String activeStatus;
	private String activeBidPrice;
	private String activeBidno;
	private String activeBidDistance;
	/**
	 * The adapter passes this to Long.parseLong as a millisecond offset from its own start time,
	 * so a displayed row needs a decimal integer here and not null.
	 */
	private String activeBidTimer;
	private String vehicleName;

	
	private String bidAmount;
	private String myBid;
	/**
	 * auctionId and vehicleId go out as intent extras when the row's image is tapped.
	 */
	private String auctionId;
	private String vehicleId;
	
	public String getActiveImage() {
		return activeImage;
	}

	public void setActiveImage(String activeImage) {
		this.activeImage = activeImage;
	}

	public String getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(String activeStatus) {
		this.activeStatus = activeStatus;
	}

	public String getActiveBidPrice() {
		return activeBidPrice;
	}

	public void setActiveBidPrice(String activeBidPrice) {
		this.activeBidPrice = activeBidPrice;
	}

	public String getActiveBidno() {
		return activeBidno;
	}

	public void setActiveBidno(String activeBidno) {
		this.activeBidno = activeBidno;
	}

	public String getActiveBidDistance() {
		return activeBidDistance;
	}

	public void setActiveBidDistance(String activeBidDistance) {
		this.activeBidDistance = activeBidDistance;
	}

	public String getActiveBidTimer() {
		return activeBidTimer;
	}

	public void setActiveBidTimer(String activeBidTimer) {
		this.activeBidTimer = activeBidTimer;
	}

	public String getVehicleName() {
		return vehicleName;
	}

	public void setVehicleName(String vehicleName) {
		this.vehicleName = vehicleName;
	}

	public String getBidAmount() {
		return bidAmount;
	}

	public void setBidAmount(String bidAmount) {
		this.bidAmount = bidAmount;
	}

	public String getMyBid() {
		return myBid;
	}

	public void setMyBid(String myBid) {
		this.myBid = myBid;
	}

	public String getAuctionId() {
		return auctionId;
	}

	public void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
	}

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	
}
