/*
 * Mutable holder for one auction row: vehicle details, owner, prices, bid number, distance and
 * timer, all as strings, plus three button-visibility flags. It is built either all at once with
 * the sixteen-argument constructor or empty and then filled through setters. In both cases
 * bidAmount, myBid, auctionId, vehicleId, filterType and authKey are set only through their
 * setters.
 */
package com.misabex.wheelslot;

public class AllActivityOFFAuctionPOJO {

	private String img1;
	private String auctionStatus;
	private String bidPrice;
	private String bidno;
	private String bidDistance;
	private String bidTimer;
	private String car_name;
	private String flagImg;
	private String carOwnerName;
	private String mileage;
	private String exterior;
	private String interior;
	private String transmission;
	private String historyWhite;
	private String sell;
	private String park;
	private String bidAmount;
	private String myBid;
	private String auctionId;
	private String vehicleId;
	
	private String filterType;
	private String authKey;
    /**
     * All three flags start false under either constructor, and each reads false until its setter
     * is called with true.
     */
    private boolean isVisibleSellBtn = false;
    private boolean isVisibleParkBtn = false;
    private boolean isVisibleDeliveredBtn=false;
	
	/**
	 * All parameters are strings passed by position, so swapping two of them still compiles. Each
	 * is stored in the field of the same name, in declaration order.
	 */
	public AllActivityOFFAuctionPOJO(String img1, String auctionStatus,
			String bidPrice, String bidno, String bidDistance,
			String bidTimer, String car_name, String flagImg,
			String carOwnerName, String mileage, String exterior,
			String interior, String transmission, String historyWhite,
			String sell, String park) {
		super();
		this.img1 = img1;
		this.auctionStatus = auctionStatus;
		this.bidPrice = bidPrice;
		this.bidno = bidno;
		this.bidDistance = bidDistance;
		this.bidTimer = bidTimer;
		this.car_name = car_name;
		this.flagImg = flagImg;
		this.carOwnerName = carOwnerName;
		this.mileage = mileage;
		this.exterior = exterior;
		this.interior = interior;
		this.transmission = transmission;
		this.historyWhite = historyWhite;
		this.sell = sell;
		this.park = park;
	}

	/**
	 * Leaves every string null and every flag false.
	 */
	public AllActivityOFFAuctionPOJO() {
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getAuctionStatus() {
		return auctionStatus;
	}

	public void setAuctionStatus(String auctionStatus) {
		this.auctionStatus = auctionStatus;
	}

	public String getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(String bidPrice) {
		this.bidPrice = bidPrice;
	}

	public String getBidno() {
		return bidno;
	}

	public void setBidno(String bidno) {
		this.bidno = bidno;
	}

	public String getBidDistance() {
		return bidDistance;
	}

	public void setBidDistance(String bidDistance) {
		this.bidDistance = bidDistance;
	}

	public String getBidTimer() {
		return bidTimer;
	}

	public void setBidTimer(String bidTimer) {
		this.bidTimer = bidTimer;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getFlagImg() {
		return flagImg;
	}

	public void setFlagImg(String flagImg) {
		this.flagImg = flagImg;
	}

	public String getCarOwnerName() {
		return carOwnerName;
	}

	public void setCarOwnerName(String carOwnerName) {
		this.carOwnerName = carOwnerName;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getExterior() {
		return exterior;
	}

	public void setExterior(String exterior) {
		this.exterior = exterior;
	}

	public String getInterior() {
		return interior;
	}

	public void setInterior(String interior) {
		this.interior = interior;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getHistoryWhite() {
		return historyWhite;
	}

	public void setHistoryWhite(String historyWhite) {
		this.historyWhite = historyWhite;
	}

	public String getSell() {
		return sell;
	}

	public void setSell(String sell) {
		this.sell = sell;
	}

	public String getPark() {
		return park;
	}

	public void setPark(String park) {
		this.park = park;
	}

	@Override
	public String toString() {
		// Returns an empty string for every instance, so logging, string concatenation or any
		// toString-based display of this object shows none of its fields.
		return "";
	}

	public String getAuctionId() {
		return auctionId;
	}

	public void setAuctionId(String auctionId) {
		this.auctionId = auctionId;
	}

	public String getFilterType() {
		return filterType;
	}
	
	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	/**
	 * The boolean accessors pair an is-prefixed getter with a setter named without the prefix, for
	 * example isVisibleSellBtn() and setVisibleSellBtn(boolean).
	 */
	public boolean isVisibleSellBtn() {
		return isVisibleSellBtn;
	}

	public void setVisibleSellBtn(boolean isVisibleSellBtn) {
		this.isVisibleSellBtn = isVisibleSellBtn;
	}

	public boolean isVisibleParkBtn() {
		return isVisibleParkBtn;
	}

	public boolean isVisibleDeliveredBtn() {
		return isVisibleDeliveredBtn;
	}

	public void setVisibleDeliveredBtn(boolean isVisibleDeliveredBtn) {
		this.isVisibleDeliveredBtn = isVisibleDeliveredBtn;
	}

	public void setVisibleParkBtn(boolean isVisibleParkBtn) {
		this.isVisibleParkBtn = isVisibleParkBtn;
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

	public String getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
	
}
