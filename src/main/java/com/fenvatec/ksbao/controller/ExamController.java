/*
 * Lists and reads the exam records stored as files in the records directory under the app's files
 * dir, and holds one paper as the work paper. getRecordList rebuilds the cached list on each call,
 * and reviewPaper indexes that cache, so positions refer to the list last returned.
 */
package com.fenvatec.ksbao.controller;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.ExamSheet;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The exam records: one serialized ExamSheet per file in the app's files dir ("records"). */
public class ExamController {

	private List<ExamPaper> records = new ArrayList<ExamPaper>();
	private ExamPaper workPaper;

	public File getRecordDir() {
		return new File(AppContext.getAppContext().getFilesDir(), "records");
	}

	/** The stored records, newest first. */
	public List<ExamPaper> getRecordList() {
		records = new ArrayList<ExamPaper>();
		File[] files = getRecordDir().listFiles();
		// listFiles gives null when the directory is missing or unreadable, which leaves the list
		// empty.
		if (files != null) {
			// Comparing b's time to a's puts the most recently modified file first.
			Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
			for (File file : files) {
				records.add(new ExamPaper(file));
			}
		}
		return records;
	}

	public ExamPaper reviewPaper(int position) throws Exception {
		return readSheet(records.get(position).getFile());
	}

	public ExamSheet readSheet(File file) throws Exception {
		try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fileIn)) {
			ExamSheet sheet = (ExamSheet) in.readObject();
			// The file field is transient, so it comes back null from the stream; it is set here
			// so the sheet can be deleted later.
			sheet.setFile(file);
			return sheet;
		}
	}

	public ExamPaper getWorkPaper() {
		return workPaper;
	}

	public void setWorkPaper(ExamPaper workPaper) {
		this.workPaper = workPaper;
	}
}
