/*
 * Getter-only holder; credits and number are strings, so comparing or summing them needs parsing
 * first.
 */
package com.bradano.broker.bean;

/**
 * A goods item that can be bought with points.
 */
public class PointsGoods_zhq {

	private String content;
	private String img;
	private String credits;
	private String number;

	public String getContent() {
		return content;
	}

	public String getImg() {
		return img;
	}

	public String getCredits() {
		return credits;
	}

	public String getNumber() {
		return number;
	}
}
