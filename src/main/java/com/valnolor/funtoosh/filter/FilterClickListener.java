/*
 * Forwards a click on a filter cell to the adapter's OnFilterClickListener, passing the position
 * and FilterType fixed when the cell was bound.
 */
package com.valnolor.funtoosh.filter;

import android.view.View;

class FilterClickListener implements View.OnClickListener {

  final int position;
  final FilterType filter;
  final FilterAdapter.OnFilterClickListener listener;

  FilterClickListener(final FilterAdapter.FilterViewHolder vh, final FilterAdapter.OnFilterClickListener listener,
      final int p, final FilterType f) {
    this.listener = listener;
    this.position = p;
    this.filter = f;
  }

  @Override public void onClick(View view) {
    this.listener.onFilterClick(view, position, this.filter);
  }
}
