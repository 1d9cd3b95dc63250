/*
 * Ignores comment row taps; the fragment passed in is not stored.
 */
package com.valnolor.funtoosh.comment;

import android.view.View;

class NoOpCommentClickListener implements CommentClickListener {
	NoOpCommentClickListener(CommentFragment fragment) {
	}

	@Override
	public void onItemClick(int position, Comment comment, View view) {
	}
}
