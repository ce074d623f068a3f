/*
 * Getter-only, serializable holder of one report entry, so it can travel in an Intent or Bundle as
 * a Serializable extra. All fields are strings and are null unless set reflectively.
 */
package com.bradano.broker.bean;

import java.io.Serializable;

/**
 * A reported customer (报备): the customer, the estate and the report time.
 */
public class BaobeiBean implements Serializable {

	/**
	 * Fixed so a serialized form stays readable as long as the fields still match.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String username;
	private String title;
	private String type;
	private String start_time;

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getStart_time() {
		return start_time;
	}
}
