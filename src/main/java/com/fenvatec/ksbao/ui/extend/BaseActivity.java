package com.fenvatec.ksbao.ui.extend;

import android.app.Activity;

import com.fenvatec.ksbao.AppContext;

/** Base of the older version's screens. */
public class BaseActivity extends Activity {

	public AppContext getContext() {
		return AppContext.getAppContext();
	}
}
