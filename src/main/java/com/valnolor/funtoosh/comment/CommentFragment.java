/*
 * Shows a video's comments in a paged, bottom-anchored list and posts new ones. onCreateView runs
 * initViews, which wires views and helpers, builds the adapter and requests page 1; replies pass
 * through PageLoadCallback into showComments, and CommentScrollListener requests later pages. The
 * package-level paging and pendingComment fields are state those helpers read and write. Posting
 * goes through postComment and PostCommentCallback, or through CommentReceiver after a login.
 */
package com.valnolor.funtoosh.comment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.StatusCallback;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BackHandledFragment {
    private View rootView;
    private Context context;
    /**
     * 1-based; CommentScrollListener advances it before a request and PageLoadCallback.onError
     * steps it back.
     */
    int currentPage = 1;
    boolean lastPage = false;
    /**
     * Assumed page count until the first response replaces it with the server's total.
     */
    int totalPages = 10;
    boolean loading = false;
    /**
     * Message held by SendClickListener while the user logs in, posted later by CommentReceiver.
     */
    String pendingComment = "";
    RecyclerView commentList;
    CommentAdapter adapter;

	EditText messageEdit;
	ProgressBar sendProgress;
	ImageButton sendButton;
	TextView commentCountView;

	List<Comment> comments;
	int currentItemPosition;
	String videoId, totalComments;

	private ConstraintLayout commentScreen;
	StatusCallback countListener;

	@SuppressLint("ValidFragment")
	public CommentFragment(String comment_count, StatusCallback countListener) {
		this.totalComments = comment_count;
		this.countListener = countListener;
	}

	/**
	 * Registered in initViews and unregistered in onDestroyView, so it hears broadcasts only while
	 * a view exists.
	 */
	private final BroadcastReceiver commentReceiver = new CommentReceiver(this);

	final void loadPage(String tag) {
		fetchComments(currentPage, tag);
	}

	private void initViews(View rootView) {
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				commentReceiver, new IntentFilter("MODULE_OPEM_SEND_COMMENT_WATCH_HOME_FOLLOW_ACTION"));

		commentScreen = rootView.findViewById(R.id.comment_screen);
		commentScreen.setOnClickListener(new BackClickListener(this));

		View backButton = rootView.findViewById(R.id.Goback);
		backButton.setOnClickListener(new BackButtonListener(this));

		Bundle args = getArguments();
		if (args != null) {
			videoId = args.getString("video_id");
			args.getString("user_id");
			currentItemPosition = args.getInt("currentItemPossion");
		}

		commentCountView = rootView.findViewById(R.id.comment_count);
		commentList = rootView.findViewById(R.id.recylerview);
		// reverseLayout true puts position 0 at the bottom, where PostCommentCallback inserts and
		// scrolls to new comments.
		LinearLayoutManager commentLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
		commentList.setLayoutManager(commentLayoutManager);

		// The adapter keeps this same list object, so code that edits comments, as
		// PostCommentCallback does, edits the adapter's data.
		comments = new ArrayList<>();
		adapter = new CommentAdapter(context, comments, new NoOpCommentClickListener(this));
		commentList.setAdapter(adapter);

		messageEdit = rootView.findViewById(R.id.message_edit);
		sendProgress = rootView.findViewById(R.id.send_progress);
		sendButton = rootView.findViewById(R.id.send_btn);
		sendButton.setOnClickListener(new SendClickListener(this));

		commentList.addOnScrollListener(new CommentScrollListener(this, commentLayoutManager));
		// Runs last because the page callback uses the adapter and count view set up above.
		loadPage("loadFirstPage");
	}

	final void showComments(List<Comment> list, int page, String tag) {

		List<Comment> comments_new = new ArrayList<>();
		for (int i = 0; i < list.size(); i++)
			comments_new.add(list.get(i));
		// Drops the previous page's placeholder footer before appending, so the new footer ends up
		// last.
		if (page != 1)
			adapter.removeLoadingFooter();
		adapter.addComments(comments_new);

		// Example: with totalPages 3, pages 1 and 2 end in a footer, while page 3 hides it and
		// sets lastPage, which isLastPage reports to the scroll listener.
		if (page < totalPages)
			adapter.setLoadingFooter("if");
		else {
			adapter.setLoadingFooter("else");
			lastPage = true;
		}

		// Clears the flag CommentScrollListener.loadMore sets before each next-page request.
		loading = false;

		// An empty page 1 clears all comments and the footer just added; a later page keeps them.
		if (list.size() > 0 || page != 1)
			commentList.setVisibility(View.VISIBLE);
		else {
			adapter.clearComments();
			commentList.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment_new, container, false);
		rootView = view;

		context = getContext();

		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// initViews registers the receiver with each new view.
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(commentReceiver);
	}

	@Override
	public void onDetach() {
		AppUtils.hideKeyboard(getActivity());
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets paging to page 1 without clearing the loaded comments.
		currentPage = 1;
		lastPage = false;
	}

	public void fetchComments(int page, String tag) {
		// The tag travels to PageLoadCallback; the page used there is read from currentPage when
		// the reply arrives, not from this argument.
		AppUtils.getComments(page, getActivity(), videoId, new PageLoadCallback(this, tag));
	}

	public void postComment(String video_id, String comment) {
		AppUtils.postComment(getActivity(), video_id, comment, new PostCommentCallback(this));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Same reset as in onResume: next load starts at page 1.
		currentPage = 1;
		lastPage = false;
	}
}
