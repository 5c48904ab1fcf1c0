package com.fenvatec.ksbao.util;

import android.os.Message;

import java.util.Map;

/** Reads a controller's answer Message: what SUCCESS or FAIL, obj the answer's fields ("data", "msg"). */
public class HttpUtil {

	public static final int SUCCESS = 1;
	public static final int FAIL = -1;

	private final Message msg;

	public HttpUtil(Message msg) {
		this.msg = msg;
	}

	public boolean getSuccess() {
		return msg.what == SUCCESS;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getValue() {
		return (Map<String, String>) msg.obj;
	}
}
