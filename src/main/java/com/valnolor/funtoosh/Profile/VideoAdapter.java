/*
 * Binds VideoItem entries to RecyclerView rows showing a thumbnail, view count and privacy
 * overlay. When hasFooterItem is set the last entry is a blank placeholder drawn as a progress
 * row: setFooterType appends it, removeLastItem takes it off, and getItemViewType maps it to type
 * 0 and others to 1, the types onCreateViewHolder inflates. Row taps and long presses go through
 * handler objects that reach listener and screenName via the holder.
 */
package com.valnolor.funtoosh.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.util.BaseViewHolder;
import com.valnolor.funtoosh.feed.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * When true, the last list entry is treated as the progress footer, not a video.
     */
    private boolean hasFooterItem = false;
    ItemActionListener listener;
    String screenName;

    public VideoAdapter(Context context, ArrayList<VideoItem> items, ItemActionListener listener, String screenName) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.screenName = screenName;
    }

    public class VideoViewHolder extends BaseViewHolder {
        // Lets the click handlers reach the owning adapter
        final VideoAdapter adapter = VideoAdapter.this;
        LinearLayout privateLayout;
        ImageView thumbImage;
        TextView viewText;

        public VideoViewHolder(View view) {
            super(view);
            privateLayout = view.findViewById(R.id.relativePrivate);
            thumbImage = view.findViewById(R.id.thumb_image);
            viewText = view.findViewById(R.id.view_txt);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final VideoItem item = items.get(position);
            // onBindViewHolder sets this back to true right after bind returns, so the holder is
            // recyclable once binding ends.
            setIsRecyclable(false);
            // Any non-null privacy type shows the overlay; null hides it.
            if (item.privacyType != null) {
                privateLayout.setVisibility(View.VISIBLE);
                if (item.privacyType.equals("private")) {
                }
            } else {
                privateLayout.setVisibility(View.GONE);
            }
            try {
                // The memory cache is skipped and original data cached on disk; a second request
                // for the same URL, given as thumbnail, can fill the view first. Load errors are
                // only printed.
                Glide.with(context).asDrawable().load(item.thumbnail).skipMemoryCache(true).thumbnail(Glide.with(context).load(item.thumbnail)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).placeholder(context.getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(thumbImage);
            } catch (Exception exception) {
                System.out.println("@@@ e:: " + exception.getMessage());
            }
            viewText.setText(item.viewCount);
            // New handlers are made on every bind, so each click reports the position from the
            // latest bind.
            itemView.setOnClickListener(new ItemClickHandler(this, position, item));
            privateLayout.setOnClickListener(new ItemLayoutClickHandler(this, position, item));
            itemView.setOnLongClickListener(new ItemLongClickHandler(this, position, item));
        }


        @Override
        protected void onBind() {

        }


    }

    public class ProgressViewHolder extends BaseViewHolder {

        ProgressViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        protected void onBind() {

        }

    }

    /**
     * An entry is added only if no existing entry has the same videoId, ignoring case; added
     * entries count too, so updated ["A1", "b2", "b2"] over existing "a1" adds one "b2". New
     * entries go at the end, after any footer placeholder still present.
     */
    public void addUniqueItems(List<VideoItem> updatedList) {
        for (VideoItem item : updatedList) {
            boolean isExistOrNot = false;
            for (VideoItem videoItem : items) {
                if (item.videoId.equalsIgnoreCase(videoItem.videoId))
                    isExistOrNot = true;
            }
            if (!isExistOrNot) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only "if", in any case, adds the placeholder and notifies its insertion; any other value
     * just clears the flag.
     */
    public void setFooterType(String have_more) {
        if (have_more.equalsIgnoreCase("if")) {
            hasFooterItem = true;
            items.add(new VideoItem());
            notifyItemInserted(items.size() - 1);
        } else {
            hasFooterItem = false;
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public VideoItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
        holder.setIsRecyclable(true);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
            case 1:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myvideo_layout, parent, false));
            default:
                throw new RuntimeException("The type has to be ONE or TWO");
        }
    }

    /**
     * Clears the flag and removes the last entry if it is non-null, e.g. index 10 in an 11-entry
     * list.
     */
    public void removeLastItem() {
        hasFooterItem = false;
        final int lastIndex = items.size() - 1;
        if (getItem(lastIndex) != null) {
            items.remove(lastIndex);
            notifyItemRemoved(lastIndex);
        }
    }
    /**
     * Sends no change notification to the RecyclerView.
     */
    public void removeItem(int position) {
        items.remove(position);
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // hasFooterItem:
        // if no footer item then mark every item a normal item
        return hasFooterItem && position == (items.size() - 1) ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
