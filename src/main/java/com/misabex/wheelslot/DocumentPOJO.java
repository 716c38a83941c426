package com.misabex.wheelslot;

/**
 * One document row: only its title is shown.
 */
public class DocumentPOJO {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
