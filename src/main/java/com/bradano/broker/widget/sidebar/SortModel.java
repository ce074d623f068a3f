/*
 * A plain mutable holder with no constructor logic and no checks: every field starts null, and
 * each setter stores whatever it is given, including null or empty strings.
 */
package com.bradano.broker.widget.sidebar;

/** A row of an A-Z list: its name, id, phone and the letter it is sorted under. */
public class SortModel {
	private String name;
	private String id;
	private String phone;
	/**
	 * Only stored and returned by its getter and setter here; nothing in this class derives it
	 * from name.
	 */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
