/*
 * Handles the reply to a posted comment: restores the send button, prepends the returned comments
 * to the adapter's list, updates the count label and countListener, and scrolls to the newest row.
 */
package com.valnolor.funtoosh.comment;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import com.valnolor.funtoosh.storage.ListCallback;

class PostCommentCallback implements ListCallback {
	final CommentFragment fragment;

	PostCommentCallback(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(List<Comment> list, int totalpages) {

		// Set by the last comment: true when it went into an empty list
		boolean newitem = false;
		fragment.sendProgress.setVisibility(View.GONE);
		fragment.sendButton.setVisibility(View.VISIBLE);

		for (Comment comment : list) {
			if (fragment.comments.size() > 0) {
				// Inserting each at 0 reverses the returned order: [a, b] ends as b, a, then the
				// older comments.
				fragment.comments.add(0, comment);
				newitem = false;
			} else {
				fragment.comments.add(0, comment);
				newitem = true;
			}
			fragment.commentCountView.setText((comment.commentCount + " comments"));
			if (fragment.countListener != null)
				fragment.countListener.onStatus(comment.commentCount, fragment.currentItemPosition);
		}

		// When the list had been empty, showComments makes the hidden list visible again and adds
		// the footer; addComments skips the comments already present by id.
		if (newitem)
			fragment.showComments(fragment.comments, 1, "");
		else
			fragment.adapter.notifyDataSetChanged();

		fragment.commentList.smoothScrollToPosition(0);
	}

	@Override
	public void onError(String msg) {
		fragment.sendProgress.setVisibility(View.GONE);
		fragment.sendButton.setVisibility(View.VISIBLE);
		Toast.makeText(fragment.sendButton.getContext(), msg, Toast.LENGTH_LONG).show();
	}
}
