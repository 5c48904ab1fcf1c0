/*
 * Runs at launch: restores the saved subject and, when auto-login is on, the saved credentials
 * into the session, then shows a splash view for two seconds before routing on. Routing reads the
 * stored "version" property: none means first run, which records "new" and opens UINewKsbaoSub;
 * "new" opens UINewKsbaoSub with the user and subject name; "old" goes through toOld to the
 * subject screens. initStart runs before the splash, so the session is filled before any next
 * screen reads it.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.tencent.bugly.crashreport.CrashReport;
import com.fenvatec.gongcheng.Activity.R;
import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.bean.Subject;
import com.fenvatec.ksbao.bean.User;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/**
 * 开头欢迎图
 * 
 */
public class UIKsbaoStart extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customTitleSupported = false;
		initStart();
		initLogo();

		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);



	}

	private void initLogo() {
		getContext().containsProperty("firsk_start");
		getContext().getProperty("version");

		View view = View.inflate(this, R.layout.ui_new_ksbao_start, null);
		setContentView(view);
		// An alpha animation from 1 to 1 leaves the view unchanged; it serves only as a 2000 ms
		// timer whose end callback calls redirectTo.
		AlphaAnimation splashAnimation = new AlphaAnimation(1f, 1f);
		splashAnimation.setDuration(2000);
		view.startAnimation(splashAnimation);
		// Setting the listener after startAnimation still works because the animation only begins
		// on the next drawn frame, so onAnimationEnd fires.
		splashAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		});
	}

	private void toNew() {
		Intent intent = new Intent();

		User u = (User) getIntent().getSerializableExtra("msg");
		intent.putExtra("msgobj", u);
		intent.putExtra("appename", getContext().getProperty(
				"subject_ename"));
		intent.setClass(this, UINewKsbaoSub.class);
		startActivity(intent);
	}

	final void initStart() {
		if (getContext().containsProperty("subject_ename")) {
			Subject subject = new Subject();
			subject.setName(getContext().getProperty("subject_name"));
			subject.setSubname(getContext().getProperty(
					"subject_ename"));
			subject.setExtra(getContext().getProperty("cate_ename"));
			getContext().getSession().setSubject(subject);
		}
		// The containsProperty check comes first, so getProperty("auto_login") is not null when
		// equals is called on it.
		if ((getContext().containsProperty("auto_login"))
				&& (getContext().getProperty("auto_login").equals("true"))) {
			User user = new User();
			user.setUsername(getContext().getProperty("username"));
			user.setPassword(getContext().getProperty("password"));
			String rem = getContext().getProperty("remb_pwd");
			// A missing remb_pwd counts as false; "true" in any letter case counts as true, so
			// "TRUE" enables it.
			user.setRembPwd(rem == null ? false : rem.equalsIgnoreCase("true"));
			String auto = getContext().getProperty("auto_login");
			// auto_login is already known to equal "true" here, so this evaluates to true.
			user.setAutoLogin(auto == null ? false : auto
					.equalsIgnoreCase("true"));
			getContext().getSession().setUser(user);
		}
	}

	final void redirectTo() {
		Intent i = new Intent();
		getContext().containsProperty("firsk_start");
		// Example: on a first launch "version" is unset, so "new" is stored and the next launch
		// takes the "new" branch.
		String version = getContext().getProperty("version");
		if (version == null) {
			AppContext.getAppContext().setProperty("version", "new");
			i.setClass(this, UINewKsbaoSub.class);
		} else if (version.equals("new")) {
			User u = (User) getIntent().getSerializableExtra("msg");
			i.putExtra("msgobj", u);
			i.putExtra("appename", getContext().getProperty(
					"subject_ename"));
			i.setClass(this, UINewKsbaoSub.class);
		} else if (version.equals("old")) {
			// toOld starts its own activity and finishes, so this returns instead of reaching the
			// startActivity below.
			toOld();
			return;
		}
		startActivity(i);
		finish();
	}

	/**
	 * Mirrors UIKsbaoFirstStart.toNextPage: a saved "subject_ename" leads to UISubjectCenter, a
	 * classification_type of "3" first builds the subject from string resources, and anything else
	 * opens UISubjectCategory. The user goes under "msg", unlike the "msgobj" key used for
	 * UINewKsbaoSub.
	 */
	private void toOld() {
		User u = (User) getIntent().getSerializableExtra("msg");
		Intent i = new Intent();
		if (getContext().containsProperty("subject_ename")) {
			AppContext.getAppContext().getSession()
					.setSubject(getContext().getSession().getSubject());
			i.setClass(this, UISubjectCenter.class);
		} else {
			if (getString(R.string.classification_type).equals("3")) {
				Subject subject = new Subject();
				subject.setName(getString(R.string.subject_sname));
				subject.setSubname(getString(R.string.subject_ename));
				subject.setExtra(getString(R.string.series_ename));
				AppContext.getAppContext().getSession().setSubject(subject);
				i.setClass(this, UISubjectCenter.class);
			} else {
				i.setClass(this, UISubjectCategory.class);
			}
		}
		i.putExtra("msg", u);
		startActivity(i);
		finish();
	}

}
