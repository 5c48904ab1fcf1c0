package com.fenvatec.ksbao.ui.extend;

import android.support.v4.app.FragmentActivity;

import com.fenvatec.ksbao.AppContext;

/** Base of the older version's screens that hold fragments. */
public class BaseFragmentActivity extends FragmentActivity {

	protected final String TAG = getClass().getSimpleName();

	protected boolean customTitleSupported;

	public AppContext getContext() {
		return AppContext.getAppContext();
	}
}
