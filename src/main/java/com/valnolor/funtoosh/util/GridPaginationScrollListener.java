package com.valnolor.funtoosh.util;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid version of LinearPaginationScrollListener: a grid's children are cells, so the same sum
 * reaches the total on the last row.
 */
public abstract class GridPaginationScrollListener extends LinearPaginationScrollListener {

    public GridPaginationScrollListener(GridLayoutManager layoutManager) {
        super(layoutManager);
    }
}
