package com.fenvatec.ksbao.util;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** WeChat Pay's HTTP calls. */
public class WxPayUtil {

	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

	/** POSTs the body (XML) to the url; the answer's bytes, none when the call fails. */
	public static byte[] httpPost(String url, String entity) {
		Request request = new Request.Builder().url(url)
				.post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), entity)).build();
		try (Response response = client.newCall(request).execute()) {
			return response.body().bytes();
		} catch (Exception e) {
			Log.e("WxPayUtil", "httpPost " + url + " failed: " + e);
			return new byte[0];
		}
	}
}
