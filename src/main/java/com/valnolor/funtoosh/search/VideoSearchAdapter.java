/*
 * Feeds video search results to a RecyclerView the same way the user list does. addItems appends
 * VideoItems whose ids are not already held, showProgress and removeProgress bracket a trailing
 * progress row, and getItemViewType marks that row only while loading is on. VideoViewHolder shows
 * the uploader's name and picture, the description and the thumbnail, and sends row and poster
 * taps to the ItemClickListener through two separate listener classes.
 */
package com.valnolor.funtoosh.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.storage.ItemClickListener;
import com.valnolor.funtoosh.util.BaseViewHolder;

import java.util.List;

public class VideoSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private boolean loadingMore = false;

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    private Context context;
    /**
     * Holds the caller's list itself, so addItems, showProgress and clear change that list in
     * place.
     */
    private List<VideoItem> items;
    ItemClickListener listener;

    public VideoSearchAdapter(Context context, List<VideoItem> list, ItemClickListener itemClickListener) {
        this.context = context;
        this.items = list;
        this.listener = itemClickListener;
    }

    public void addItems(List<VideoItem> list) {

        // Ids are compared ignoring case, including against items added earlier in the same call.
        // Example: holding "v1" and given "V1", "v2", "V2" adds only "v2".
        boolean found = false;
        for (VideoItem feedItem : list) {
            found = false;
            for (VideoItem existing : this.items) {
                if (feedItem.id.equalsIgnoreCase(existing.id)) {
                    found = true;
                }
            }
            if (!found) {
                this.items.add(feedItem);
            }


        }
        notifyDataSetChanged();
    }

    /**
     * Only "if", in any case, turns on loading and appends an empty VideoItem as the progress row.
     * Any other value only clears the flag and removes no row.
     */
    public void showProgress(String str) {
        if (str.equalsIgnoreCase("if")) {
            this.loadingMore = true;
            this.items.add(new VideoItem());
            // Reported as a single insert at the new last position.
            notifyItemInserted(this.items.size() - 1);
            return;
        }
        this.loadingMore = false;
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public VideoItem getItem(int i) {
        return this.items.get(i);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 inflates the progress layout and 1 a video row, matching getItemViewType; any
        // other value throws.
        if (i == 0) {
            return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false));
        } else if (i == 1) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_video, viewGroup, false));
        } else {
            throw new RuntimeException("The type has to be ONE or TWO");
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.bind(i);
        baseViewHolder.setIsRecyclable(true);

    }

    /**
     * Clears the flag, then drops the last item when it is non-null, which holds for the
     * placeholder added by showProgress. An empty list makes get(-1) throw.
     */
    public void removeProgress() {
        this.loadingMore = false;
        int size = this.items.size() - 1;
        if (getItem(size) != null) {
            this.items.remove(size);
            notifyItemRemoved(size);
        }
    }

    @Override
    public int getItemCount() {
        List<VideoItem> list = this.items;
        // Returns 0 when the adapter was built with a null list.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Example: 10 results plus the placeholder give size 11, so only position 10 is a progress
        // row while loadingMore is true. Once the flag is cleared, that position binds as a video
        // row.
        return (this.loadingMore && i == this.items.size() - 1) ? 0 : 1;
    }

    public class VideoViewHolder extends BaseViewHolder {
        final VideoSearchAdapter adapter = VideoSearchAdapter.this;

        ImageView userImage, videoPoster;

        TextView usernameText, messageText;


        public VideoViewHolder(View view) {
            super(view);
            this.userImage = (ImageView) view.findViewById(R.id.user_image);
            this.usernameText = (TextView) view.findViewById(R.id.username);
            this.messageText = (TextView) view.findViewById(R.id.message);
            this.videoPoster = (ImageView) view.findViewById(R.id.videoPoster);

        }

        @Override
        protected void onBind() {

        }

        @Override
        public void bind(int i) {
            super.bind(i);

            VideoItem feedItem = VideoSearchAdapter.this.items.get(i);

            this.usernameText.setText(feedItem.firstName + " " + feedItem.lastName);

            this.messageText.setText(feedItem.description);


            // A null or empty picture URL loads the placeholder drawable directly; otherwise the
            // placeholder shows until the URL loads.
            if (feedItem.profilePic == null || feedItem.profilePic.equals("")) {
                com.bumptech.glide.Glide.with(VideoSearchAdapter.this.context).load(Integer.valueOf(R.drawable.image_placeholder)).into(this.userImage);
            } else {
                com.bumptech.glide.Glide.with(VideoSearchAdapter.this.context).load(feedItem.profilePic).placeholder(R.drawable.image_placeholder).into(this.userImage);
            }

            // Set visible on every bind, so a recycled row shows its poster.
            this.videoPoster.setVisibility(View.VISIBLE);

            if (feedItem.thumbnail == null || feedItem.thumbnail.equals("")) {


                com.bumptech.glide.Glide.with(VideoSearchAdapter.this.context).load(Integer.valueOf(R.drawable.image_placeholder)).into(this.videoPoster);
            } else {
                com.bumptech.glide.Glide.with(VideoSearchAdapter.this.context).load(feedItem.thumbnail).placeholder(R.drawable.image_placeholder).into(this.videoPoster);
            }
            // Both listeners are rebuilt on each bind with this position and item. The poster's
            // own listener takes taps on the poster, and the row listener takes the rest.
            itemView.setOnClickListener(new VideoRowClickListener(this, i, feedItem));
            this.videoPoster.setOnClickListener(new VideoPosterClickListener(this, i, feedItem));
        }
    }

    public class ProgressViewHolder extends BaseViewHolder {
        @Override
        protected void onBind() {
        }

        ProgressViewHolder(View view) {
            super(view);
        }
    }
}
