/*
 * Holds fixed server addresses and builds request URLs by putting the base_url string resource in
 * front of a formatted string resource.
 */
package com.fenvatec.ksbao.util;

import android.content.Context;

import com.fenvatec.gongcheng.Activity.R;

public class ApiUtils
{
//网络地址
	public static String API_URL ="http://203.0.113.1:8023/API/";
	public static String UPDATE_URL = "http://203.0.113.1:63123/api/1.0/json/query";
	public static boolean isDomain = false;//是否访问域名

	public static String formatUrl(Context context, int resId, Object... args)
	{
		StringBuffer strBuffer = new StringBuffer();
		if (isDomain) {
			strBuffer.append(context.getString(R.string.base_url));
		}else {
			strBuffer.append(context.getString(R.string.base_url));
		}
		// getString fills resId's format placeholders from args in order, so args must match that
		// resource's specifiers.
		String url = context.getString(resId, args);
		strBuffer.append(url);
		return strBuffer.toString();
	}
}
