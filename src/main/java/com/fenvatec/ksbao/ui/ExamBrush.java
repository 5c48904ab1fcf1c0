/*
 * Loads a stored exam sheet by file name from the record directory of the single ExamController
 * that AppContext keeps.
 */
package com.fenvatec.ksbao.ui;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.bean.ExamSheet;
import com.fenvatec.ksbao.controller.ExamController;

import java.io.File;

/** Result sheets of the exams, stored under the exam's name. */
public class ExamBrush {

	public static ExamSheet Review(String filename) {
		ExamController controller = AppContext.getAppContext().getComponent(ExamController.class);
		try {
			return controller.readSheet(new File(controller.getRecordDir(), filename));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
