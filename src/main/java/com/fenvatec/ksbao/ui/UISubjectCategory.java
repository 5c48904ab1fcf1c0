/*
 * Screen whose only content is a TextView showing the activity's title, taken from its manifest
 * label unless setTitle changed it.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvatec.ksbao.ui.extend.BaseActivity;

/** Where a subject is chosen: shows its title. */
public class UISubjectCategory extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getTitle());
		setContentView(text);
	}
}
