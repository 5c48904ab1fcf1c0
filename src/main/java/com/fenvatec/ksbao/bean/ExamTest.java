package com.fenvatec.ksbao.bean;

import java.io.Serializable;

/** The test an exam record was made from: its kind and the exam model's name. */
public class ExamTest implements Serializable {

	/**
	 * Stored records carry this enum, and Java serializes enum constants by name. Renaming or
	 * removing a constant breaks reading older records.
	 */
	public enum TestType {
		EXAM, STANDEX, PRACTICE
	}

	private TestType testType;
	private String modelEname;

	public ExamTest(TestType testType, String modelEname) {
		this.testType = testType;
		this.modelEname = modelEname;
	}

	public TestType getTestType() {
		return testType;
	}

	public String getModelEname() {
		return modelEname;
	}
}
