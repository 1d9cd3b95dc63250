/*
 * Called with a tapped comment row's position, comment and view.
 */
package com.valnolor.funtoosh.comment;

import android.view.View;

public interface CommentClickListener {
    void onItemClick(int position, Comment comment, View v);
}
