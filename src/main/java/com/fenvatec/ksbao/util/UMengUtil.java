/*
 * Static wrappers that pass page resume and pause calls and named events straight to Umeng's
 * MobclickAgent.
 */
package com.fenvatec.ksbao.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Umeng analytics: page time and counted events. */
public class UMengUtil {

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	/**
	 * The event id is passed on unchanged as the event's key.
	 */
	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}
}
