/*
 * Requests the next page once a downward scroll brings the end of the list on screen, and reports
 * the fully visible range after every scroll. Subclasses supply loadNextPage, isLoading and
 * onVisibleRangeChanged.
 */
package com.valnolor.funtoosh.SoundLists;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Only downward scrolls can trigger loading.
        if (dy > 0) {

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading()) {

                // For example, 4 visible children starting at position 6 in 10 items gives 6 + 4
                // >= 10, so the next page is requested.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    loadNextPage();
                }
            }
        }

        onVisibleRangeChanged(layoutManager.findFirstCompletelyVisibleItemPosition(), layoutManager.findLastCompletelyVisibleItemPosition(), dx, dy);
    }

    protected abstract void loadNextPage();

    protected abstract void onVisibleRangeChanged(int firstVisible, int lastVisible, int dx, int dy);

    public abstract boolean isLoading();

}
