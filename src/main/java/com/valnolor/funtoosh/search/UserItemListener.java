/*
 * Opens a tapped user's profile. The row object is cast to UserItem without a check, so the
 * adapter must pass a UserItem.
 */
package com.valnolor.funtoosh.search;

import android.view.View;

import com.valnolor.funtoosh.storage.ItemClickListener;

class UserItemListener implements ItemClickListener
{
    final UserSearchFragment fragment;

    UserItemListener(UserSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(View view, int position, Object obj)
    {
        UserItem item = (UserItem)obj;
        this.fragment.openProfile(item.id, item.firstName, item.lastName, item.imageUrl);
    }
}
