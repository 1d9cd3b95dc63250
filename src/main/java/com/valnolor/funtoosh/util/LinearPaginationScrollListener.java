package com.valnolor.funtoosh.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll shows the last item of a linear list and no load
 * is running. The subclass sets its loading flag in loadMore and clears it when the page arrives.
 */
public abstract class LinearPaginationScrollListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;

    public LinearPaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Layout passes report dy 0; only a real downward scroll can load.
        if (dy > 0 && !isLoading()) {
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // e.g. 5 visible items from position 15 of 20 gives 20 >= 20, so the next page loads.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                loadMore();
            }
        }
    }

    protected abstract void loadMore();

    public abstract boolean isLoading();
}
