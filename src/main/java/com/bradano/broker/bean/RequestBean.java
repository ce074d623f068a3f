/*
 * err is an int, so when it is left unset it reads as 0, the same value as success.
 */
package com.bradano.broker.bean;

/**
 * A reply that hands out a session id: err is 0 on success.
 */
public class RequestBean {

	private int err;
	private String sess_id;

	public int getErr() {
		return err;
	}

	public String getSess_id() {
		return sess_id;
	}
}
