/*
 * Shows a two-page full-screen welcome pager and, on the last page, a start button that moves on
 * to the subject screens. The two page drawables are loaded into imageS before the adapter is
 * built, so initPageContent must run before NewPagerAdapter is created. toNextPage chooses the
 * next activity from a stored "subject_ename" property or, failing that, the classification_type
 * string resource, and passes the "msg" User extra on.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.fenvatec.gongcheng.Activity.R;
import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.bean.Subject;
import com.fenvatec.ksbao.bean.User;
import com.fenvatec.ksbao.ui.adapter.NewPagerAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/**
 * 第一次欢迎彩图
 * 
 */
public class UIKsbaoFirstStart extends BaseActivity {

	private ViewPager new_pager;
	private NewPagerAdapter newAdapter;
	/**
	 * Fixed at two entries to match the two welcome images; onPageSelected treats position 1 as
	 * the last page.
	 */
	private Drawable[] imageS = new Drawable[2];
	Button btn_start;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press (repeat count 0) closes the welcome screen and consumes the key;
		// held-key repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_ksbao_first_start);
		// 设置全屏标志。
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initPageContent();
		newAdapter = new NewPagerAdapter(UIKsbaoFirstStart.this, imageS);
		new_pager = (ViewPager) findViewById(R.id.new_pager);

		new_pager.setAdapter(newAdapter);

		btn_start = (Button) findViewById(R.id.btn_start);
		btn_start.setOnClickListener(btnClick);

		new_pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The start button shows only on the second page, and swiping back to the first
				// hides it again; before any page change its visibility comes from the layout.
				if (position == 1) {
					btn_start.setVisibility(View.VISIBLE);
				} else {
					btn_start.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	View.OnClickListener btnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_start:
				toNextPage();
				break;
			}
		}
	};

	/**
	 * Three outcomes: with a saved "subject_ename" it goes to UISubjectCenter; otherwise, if
	 * classification_type is "3", it builds a Subject from string resources, stores it in the
	 * session and goes to UISubjectCenter; otherwise it goes to UISubjectCategory. finish()
	 * removes this screen so Back from the next one does not return here.
	 */
	final void toNextPage() {
		User u = (User) getIntent().getSerializableExtra("msg");
		Intent i = new Intent();
		if (getContext().containsProperty("subject_ename")) {
			// Copies the subject held in getContext()'s session into the session of
			// AppContext.getAppContext().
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
		// The User is null when no "msg" extra was sent and is passed on as is.
		i.putExtra("msg", u);
		startActivity(i);
		finish();
	}

	public void initPageContent() {
		 imageS[0] = this.getResources().getDrawable(R.drawable.description03);
		 imageS[1] = this.getResources().getDrawable(R.drawable.description04);
	}

}
