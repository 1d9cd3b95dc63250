package com.valnolor.funtoosh.notification;

import com.valnolor.funtoosh.storage.TextCallback;

class ResponseHandler implements TextCallback {
    final NotificationFragment fragment;
    final String source;

    ResponseHandler(NotificationFragment notificationfragment, String s) {
        fragment = notificationfragment;
        source = s;
    }

    @Override
    public void onResult(String response) {
        // The spinner stops on every result before parsing, so it also stops when parsing fails.
        fragment.swipeRefresh.setRefreshing(false);
        fragment.parseResponse(response, source);
    }
}
