/*
 * Binds a caller-owned list of VideoItem to grid cells and reads that list directly, so callers
 * must notify the adapter after changing it. Each cell shows its duration text and gets click and
 * long-click handlers that capture its position and item. A thumbnail is loaded by ThumbnailLoader
 * 500 ms after binding.
 */
package com.valnolor.funtoosh.Video_Recording.GalleryVideos;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;

import java.util.ArrayList;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder> {
    private ArrayList<VideoItem> items;
    private VideoItemListener listener;

    public interface VideoItemListener {
        void onItemLongClick(int position, VideoItem item, View view);

        void onItemClick(int position, VideoItem item, View view);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;

        public VideoViewHolder(View v) {
            super(v);
            this.thumbnail = (ImageView) v.findViewById(R.id.thumb_image);
            this.title = (TextView) v.findViewById(R.id.view_txt);
        }

        /**
         * Fresh handlers are built on every bind, so the captured position stays current after
         * notifyDataSetChanged.
         */
        public void bindItemListeners(int position, VideoItem item, VideoItemListener listener) {
            this.itemView.setOnClickListener(new ItemClickHandler( this, listener, position, item));
            View view = this.itemView;
            view.setOnLongClickListener(new ItemLongClickHandler(this, listener, position, item));
        }
    }

    public VideoGridAdapter(Context context, ArrayList<VideoItem> items, VideoItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        VideoItem item = this.items.get(position);
        holder.title.setText(item.durationText);
        // The Handler is tied to the looper of the thread calling onBindViewHolder, so the
        // thumbnail is decoded and set on that thread after the delay.
        new Handler().postDelayed(new ThumbnailLoader(this, item, holder), 500);
        holder.bindItemListeners(position, item, this.listener);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set by hand: -1 is MATCH_PARENT
        // width and -2 is WRAP_CONTENT height.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_galleryvideo_layout, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new VideoViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused for the same position.
        return position;
    }
}
