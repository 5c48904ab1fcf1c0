/*
 * Dialog fragment anchored to the bottom of the screen that lists one button per other title, then
 * a cancel button. A Builder writes the fragment's fields. Its show() adds the fragment under the
 * tag "actionSheet" and runs pending transactions so the add happens at once. A click records
 * whether it was cancel and dismisses the sheet; an other button also reports its index. Every
 * dismissal reports the recorded cancel flag to the listener.
 */
package com.fenvatec.ksbao.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/** A sheet of buttons at the bottom of the screen: the other buttons, then the cancel button. */
public class ActionSheet extends DialogFragment {

	/**
	 * onDismiss gets the cancel flag on every dismissal. onOtherButtonClick gets the zero-based
	 * index in the order the titles were given.
	 */
	public interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	private String cancelTitle;
	/**
	 * Empty by default, so a sheet with no other titles shows only the cancel button.
	 */
	private String[] otherTitles = {};
	private boolean cancelableOnTouchOutside;
	private ActionSheetListener listener;
	/**
	 * True by default, so back, a touch outside or the cancel button all report a cancel; only an
	 * other-button click clears it.
	 */
	private boolean isCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(fragmentManager);
	}

	/**
	 * Buttons follow the title order and cancel comes last with index -1; for example, titles
	 * {"A","B"} give A(0), B(1), then cancel(-1).
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < otherTitles.length; i++) {
			panel.addView(button(otherTitles[i], i));
		}
		panel.addView(button(cancelTitle, -1));
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(panel);
		// Gravity.BOTTOM anchors the dialog window to the bottom edge.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
		return dialog;
	}

	private Button button(String title, final int index) {
		Button button = new Button(getActivity());
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before dismiss(), so the dismiss callback sees which kind of button closed
				// the sheet.
				isCancel = index < 0;
				dismiss();
				if (index >= 0 && listener != null) {
					listener.onOtherButtonClick(ActionSheet.this, index);
				}
			}
		});
		return button;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The superclass finishes the fragment's own dismissal before the listener is told.
		super.onDismiss(dialog);
		if (listener != null) {
			listener.onDismiss(this, isCancel);
		}
	}

	public boolean isShowing() {
		// False before the dialog exists and after it has gone.
		return getDialog() != null && getDialog().isShowing();
	}

	public static class Builder {
		private final FragmentManager fragmentManager;
		/**
		 * The Builder writes straight into this fragment's private fields, which a nested class
		 * may reach.
		 */
		private final ActionSheet sheet = new ActionSheet();

		Builder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			sheet.cancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			sheet.otherTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			sheet.cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			sheet.listener = listener;
			return this;
		}

		public ActionSheet show() {
			sheet.show(fragmentManager, "actionSheet");
			// Runs the add now rather than later on the main loop, so the returned sheet is
			// already attached.
			fragmentManager.executePendingTransactions();
			return sheet;
		}
	}
}
