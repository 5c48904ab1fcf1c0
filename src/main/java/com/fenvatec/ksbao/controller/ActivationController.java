package com.fenvatec.ksbao.controller;

import android.os.Handler;
import android.os.Looper;

import com.fenvatec.ksbao.bean.OrderInfo;
import com.fenvatec.ksbao.common.CallBack;
import com.fenvatec.ksbao.util.ApiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Activation (buying study time) on the ksbao API at {@link ApiUtils#API_URL}. Each answer is JSON:
 * {"status":200 on success, "msg":"...", "data":...}.
 */
public class ActivationController {

	private static final OkHttpClient client = new OkHttpClient();
	private final Handler main = new Handler(Looper.getMainLooper());

	/** The ksbao API's JSON answer to the request. */
	static JSONObject call(Request request) throws Exception {
		try (Response response = client.newCall(request).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			return new JSONObject(response.body().string());
		}
	}

	/** The prices of the app: message 1 with a "day,price" per duration, or -1. */
	public void getMoneyList(final String appEname, final Handler handler) {
		final HttpUrl url = HttpUrl.get(ApiUtils.API_URL + "GetMoneyList").newBuilder()
				.addQueryParameter("appEName", appEname).build();
		new Thread() {
			@Override
			public void run() {
				try {
					JSONArray list = call(new Request.Builder().url(url).build()).getJSONArray("data");
					String[] result = new String[list.length()];
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						result[i] = item.getString("day") + "," + item.getString("price");
					}
					handler.obtainMessage(1, result).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(-1);
				}
			}
		}.start();
	}

	/** Places the order; the answer's data is the new end date of a free order. Answers on the main thread. */
	public void getOrderFormNum(OrderInfo info, final CallBack callBack) {
		final Request request = new Request.Builder().url(ApiUtils.API_URL + "GetOrderFormNum")
				.post(new FormBody.Builder().add("orderID", info.getId()).add("appName", info.getName())
						.add("duration", info.getDuration()).add("money", info.getMoney()).build())
				.build();
		new Thread() {
			@Override
			public void run() {
				boolean success = false;
				String msg = "网络请求错误";
				String data = null;
				try {
					JSONObject answer = call(request);
					success = answer.optInt("status") == 200;
					msg = answer.optString("msg");
					data = answer.optString("data");
				} catch (Exception e) {
					// not reached or not understood: the network error message
				}
				final boolean s = success;
				final String m = msg;
				final String d = data;
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.handle(s, m, d);
					}
				});
			}
		}.start();
	}
}
