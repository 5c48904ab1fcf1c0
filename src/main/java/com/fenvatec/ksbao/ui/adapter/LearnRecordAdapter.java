/*
 * List adapter that shows each exam record on one line: its file's name, then the file's
 * last-modified time.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvatec.ksbao.bean.ExamPaper;

import java.io.File;
import java.util.List;

/** The exam records: name and time of each. */
public class LearnRecordAdapter extends ArrayAdapter<ExamPaper> {

	public LearnRecordAdapter(Context context, List<ExamPaper> papers) {
		super(context, android.R.layout.simple_list_item_1, papers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 has a TextView as its root, so the cast holds; the default text is
		// then replaced.
		TextView view = (TextView) super.getView(position, convertView, parent);
		File file = getItem(position).getFile();
		// A missing file has lastModified 0, which shows as the epoch in the local time zone.
		view.setText(file.getName() + "  " + DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified()));
		return view;
	}
}
