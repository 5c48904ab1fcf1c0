package com.fenvatec.ksbao.bean;

import java.io.Serializable;

/** An activation order: the product's name, the order number, the duration (days) and the price. */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String id;
	private String duration;
	private String money;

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

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
