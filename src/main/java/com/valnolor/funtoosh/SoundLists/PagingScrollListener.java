package com.valnolor.funtoosh.SoundLists;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Loads the next page from scroll events, and stops playback once the row at selectedPosition scrolls
 * out of view.
 */
class PagingScrollListener extends EndlessScrollListener {
    final SoundListFragment fragment;

    PagingScrollListener(SoundListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean isLoading() {
        return fragment.isLoading;
    }

    @Override
    protected void loadNextPage() {
        // Set before the request so isLoading() reports true while this page loads.
        fragment.isLoading = true;
        fragment.currentPage++;
        fragment.loadPage("loadNextPage");
    }

    // positions of first and last visible items.
    @Override
    protected void onVisibleRangeChanged(int firstVisible, int lastVisible, int dx, int dy) {
        // For example, scrolling up with firstVisible 5 and selectedPosition 3 means the playing row is
        // off screen.
        if (dy > 0) {
            // scrolling list up
            if (firstVisible > fragment.selectedPosition) {
                fragment.stopPlayback();
            }
        } else {
            // scrolling list down
            if (lastVisible < fragment.selectedPosition) {
                fragment.stopPlayback();
            }
        }
    }
}
