/*
 * Getter-only holder whose fields are all strings, amounts included, so a caller must parse price
 * and commission before doing any arithmetic or formatting.
 */
package com.bradano.broker.bean;

/**
 * A commission entry: the customer, the estate and the amount.
 */
public class Commission_zhq {

	private String id;
	private String title;
	private String user_name;
	private String user_mobile;
	private String area_name;
	private String price;
	private String commission;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getPrice() {
		return price;
	}

	public String getCommission() {
		return commission;
	}
}
