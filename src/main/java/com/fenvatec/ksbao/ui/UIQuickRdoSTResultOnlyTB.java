/*
 * Screen that shows the model name and test type of the ExamSheet passed as the serializable
 * "exam_sheet" extra.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamSheet;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/** The result sheet of an exam ("exam_sheet"). */
public class UIQuickRdoSTResultOnlyTB extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put an ExamSheet under this key.
		ExamSheet sheet = (ExamSheet) getIntent().getSerializableExtra("exam_sheet");
		TextView text = new TextView(this);
		text.setText(sheet.getTest().getModelEname() + " " + sheet.getTest().getTestType());
		setContentView(text);
	}
}
