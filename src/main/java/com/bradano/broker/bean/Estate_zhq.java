/*
 * Getter-only holder of an estate row; every field is a string, counts included, and null unless
 * set reflectively.
 */
package com.bradano.broker.bean;

/**
 * An estate in the home, search and area lists.
 */
public class Estate_zhq {

	private String goods_id;
	private String title;
	private String price;
	private String address;
	private String thumb_img;
	private String join_count;
	private String yixiang_count;

	public String getGoods_id() {
		return goods_id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getAddress() {
		return address;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public String getJoin_count() {
		return join_count;
	}

	public String getYixiang_count() {
		return yixiang_count;
	}
}
