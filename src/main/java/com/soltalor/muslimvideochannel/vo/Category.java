/*
 * A plain holder pairing a numeric id with a category name; its setters do no checks.
 */
package com.soltalor.muslimvideochannel.vo;

public class Category {
	private int id;
	private String category;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
