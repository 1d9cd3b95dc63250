/*
 * Callback for taps on a user row or on its action view.
 */
package com.valnolor.funtoosh.follow;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position, UserItem user);
}
