/*
 * Sends a tap on the back button to the host activity's onBackPressed, leaving the comment screen.
 */
package com.valnolor.funtoosh.comment;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final CommentFragment fragment;

	BackButtonListener(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
