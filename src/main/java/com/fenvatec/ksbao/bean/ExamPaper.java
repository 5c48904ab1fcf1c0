package com.fenvatec.ksbao.bean;

import java.io.File;
import java.io.Serializable;

/** A stored exam record: the file ExamController keeps it in. */
public class ExamPaper implements Serializable {

	private transient File file;

	public ExamPaper() {
	}

	public ExamPaper(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean delete() {
		return file.delete();
	}
}
