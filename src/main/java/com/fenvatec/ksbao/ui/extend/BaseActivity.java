package com.fenvatec.ksbao.ui.extend;

import android.app.Activity;
import android.content.Intent;

import com.fenvatec.ksbao.AppContext;

/** Base of the older version's screens. */
public class BaseActivity extends Activity {

	protected boolean customTitleSupported;

	public AppContext getContext() {
		return AppContext.getAppContext();
	}

	/** The Intent that opens the older version's screen of this name (com.fenvatec.ksbao.ui). */
	public Intent redirectTo(String screen) {
		return new Intent().setClassName(this, "com.fenvatec.ksbao.ui." + screen);
	}
}
