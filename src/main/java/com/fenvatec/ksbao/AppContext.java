/*
 * Application object that, on start, stores itself in a static field and initialises the utility
 * library, debug logging, the Unicorn SDK and the external storage path before anything else runs.
 * Afterwards it serves the shared Session, a private string-preference store and a registry that
 * keeps one lazily built instance per class.
 */
package com.fenvatec.ksbao;

import android.app.Application;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.fenvatec.ksbao.core.Session;
import com.misazo.ksbao.repository.Const;
import com.misazo.ksbao.util.ObjectBox;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/** The application: starts what both versions of the app need. */
public class AppContext extends Application {

	private static AppContext appContext;
	private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

	public static AppContext getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the initialisers below, so getAppContext() is already non-null while
		// they run.
		appContext = this;
		Utils.init(this);
		Timber.plant(new Timber.DebugTree());
		Const.Companion.initAgnt();
		ObjectBox.init(this);
		Unicorn.init(this, "YOUR_QIYU_APP_KEY");
		// Stored with a trailing slash, so a file name appended to it forms a path.
		Const.Companion.setEXTERNAL_STORAGE(getExternalFilesDir(null).getAbsolutePath() + "/");
	}

	public Session getSession() {
		return Session.getSession();
	}

	/**
	 * Each call opens the same private file by name, so the three property methods share one
	 * store.
	 */
	private SharedPreferences properties() {
		return getSharedPreferences("app_properties", MODE_PRIVATE);
	}

	public boolean containsProperty(String key) {
		return properties().contains(key);
	}

	public String getProperty(String key) {
		// Null when the key is absent.
		return properties().getString(key, null);
	}

	public void setProperty(String key, String value) {
		// apply() writes to disk in the background, but getProperty sees the new value at once.
		properties().edit().putString(key, value).apply();
	}

	/** One instance per class (the older version's controllers). */
	@SuppressWarnings("unchecked")
	public synchronized <T> T getComponent(Class<T> cls) {
		// The method is synchronized, so two threads asking for the same class share one instance.
		Object component = components.get(cls);
		if (component == null) {
			try {
				// Needs a no-argument constructor. On a reflection failure nothing is cached, so a
				// later call tries again.
				component = cls.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			components.put(cls, component);
		}
		return (T) component;
	}

	public void clearAppCache() {
		// Empties the cache directory but keeps the directory itself.
		FileUtils.deleteAllInDir(getCacheDir());
	}
}
