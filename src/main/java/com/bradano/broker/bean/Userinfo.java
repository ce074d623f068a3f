package com.bradano.broker.bean;

import java.io.Serializable;

/**
 * A manager's profile (msg of login, register and managerInfo). AdressActivity and
 * AddNewContactsActivity also read area lists into it (cat_id, cat_name).
 */
public class Userinfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String username;
	private String user_name;
	private String sex;
	private String credits;
	private String commission;
	private String score;
	private String head_thumb;
	private String shop_id;
	private String shop_name;
	private String cat_id;
	private String cat_name;

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getSex() {
		return sex;
	}

	public String getCredits() {
		return credits;
	}

	public String getCommission() {
		return commission;
	}

	public String getScore() {
		return score;
	}

	public String getHead_thumb() {
		return head_thumb;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
