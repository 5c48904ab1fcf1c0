/*
 * Screen that shows the model name and test type of the exam controller's current work paper.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamSheet;
import com.fenvatec.ksbao.controller.ExamController;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

/** Review of the exam controller's work paper. */
public class UIExamReview extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the one ExamController shared through AppContext, so it sees the paper set there by
		// other screens. The paper must be an ExamSheet for the cast.
		ExamSheet sheet = (ExamSheet) getContext().getComponent(ExamController.class).getWorkPaper();
		TextView text = new TextView(this);
		text.setText(sheet.getTest().getModelEname() + " " + sheet.getTest().getTestType());
		setContentView(text);
	}
}
