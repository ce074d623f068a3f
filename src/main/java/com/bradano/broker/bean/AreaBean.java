/*
 * Getter-only holder; with no constructor or setter, both fields are null until they are set
 * reflectively.
 */
package com.bradano.broker.bean;

/**
 * An area (district) choice: id and name.
 */
public class AreaBean {

	private String cat_id;
	private String cat_name;

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
