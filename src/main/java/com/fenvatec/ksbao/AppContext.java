package com.fenvatec.ksbao;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.misazo.ksbao.repository.Const;
import com.misazo.ksbao.util.ObjectBox;

import timber.log.Timber;

/** The application: starts what both versions of the app need. */
public class AppContext extends Application {

	private static AppContext appContext;

	public static AppContext getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		Utils.init(this);
		Timber.plant(new Timber.DebugTree());
		Const.Companion.initAgnt();
		ObjectBox.init(this);
		Const.Companion.setEXTERNAL_STORAGE(getExternalFilesDir(null).getAbsolutePath() + "/");
	}
}
