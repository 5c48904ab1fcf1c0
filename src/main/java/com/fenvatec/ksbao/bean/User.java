/*
 * Serializable holder for a login: username, password, flags for remembering the password and
 * logging in automatically, and an end date. Only the username has a getter.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String password;
	private boolean rembPwd;
	private boolean autoLogin;
	/**
	 * Kept as the string it was set to; nothing here parses it.
	 */
	private String endDate;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRembPwd(boolean rembPwd) {
		this.rembPwd = rembPwd;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
