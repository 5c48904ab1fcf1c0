package com.fenvatec.ksbao.common;

import android.content.Context;
import android.widget.Toast;

/** Dialogs and toasts of the older version's screens. */
public class UIHelper {

	public static void toastMessage(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
