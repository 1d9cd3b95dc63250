package com.valnolor.funtoosh.SoundLists;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll reaches the end of the list and no load is
 * running.
 */
public abstract class EndlessScrollListener extends RecyclerView.s {

    LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void b(RecyclerView recyclerView, int dx, int dy) {
        super.b(recyclerView, dx, dy);

        // Only downward scrolls can trigger a load. The visible-range callback still runs for
        // every scroll.
        if (dy > 0) {

            int visibleItemCount = layoutManager.J();
            int totalItemCount = layoutManager.Y();
            int firstVisibleItemPosition = layoutManager.b2();

            if (!isLoading()) {

                // e.g. 5 visible items starting at position 15 of 20 gives 20 >= 20, so the next
                // page is requested.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    loadNextPage();
                }
            }
        }

        onVisibleRangeChanged(layoutManager.W1(), layoutManager.c2(), dx, dy);
    }

    protected abstract void loadNextPage();

    protected abstract void onVisibleRangeChanged(int firstVisible, int lastVisible, int dx, int dy);

    public abstract boolean isLoading();

}
