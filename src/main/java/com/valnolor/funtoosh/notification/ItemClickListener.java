/*
 * Callback the adapter's click listeners use to report the tapped view, row position and item.
 */
package com.valnolor.funtoosh.notification;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position, NotificationItem m);
}
