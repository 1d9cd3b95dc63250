package com.valnolor.funtoosh.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paging for a list that knows its last page. A scroll in either direction loads the next page
 * once fewer than getVisibleThreshold() items are left past the visible ones, unless a load is
 * running or the last page is in. Either direction, because a reversed list (comments) grows
 * upwards.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Layout passes report dy 0, so only a real scroll can load.
        if (dy != 0 && !isLoading() && !isLastPage()) {
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if ((visibleItemCount + firstVisibleItemPosition + getVisibleThreshold()) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMore();
            }
        }
    }

    protected abstract void loadMore();

    public abstract int getVisibleThreshold();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
