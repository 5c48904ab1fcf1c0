package com.fenvatec.ksbao.controller;

import android.os.Handler;

import com.fenvatec.ksbao.util.ApiUtils;
import com.fenvatec.ksbao.util.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/** WeChat Pay data that the ksbao API at {@link ApiUtils#API_URL} makes (it holds the merchant key). */
public class GetWXDataController {

	/**
	 * Has the server sign the parameters ("k=v&k=v"): a message for {@link HttpUtil}, its value's "data"
	 * the server's answer.
	 */
	public void getWXSign(final Handler handler, String params) {
		final Request request = new Request.Builder().url(ApiUtils.API_URL + "GetWXSign")
				.post(new FormBody.Builder().add("params", params).build()).build();
		new Thread() {
			@Override
			public void run() {
				Map<String, String> value = new HashMap<String, String>();
				int what = HttpUtil.FAIL;
				try {
					JSONObject answer = ActivationController.call(request);
					value.put("msg", answer.optString("msg"));
					value.put("data", answer.optString("data"));
					if (answer.optInt("status") == 200) {
						what = HttpUtil.SUCCESS;
					}
				} catch (Exception e) {
					value.put("msg", e.toString());
				}
				handler.obtainMessage(what, value).sendToTarget();
			}
		}.start();
	}
}
