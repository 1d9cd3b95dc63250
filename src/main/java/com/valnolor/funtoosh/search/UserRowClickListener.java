/*
 * Forwards a tap on a user row to the adapter's ItemClickListener, passing the position and
 * UserItem captured when the row was last bound.
 */
package com.valnolor.funtoosh.search;

import android.view.View;

class UserRowClickListener implements View.OnClickListener {
    final UserListAdapter.UserViewHolder holder;
    final int position;
    final UserItem item;

    UserRowClickListener(UserListAdapter.UserViewHolder userViewHolder, int i, UserItem userItem) {
        this.holder = userViewHolder;
        this.position = i;
        this.item = userItem;
    }

    @Override
    public void onClick(View view) {
        this.holder.adapter.listener.onItemClick(view, this.position, this.item);
    }
}
