package com.valnolor.funtoosh.storage;

import android.view.View;

/**
 * Row tap with the tapped view, the adapter position and that row's item.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position, Object item);
}
