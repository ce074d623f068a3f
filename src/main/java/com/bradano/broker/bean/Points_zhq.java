/*
 * Getter-only holder of a title and now_status, read through gettitle and getNow_status; both are
 * null unless set.
 */
package com.bradano.broker.bean;

/**
 * A points record: what it was for and its state.
 */
public class Points_zhq {

	private String title;
	private String now_status;

	public String gettitle() {
		return title;
	}

	public String getNow_status() {
		return now_status;
	}
}
