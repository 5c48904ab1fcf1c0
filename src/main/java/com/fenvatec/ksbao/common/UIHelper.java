package com.fenvatec.ksbao.common;

import android.content.Context;
import android.widget.Toast;

/** Dialogs and toasts of the older version's screens. */
public class UIHelper {

	public static void toastMessage(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
