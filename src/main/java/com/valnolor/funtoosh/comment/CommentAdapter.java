/*
 * Backs the comment RecyclerView with the caller's own list, so outside edits show after a notify
 * call. Rows are comments, except that while footerVisible is set the last row is a progress
 * spinner built from an empty placeholder Comment. For each later page, paging code calls
 * removeLoadingFooter, then addComments, then setLoadingFooter, which keeps the placeholder last.
 */
package com.valnolor.funtoosh.comment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	private Context context;
	/**
	 * Replaced in the constructor by the caller's list, so the fragment and callbacks that edit
	 * that list change what this adapter shows.
	 */
	private List<Comment> comments = new ArrayList<>();
	/**
	 * While true, getItemViewType gives the last position view type 0, the progress row.
	 */
	private boolean footerVisible = false;
	CommentClickListener clickListener;

	public CommentAdapter(Context context, List<Comment> comments, CommentClickListener clickListener) {
		this.context = context;
		this.comments = comments;
		this.clickListener = clickListener;
	}

	/**
	 * Appends each incoming comment whose id matches no existing id, ignoring case, so an existing
	 * "A1" blocks an incoming "a1". The scan runs over the growing list, so a repeat within one
	 * batch is dropped too.
	 */
	public void addComments(List<Comment> comments) {
		for (Comment fav : comments) {
			boolean found = false;
			for (Comment favf : this.comments)
				if (fav.id.equalsIgnoreCase(favf.id)) {
					found = true;
				}
			if (!found)
				this.comments.add(fav);
		}
		notifyDataSetChanged();
	}

	// "if" appends an empty comment as the loading footer, anything else only hides it
	public void setLoadingFooter(String from) {
		if (from.equalsIgnoreCase("if")) {
			footerVisible = true;
			// The placeholder has no data; getItemViewType reports its position as view type 0 while
			// footerVisible is set.
			Comment comment = new Comment();
			comments.add(comment);
			notifyItemInserted(comments.size() - 1);
		} else {
			footerVisible = false;
		}
	}

	public void clearComments() {
		comments.clear();
		notifyDataSetChanged();
	}

	public Comment getComment(int p) {
		return comments.get(p);
	}

	@Override
	public int getItemViewType(int pos) {
		// Example: with 21 items and the footer shown, position 20 is type 0 and positions 0 to 19
		// are type 1.
		return (footerVisible && (pos == comments.size() - 1)) ? 0 : 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, final int pos) {
		holder.bind(pos);
		holder.setIsRecyclable(true);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder holder;
		// Types 0 and 1 come only from getItemViewType; any other value throws.
		switch (viewType) {
			case 0:
				holder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
				break;
			case 1:
				holder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_layout, parent, false));
				break;
			default:
				throw new RuntimeException("The type has to be ONE or TWO");
		}
		return holder;
	}

	/**
	 * Removes the last item only if it is the previous page's footer, the placeholder without an
	 * id. On an empty list, getComment throws.
	 */
	public void removeLoadingFooter() {
		footerVisible = false;

		int position = comments.size() - 1;
		Comment result = getComment(position);

		if (result.id == null) {
			comments.remove(position);
			notifyItemRemoved(position);
		}
	}

	@Override
	public int getItemCount() {
		return comments == null ? 0 : comments.size();
	}

	public class LoadingViewHolder extends BaseViewHolder {
		LoadingViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		protected void onBind() {
		}
	}

	public class CommentViewHolder extends BaseViewHolder {
		final CommentAdapter outer = CommentAdapter.this;
		TextView usernameView;
		ImageView userPicView;
		TextView messageView;

		public CommentViewHolder(View view) {
			super(view);
			usernameView = view.findViewById(R.id.username);
			userPicView = view.findViewById(R.id.user_pic);
			messageView = view.findViewById(R.id.message);
		}

		@Override
		protected void onBind() {
		}

		@Override
		public void bind(int position) {
			super.bind(position);

			Comment cmntb = comments.get(position);
			// Each field is HTML-escaped before the tags are added, so markup in a name or time
			// shows as text; a null field becomes the word null through String.valueOf.
			String txt = "<b>" + TextUtils.htmlEncode(String.valueOf(cmntb.firstName)) + " "
					+ TextUtils.htmlEncode(String.valueOf(cmntb.lastName))
					+ "</b> <font color=#999999><small>(" + TextUtils.htmlEncode(String.valueOf(cmntb.timeAgo)) + ")</small></font>";

			usernameView.setText(Html.fromHtml(txt));
			// Loads the avatar at 50 by 50 with a placeholder; an exception during setup is
			// swallowed, leaving the view unchanged.
			try {
				com.bumptech.glide.Glide
						.with(context)
						.load(cmntb.imageUrl)
						.override(50, 50)
						.placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
						.into(userPicView);
			} catch (Exception ignored) {
			}
			messageView.setText(cmntb.text);

			// A new listener on each bind captures this row's position and comment.
			itemView.setOnClickListener(new CommentViewClickListener(this, position, cmntb));
		}
	}
}
