package com.valnolor.funtoosh.comment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;

class SendClickListener implements View.OnClickListener {
	final CommentFragment fragment;

	SendClickListener(CommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String message = fragment.messageEdit.getText().toString();
		// Only empty input is ignored; text made of spaces still counts as a message.
		if (!TextUtils.isEmpty(message)) {
			if (StorageUtils.prefs.getBoolean("is_login1", false)) {
				fragment.postComment(fragment.videoId, message);
				fragment.messageEdit.setText(null);
				// Progress replaces the send button until PostCommentCallback's success or error
				// path swaps them back.
				fragment.sendProgress.setVisibility(View.VISIBLE);
				fragment.sendButton.setVisibility(View.GONE);
			} else {
				// Keep the message so it can be posted once the login finishes
				fragment.pendingComment = message;
				// CommentReceiver only posts when its broadcast carries this same MODULE_OPEN
				// value.
				StorageUtils.prefs.edit().putString("MODULE_OPEN", "MODULE_OPEM_SEND_COMMENT_HOME_WATCH_FOLLOW").apply();
				Intent i = new Intent(fragment.getActivity(), Login_A.class);
				fragment.startActivity(i);
				fragment.getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
			}
		}
	}
}
