/*
 * Holds a title set once in the constructor; the getter is spelled gettitle.
 */
package com.bradano.broker.bean;

/**
 * A message in the message list.
 */
public class Message_zhq {

	private String title;

	public Message_zhq(String title) {
		this.title = title;
	}

	public String gettitle() {
		return title;
	}
}
