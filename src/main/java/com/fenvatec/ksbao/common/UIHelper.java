package com.fenvatec.ksbao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.fenvatec.gongcheng.Activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Dialogs and toasts of the older version's screens. */
public class UIHelper {

	public static void toastMessage(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** The activate message stored when an activation has succeeded. */
	public static final String MSG_ACTIVATE_SUCCESS = "激活成功";

	/** What the duration dialog answers. */
	public interface ClickListener {
		/** The chosen duration: one map with "time" (days) and "price". */
		void doPositive(List<Map<String, Object>> listSelectPay);

		void doNative();
	}

	/** The durations (days) with their prices to choose one from. */
	public static Dialog showTimeDialog(Context context, final String[] price,
			final String[] day, final ClickListener listener) {
		String[] items = new String[day.length];
		for (int i = 0; i < day.length; i++) {
			items[i] = UIUtils.getTimeFormat(day[i]) + "  " + price[i];
		}
		final int[] chosen = { 0 };
		return new AlertDialog.Builder(context).setTitle("请选择激活时长")
				.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						chosen[0] = which;
					}
				}).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("time", day[chosen[0]]);
						map.put("price", price[chosen[0]]);
						List<Map<String, Object>> listSelectPay = new ArrayList<Map<String, Object>>();
						listSelectPay.add(map);
						listener.doPositive(listSelectPay);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.doNative();
					}
				}).show();
	}

	/** Shows a progress dialog with the message. */
	public static ProgressDialog makeDialog(Context context, String msg,
			DialogInterface.OnKeyListener keyListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setOnKeyListener(keyListener);
		dialog.show();
		return dialog;
	}

	public static ProgressDialog showWaitDialog(Context context, String msg) {
		return makeDialog(context, msg == null ? "请稍候……" : msg, null);
	}

	public static void dismissWaitDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** A message with one button that closes it. */
	public static void showMsgdialog(Context context, String msg, String button) {
		new AlertDialog.Builder(context).setTitle(R.string.app_tip).setMessage(msg)
				.setPositiveButton(button, null).show();
	}

	/** Asks whether to leave the app; yes closes the screen. */
	public static void appExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.app_tip).setMessage("确定退出软件吗？")
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Shows the text, then opens the given screen. */
	public static void showToast(Context context, String text, android.content.Intent intent) {
		showToast(context, text);
		context.startActivity(intent);
	}
}
