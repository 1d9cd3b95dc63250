/*
 * Supplies the fragment's paging state to PaginationScrollListener and requests the next page when
 * it calls loadMore.
 */
package com.valnolor.funtoosh.comment;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valnolor.funtoosh.util.PaginationScrollListener;

class CommentScrollListener extends PaginationScrollListener {
	final CommentFragment fragment;

	CommentScrollListener(CommentFragment fragment, LinearLayoutManager layoutManager) {
		super(layoutManager);
		this.fragment = fragment;
	}

	@Override
	protected void loadMore() {
		// loading is set before the request and cleared by showComments or
		// PageLoadCallback.onError, which also undoes this increment.
		fragment.loading = true;
		fragment.currentPage += 1;
		fragment.loadPage("loadNextPage");
	}

	@Override
	public int getVisibleThreshold() {
		return fragment.totalPages;
	}

	/**
	 * lastPage is set by showComments and reset to false in the fragment's onResume and onStop.
	 */
	@Override
	public boolean isLastPage() {
		return fragment.lastPage;
	}

	@Override
	public boolean isLoading() {
		return fragment.loading;
	}
}
