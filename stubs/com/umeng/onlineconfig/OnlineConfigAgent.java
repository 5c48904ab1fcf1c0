// Plain stand-in for the old Umeng SDK's online-config agent (com.umeng.onlineconfig, not served; a remote
// service): there is no online configuration here, so nothing is fetched and every parameter is empty.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

	private static final OnlineConfigAgent agent = new OnlineConfigAgent();

	/** The agent. */
	public static OnlineConfigAgent getInstance() {
		return agent;
	}

	/** Fetches the online configuration: none here. */
	public void updateOnlineConfig(Context context) {
	}

	/** The online configuration parameter of this name: always empty here. */
	public String getConfigParams(Context context, String key) {
		return "";
	}
}
