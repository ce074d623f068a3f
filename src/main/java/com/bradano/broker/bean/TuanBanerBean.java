/*
 * Getter-only holder of one banner's two image strings, the original and the thumbnail, both null
 * unless set.
 */
package com.bradano.broker.bean;

/**
 * A banner image of the home, new-house and group-buy pages.
 */
public class TuanBanerBean {

	private String original_img;
	private String thumb_img;

	public String getOriginal_img() {
		return original_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}
}
