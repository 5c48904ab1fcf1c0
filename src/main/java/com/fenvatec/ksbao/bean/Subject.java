/*
 * Mutable holder for a subject's name, subname and extra text; only the name can be read back.
 */
package com.fenvatec.ksbao.bean;

public class Subject {

	private String name;
	private String subname;
	private String extra;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
