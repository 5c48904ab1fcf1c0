/*
 * Lists the logged-in user's saved exam records from ExamController and lets them be reopened or
 * deleted. When logged out, or when the list is empty, the list is hidden and a prompt with an
 * error image shows instead. A tap reviews the record at that position: EXAM and STANDEX papers
 * open a results-only screen built from ExamBrush.Review, and other papers become the controller's
 * work paper and open in UIExamReview. A long press asks for confirmation, deletes the record and
 * reloads the list.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatec.gongcheng.Activity.R;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.ExamSheet;
import com.fenvatec.ksbao.common.UIHelper;
import com.fenvatec.ksbao.controller.ExamController;
import com.fenvatec.ksbao.ui.adapter.LearnRecordAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

import java.util.List;

public class UILearnRecord extends BaseActivity {
	private ListView lvRecord;
	private LearnRecordAdapter recordAdapter;
	private TextView tVPrompt;
	private ImageView imageErrorLogo;
	/**
	 * Fetched once in onCreate from the app context; every later load, review and delete goes
	 * through it.
	 */
	ExamController controller;
	/**
	 * Holds the list last given to the adapter, so long-press positions index the same entries the
	 * user sees.
	 */
	List<ExamPaper> examPapers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_learn_record);
		controller = getContext().getComponent(ExamController.class);
		initUI();
		if (getContext().getSession().isLogin()) {
			initData();
		} else {
			lvRecord.setVisibility(View.GONE);
			tVPrompt.setVisibility(View.VISIBLE);
			imageErrorLogo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reloads each time the screen returns, so records added or removed elsewhere show up; on
	 * first start initData therefore runs twice, once from onCreate and once here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (getContext().getSession().isLogin()) {
			initData();
		} else {
			lvRecord.setVisibility(View.GONE);
			tVPrompt.setVisibility(View.VISIBLE);
			imageErrorLogo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a new adapter on every call rather than updating the old one. Empty means null or
	 * size zero, and either case swaps the list for the prompt text and error image.
	 */
	final void initData() {
		examPapers = controller.getRecordList();
		recordAdapter = new LearnRecordAdapter(UILearnRecord.this, examPapers);
		lvRecord.setAdapter(recordAdapter);
		if ((examPapers == null) || (examPapers.size() <= 0)) {
			System.out.println("sdfssdfals;jdf");
			lvRecord.setVisibility(View.GONE);
			tVPrompt.setVisibility(View.VISIBLE);
			imageErrorLogo.setVisibility(View.VISIBLE);
		} else {
			System.out.println("kjrewpeor");
			lvRecord.setVisibility(View.VISIBLE);
			tVPrompt.setVisibility(View.GONE);
			imageErrorLogo.setVisibility(View.GONE);
		}
	}

	private void initUI() {
		tVPrompt = (TextView) this.findViewById(R.id.prompt);
		imageErrorLogo = (ImageView) this.findViewById(R.id.error_logo);
		lvRecord = (ListView) findViewById(R.id.lv_record);
		lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any exception from onReview ends in a toast reporting a data parsing error,
				// passed to showToast together with redirectTo("UILearnRecord").
				try {
					onReview(position);
				} catch (Exception e) {
					e.printStackTrace();
					UIHelper.showToast(UILearnRecord.this, "数据解析错误，请重试！",
							redirectTo("UILearnRecord"));

				}

			}

			// Receives the paper's model ename; the sheet that ExamBrush.Review returns for it is
			// sent as "exam_sheet" with only_result true and is_online_exam false.
			void onShowSTresults(String filename) {
				Intent i = new Intent(UILearnRecord.this, UIQuickRdoSTResultOnlyTB.class);
				Bundle b = new Bundle();
				b.putBoolean("only_result", true);
				b.putSerializable("exam_sheet", ExamBrush.Review(filename));
				b.putBoolean("is_online_exam", false);
				i.putExtras(b);
				startActivity(i);
			}

			void onReview(int pos) throws Exception {
				ExamSheet paper = null;

				// A failure in reviewPaper is handled here with a toast of its message and an
				// early return, so the outer catch sees only failures from the later steps.
				try {
					paper = (ExamSheet) controller.reviewPaper(pos);
				} catch (Exception e) {
					e.printStackTrace();
					UIHelper.showToast(UILearnRecord.this, e.getMessage());
					return;
				}

				Intent i;
				// EXAM falls through to STANDEX, so both open the results-only screen. Every other
				// test type goes to UIExamReview, with the paper handed over by setWorkPaper
				// rather than by an intent extra.
				switch (paper.getTest().getTestType()) {
				case EXAM:
				case STANDEX:
					onShowSTresults(paper.getTest().getModelEname());
					break;

				default:
					controller.setWorkPaper(paper);
					i = new Intent(UILearnRecord.this, UIExamReview.class);
					i.putExtra("from", "UILearnRecord");
					startActivity(i);
					break;
				}
			}
		});
		lvRecord.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						UILearnRecord.this);
				builder.setTitle("提示");
				builder.setMessage("你确定删除该记录吗？");
				builder.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// position is final so this dialog callback uses the index that
								// was pressed; initData then fetches the list again and rebuilds
								// the adapter.
								examPapers.get(position).delete();
								initData();
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();
				// Returning true consumes the long press so the item-click listener does not also
				// fire.
				return true;
			}
		});
	}
}
