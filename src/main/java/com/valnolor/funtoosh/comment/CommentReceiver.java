/*
 * Posts the comment held in pendingComment when the login broadcast arrives and both the stored
 * login flag and the MODULE_OPEN extra show that the login came from the send button.
 */
package com.valnolor.funtoosh.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valnolor.funtoosh.storage.StorageUtils;

class CommentReceiver extends BroadcastReceiver {
	final CommentFragment fragment;

	CommentReceiver(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Ignores null intents and any other action.
		if (intent == null || !intent.getAction().equals("MODULE_OPEM_SEND_COMMENT_WATCH_HOME_FOLLOW_ACTION"))
			return;

		// After a login started from the send button, post the held-back comment
		String module_open = intent.getStringExtra("MODULE_OPEN");
		if (StorageUtils.prefs.getBoolean("is_login1", false) && (module_open.equals("MODULE_OPEM_SEND_COMMENT_HOME_WATCH_FOLLOW"))) {
			if (fragment.pendingComment != null) {
				fragment.postComment(fragment.videoId, fragment.pendingComment);
				// Same UI steps as a direct send, with progress shown until PostCommentCallback
				// swaps the button back.
				fragment.messageEdit.setText(null);
				fragment.sendProgress.setVisibility(View.VISIBLE);
				fragment.sendButton.setVisibility(View.GONE);
			}
		}
	}
}
