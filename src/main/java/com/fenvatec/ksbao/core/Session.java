/*
 * Process-wide singleton holding the current subject, user, login flag, activation message and a
 * free key/value map. getSession() returns the one instance, which is built eagerly. The fields
 * are plain and unsynchronised, so each is null or false until its setter runs.
 */
package com.fenvatec.ksbao.core;

import com.fenvatec.ksbao.bean.Subject;
import com.fenvatec.ksbao.bean.User;

import java.util.HashMap;
import java.util.Map;

/** The running app's session: subject, user, login state. */
public class Session {

	private static final Session session = new Session();

	/**
	 * Only written here; a later put with the same key replaces the earlier value.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();
	private Subject subject;
	private User user;
	private boolean login;
	private String activateMessage;

	public static Session getSession() {
		return session;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Subject getSubject() {
		return subject;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public void setActivateMessage(String activateMessage) {
		this.activateMessage = activateMessage;
	}
}
