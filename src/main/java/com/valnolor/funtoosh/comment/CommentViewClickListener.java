/*
 * Passes a row tap to the adapter's CommentClickListener with the position and comment captured
 * when CommentViewHolder.bind ran.
 */
package com.valnolor.funtoosh.comment;

import android.view.View;

class CommentViewClickListener implements View.OnClickListener {
	final CommentAdapter.CommentViewHolder holder;
	final int position;
	final Comment comment;

	CommentViewClickListener(CommentAdapter.CommentViewHolder holder, int position, Comment comment) {
		this.holder = holder;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		holder.outer.clickListener.onItemClick(position, comment, v);
	}
}
