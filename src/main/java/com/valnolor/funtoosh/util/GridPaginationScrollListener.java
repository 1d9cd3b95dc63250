package com.valnolor.funtoosh.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid version of LinearPaginationScrollListener: asks for the next page when a downward scroll
 * shows the last row of the grid and no load is running.
 */
public abstract class GridPaginationScrollListener extends RecyclerView.OnScrollListener {

    GridLayoutManager layoutManager;

    public GridPaginationScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy > 0 && !isLoading()) {
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // Children count cells, not rows, so the sum reaches the total on the last row.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                loadMore();
            }
        }
    }

    protected abstract void loadMore();

    public abstract boolean isLoading();
}
