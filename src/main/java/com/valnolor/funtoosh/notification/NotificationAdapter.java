/*
 * Shows notification items in a RecyclerView, with a trailing progress row while more pages
 * remain. The fragment appends each page through addItems, which skips items whose id is already
 * shown, and then toggles the progress row with setLoadingState. Before the next page is added,
 * removeProgress drops that row again. The progressShown flag and the list's last slot together
 * decide the view type, so the placeholder item must be the last entry while the flag is set. Row
 * and poster taps become UserClickListener and PosterClickListener objects that report to the
 * shared ItemClickListener.
 */
package com.valnolor.funtoosh.notification;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The constructor replaces this with the list it receives, so the adapter reads and changes
     * the caller's list itself.
     */
    private List<NotificationItem> items = new ArrayList<>();
    private Context context;
    ItemClickListener listener;
    /**
     * True while the last entry is the placeholder progress row; getItemViewType reads it.
     */
    private boolean progressShown = false;

    public NotificationAdapter(Context context, List<NotificationItem> objects, ItemClickListener listener) {
        this.context = context;
        this.items = objects;
        this.listener = listener;
    }

    /**
     * Appends each new item whose id matches no existing id, ignoring case, so re-sending items
     * already shown adds nothing. Items are added during the scan, so a repeated id within
     * newItems is kept only once. Every m.id must be non-null for equalsIgnoreCase to be called.
     */
    public void addItems(List<NotificationItem> newItems) {
        for (NotificationItem m : newItems ) {
            boolean found = false;
            for ( NotificationItem m1 : items ) {
                if (m.id.equalsIgnoreCase(m1.id)) {
                    found = true;
                }
            }
            if (!found) {
                items.add(m);
            }
        }
        // Rebinds every row rather than notifying only the appended range.
        notifyDataSetChanged();
    }

    // "if" appends an empty item that is shown as the progress row
    public void setLoadingState(String playNext) {
        if (playNext.equalsIgnoreCase("if")) {
            progressShown = true;
            items.add(new NotificationItem());
            // Notifies only the one inserted last position, so the progress row appears without
            // rebinding the rest.
            notifyItemInserted(items.size()-1);
        } else {
            // Any other value only clears the flag; a progress row appended earlier stays in the
            // list until removeProgress takes it out.
            progressShown = false;
        }
    }
    /**
     * Empties the same list object the constructor received.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public NotificationItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
        holder.setIsRecyclable(true);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 0 for the progress row and 1 for a notification
        // row.
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_progress, parent, false));
            case 1:
                return new NotificationViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_notification, parent, false));
            default:
                throw new RuntimeException("The type has to be ONE or TWO");
        }
    }

    /**
     * Drops the last entry, which is expected to be the progress row added by setLoadingState, and
     * clears the flag. The list must not be empty, because an index of -1 would make getItem
     * throw.
     */
    public void removeProgress() {
        progressShown = false;
        int lastPosition = items.size() - 1;
        NotificationItem loadMeta = getItem(lastPosition);
        if (loadMeta != null) {
            items.remove(lastPosition);
            notifyItemRemoved(lastPosition);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries and the flag set, position 4 gets type 0 (progress) and
        // positions 0 to 3 get type 1.
        return (progressShown && position == items.size() - 1) ? 0 : 1;
    }
    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }
    /**
     * Binds one notification: bold title followed by the body, the user and poster images, the
     * date, and the two click listeners.
     */
    public class NotificationViewHolder extends BaseViewHolder {
        ImageView userImage;
        ImageView posterImage;
        TextView usernameText;
        TextView timeText;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            userImage = (ImageView)itemView.findViewById(R.id.user_image);
            usernameText = (TextView)itemView.findViewById(R.id.username);
            posterImage = (ImageView)itemView.findViewById(R.id.videoPoster);
            timeText = (TextView)itemView.findViewById(R.id.time);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            NotificationItem notification = items.get(position);
            // Title and body are joined as HTML so that only the title renders bold; both strings
            // go into the markup unchanged.
            String username = "<b>" + notification.title + "</b>" + " " + notification.body;
            usernameText.setText(Html.fromHtml(username));
            // An empty or missing picture URL loads the placeholder directly instead of leaving
            // the recycled view's previous image.
            if (notification.profilePic != null && !notification.profilePic.equals("")) {
                com.bumptech.glide.Glide.with(context).load(notification.profilePic).placeholder(R.drawable.profile_image_placeholder).into(userImage);
            } else {
                com.bumptech.glide.Glide.with(context).load(R.drawable.profile_image_placeholder).into(userImage);
            }
            if (notification.thumbnail != null && !notification.thumbnail.equals("")) {
                com.bumptech.glide.Glide.with(context).load(notification.thumbnail).placeholder(R.drawable.image_placeholder).into(posterImage);
            } else {
                com.bumptech.glide.Glide.with(context).load(R.drawable.image_placeholder).into(posterImage);
            }

            timeText.setText(notification.date);

            // Comment and like notifications show the poster and follow hides it. Any other type
            // leaves the poster visibility as the recycled view last had it.
            if (notification.type.equalsIgnoreCase(StorageUtils.commentNotificationType)) {
                posterImage.setVisibility(View.VISIBLE);
            } else if (notification.type.equalsIgnoreCase(StorageUtils.likeNotificationType)) {
                posterImage.setVisibility(View.VISIBLE);
            } else if (notification.type.equalsIgnoreCase(StorageUtils.followNotificationType)) {
                posterImage.setVisibility(View.GONE);
            }
            // Listeners are recreated on each bind so they carry this row's position and item.
            itemView.setOnClickListener(new UserClickListener(NotificationAdapter.this, position, notification));
            posterImage.setOnClickListener(new PosterClickListener(NotificationAdapter.this, position, notification));
        }

        @Override
        protected void onBind() {

        }
    }

    /**
     * Holds the progress row layout; it has nothing to bind.
     */
    public class ProgressViewHolder extends BaseViewHolder {
        ProgressViewHolder(View v) {
            super(v);
        }
        @Override
        protected void onBind() {

        }
    }
}
