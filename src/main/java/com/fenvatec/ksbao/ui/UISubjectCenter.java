package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.Subject;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/** The chosen subject's screen: shows its name (or the title when none is chosen). */
public class UISubjectCenter extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Subject subject = getContext().getSession().getSubject();
		TextView text = new TextView(this);
		text.setText(subject == null ? getTitle() : subject.getName());
		setContentView(text);
	}
}
