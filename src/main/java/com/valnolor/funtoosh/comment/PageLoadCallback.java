/*
 * Handles a comment-page reply from AppUtils.getComments by storing the page count, refreshing the
 * count label and passing the list to showComments.
 */
package com.valnolor.funtoosh.comment;

import java.util.List;

import com.valnolor.funtoosh.storage.ListCallback;

class PageLoadCallback implements ListCallback {
	final CommentFragment fragment;
	final String tag;

	PageLoadCallback(CommentFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(List<Comment> list, int totalPages) {
		// Stored before showComments, which compares the page against it to decide on the footer.
		fragment.totalPages = totalPages;
		fragment.commentCountView.setText((fragment.totalComments + " comments"));
		fragment.showComments(list, fragment.currentPage, tag);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String msg) {
		// Undoes CommentScrollListener's step, so the page is asked for again on the next scroll.
		if (fragment.loading) {
			fragment.loading = false;
			fragment.currentPage -= 1;
		}
	}
}
