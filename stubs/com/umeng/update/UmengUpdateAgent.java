// Plain stand-in for the old Umeng update SDK's update agent (com.umeng.update, not served; an app-store
// service): no update is ever looked for or offered, so settings and listeners have nothing to act on.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** Looks for updates on Wi-Fi only (or not). */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** Looks for an update: there is none here. */
	public static void update(Context context) {
	}

	/** Forces an update check: there is none here. */
	public static void forceUpdate(Context context) {
	}

	/** The update dialog's button listener: no dialog here. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	/** The update check's listener: no check here. */
	public static void setUpdateListener(UmengUpdateListener listener) {
	}
}
