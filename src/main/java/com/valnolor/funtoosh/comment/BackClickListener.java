/*
 * Treats a tap on the comment screen's root layout as a back press on the host activity.
 */
package com.valnolor.funtoosh.comment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CommentFragment fragment;

	BackClickListener(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
