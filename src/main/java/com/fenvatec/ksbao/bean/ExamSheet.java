package com.fenvatec.ksbao.bean;

/** An exam record as stored: the test it was made from. */
public class ExamSheet extends ExamPaper {

	private ExamTest test;

	public ExamSheet(ExamTest test) {
		this.test = test;
	}

	public ExamTest getTest() {
		return test;
	}
}
