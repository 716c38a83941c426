/*
 * Holds four independent string values, each stored and returned unchanged through its own getter
 * and setter pair; nothing validates them, so any of them stays null until its setter is called.
 */
package com.misabex.wheelslot;

public class MyInvoicePOJO {

	private String numbers;
	private String carName;
	private String delearName;
	private String invoiceUrl;

	public String getNumbers() {
		return numbers;
	}

	public void setNumbers(String numbers) {
		this.numbers = numbers;
	}

	
	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getDelearName() {
		return delearName;
	}

	public void setDelearName(String delearName) {
		this.delearName = delearName;
	}

	public String getInvoiceUrl() {
		return invoiceUrl;
	}

	public void setInvoiceUrl(String invoiceUrl) {
		this.invoiceUrl = invoiceUrl;
	}
}
