package com.fenvatec.ksbao.common;

/** A controller's answer: success, the server's message and its data. */
public interface CallBack {
	void handle(boolean success, String msg, String data);
}
