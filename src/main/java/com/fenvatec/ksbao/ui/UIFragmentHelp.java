/*
 * One help page: a padded TextView showing the help_texts string array entry at the position it
 * was created with.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvatec.gongcheng.Activity.R;

/** One page of the help: the text of its tab. */
public class UIFragmentHelp extends Fragment {

	/**
	 * The position is kept in the arguments bundle, so it survives the system recreating the
	 * fragment.
	 */
	public static UIFragmentHelp newInstance(int position) {
		UIFragmentHelp fragment = new UIFragmentHelp();
		Bundle b = new Bundle();
		b.putInt("position", position);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setPadding(24, 24, 24, 24);
		// The position must be a valid index into help_texts; for example, position 2 shows the
		// third string.
		text.setText(getResources().getStringArray(R.array.help_texts)[getArguments()
				.getInt("position")]);
		return text;
	}
}
