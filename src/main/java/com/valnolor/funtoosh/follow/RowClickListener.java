/*
 * Click listener for a whole user row; like ActionClickListener, it forwards the view, the bound
 * position and the user item to the adapter's ItemClickListener.
 */
package com.valnolor.funtoosh.follow;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final UserListAdapter.UserViewHolder holder;
    final int position;
    final UserItem item;

    RowClickListener(UserListAdapter.UserViewHolder holder, int position, UserItem userItem) {

        this.holder = holder;
        this.position = position;
        this.item = userItem;
    }

    @Override
    public void onClick(View v) {

        holder.adapter.clickListener.onItemClick(v, position, item);
    }
}
