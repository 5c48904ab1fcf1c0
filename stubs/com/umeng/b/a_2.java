// Plain stand-in for the old Umeng SDK's online-config agent (com.umeng.b, not served; a remote service):
// there is no online configuration here, so nothing is fetched and every parameter is empty.
package com.umeng.b;

import android.content.Context;

public class a_2 {

	private static final a_2 agent = new a_2();

	/** The agent. */
	public static a_2 a() {
		return agent;
	}

	/** Fetches the online configuration: none here. */
	public void a(Context context) {
	}

	/** The online configuration parameter of this name: always empty here. */
	public String a(Context context, String key) {
		return "";
	}
}
