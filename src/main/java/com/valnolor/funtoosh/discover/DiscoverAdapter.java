/*
 * Shows the discover feed as a vertical list of titled sections, each holding its own sideways
 * list of video thumbnails, with an optional progress row at the end. The fragment adds sections
 * through addSections, shows or hides the progress row with updateFooter and removeFooter, and
 * empties the list with clearItems. The footerShown flag decides whether the last position is
 * drawn as the progress row. A tap on a thumbnail goes from HorizontalItemClickListener through
 * the view holder to the VideoSelectListener given to the constructor, which receives the whole
 * row list and the tapped index.
 */
package com.valnolor.funtoosh.discover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    VideoSelectListener clickListener;
    /**
     * When true, the last element of items is the progress row and not a section.
     */
    private boolean footerShown = false;
    private List<DiscoverSection> items = new ArrayList();
    private List<DiscoverSection> allItems = new ArrayList();


    /**
     * Holder for the progress row, which has nothing to fill in.
     */
    public class ProgressViewHolder extends BaseViewHolder {
        ProgressViewHolder(View view) {
            super(view);
        }

        @Override
        protected void onBind() {

        }
    }

    /**
     * Holder for one section row: a title plus a nested sideways RecyclerView.
     */
    public class SectionViewHolder extends BaseViewHolder {
        RecyclerView horizontalList;
        TextView titleView;

        public SectionViewHolder(View view) {
            super(view);
            this.horizontalList = (RecyclerView) view.findViewById(R.id.horizontal_recylerview);
            this.titleView = (TextView) view.findViewById(R.id.title);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // allItems is the same list as items, so positions line up with getItemCount and getItemViewType.
            DiscoverSection discoverItem = DiscoverAdapter.this.allItems.get(position);
            this.titleView.setText(discoverItem.title);
            // A new row adapter is built on every bind, so a recycled holder always shows the
            // videos of the section it is now bound to.
            VideoRowAdapter rowAdapter = new VideoRowAdapter(DiscoverAdapter.this.context, discoverItem.videos);
            // Each section's thumbnails scroll sideways.
            this.horizontalList.setLayoutManager(new LinearLayoutManager(DiscoverAdapter.this.context,RecyclerView.HORIZONTAL,false));
            this.horizontalList.setAdapter(rowAdapter);
        }

        @Override
        protected void onBind() {

        }
    }

    public DiscoverAdapter(Context context2, ArrayList<DiscoverSection> arrayList, VideoSelectListener videoSelectListener) {
        this.context = context2;
        // The adapter keeps the caller's list object rather than a copy, so later changes the
        // caller makes to that list also show here.
        this.items = arrayList;
        this.allItems = arrayList;
        this.clickListener = videoSelectListener;
    }

    /**
     * Appends each incoming section whose sectionId is not yet in items, compared without regard
     * to case. Each added section is checked against items as it grows, so a repeat within the
     * same call is dropped too. Example: with existing ids ["a"] and incoming ["A", "b", "B"],
     * only "b" is added. When footerShown is true, new sections land after the progress row, which
     * is why showSections calls removeFooter first on later pages.
     */
    public void addSections(List<DiscoverSection> list) {
        for (DiscoverSection postItem : list) {
            boolean exist = false;
            for (DiscoverSection feedItem : this.items) {
                if (postItem.sectionId.equalsIgnoreCase(feedItem.sectionId)) {
                    exist = true;
                }
            }
            if (!exist) {
                this.items.add(postItem);
            }
        }
        // Refreshes the whole list rather than the inserted range.
        notifyDataSetChanged();
    }

    /**
     * Only the exact text "if" (any case) shows the footer. It appends an empty DiscoverSection
     * that getItemViewType reports as type 0. Any other text only clears the flag and leaves existing rows in
     * place.
     */
    public void updateFooter(String str) {
        if (str.equalsIgnoreCase("if")) {
            this.footerShown = true;
            this.items.add(new DiscoverSection());
            notifyItemInserted((this.items.size() - 1));
            return;
        }
        this.footerShown = false;
    }

    public void clearItems() {
        // allItems is the same object, so it empties as well. footerShown is left as it was.
        this.items.clear();
        notifyDataSetChanged();
    }

    public DiscoverSection getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.bind(i);
        // Marks every outer row as recyclable again after binding.
        baseViewHolder.setIsRecyclable(true);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types match getItemViewType: 0 is the progress row, 1 is a section row, and anything else throws.
        if (viewType == 0) {
            return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
        } else if (viewType == 1) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_layout, parent, false));
        } else {
            throw new RuntimeException("The type has to be ONE or TWO");
        }
    }

    /**
     * Clears footerShown, then removes the last element of items if it is non-null. showSections
     * calls this before adding a later page, and updateFooter then puts a progress row back at the
     * end.
     */
    public void removeFooter() {
        this.footerShown = false;
        int indexofLastView = this.items.size() - 1;
        if (getItem(indexofLastView) != null) {
            this.items.remove(indexofLastView);
            notifyItemRemoved(indexofLastView);
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Example: with footerShown true and 5 items, position 4 gives 0 (progress) and positions
        // 0 to 3 give 1. With footerShown false, every position gives 1.
        return (!this.footerShown || i != this.items.size() - 1) ? 1 : 0;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so a row's id changes whenever rows shift.
        return (long) i;
    }

    /**
     * Horizontal adapter for one section's videos. getItemViewType returns the position, so every cell has its
     * own view type.
     */
    class VideoRowAdapter extends RecyclerView.Adapter<VideoRowAdapter.VideoViewHolder> {
        public Context context;
        /**
         * This same list goes to every click listener, so the index passed on always points into
         * the section's full video list.
         */
        ArrayList<VideoItem> videos;

        class VideoViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            public VideoViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);
            }

            /**
             * A new listener is made on each bind and captures this position and the row's list.
             */
            public void setVideoClickListener(int i, ArrayList<VideoItem> arrayList) {
                this.itemView.setOnClickListener(new HorizontalItemClickListener(this, arrayList, i));
            }

            // Forwards a click on a thumbnail to the listener of the enclosing adapter.
            void selectVideo(ArrayList<VideoItem> arrayList, int i) {
                DiscoverAdapter.this.clickListener.select(arrayList, i);
            }
        }

        public VideoRowAdapter(Context context, ArrayList<VideoItem> arrayList) {
            this.context = context;
            this.videos = arrayList;
        }

        @Override
        public int getItemCount() {
            return this.videos.size();
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int i) {
            // Cells of the sideways list are kept out of recycling.
            holder.setIsRecyclable(false);
            // Any exception in this block is caught and ignored, and the cell keeps whatever was
            // set up before it.
            try {
                VideoItem videoItemInstance = this.videos.get(i);
                holder.setVideoClickListener(i, this.videos);
                // The main request decodes at 152 by 152 pixels and bypasses Glide's memory cache.
                RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(this.context).load(videoItemInstance.thumbnail).skipMemoryCache(true).override(152, 152);
                request.thumbnail(com.bumptech.glide.Glide.with(this.context).load(videoItemInstance.thumbnail));
                // DATA stores the downloaded source on disk rather than the resized result. The
                // placeholder shows until the image arrives, and the image is center-cropped into
                // the cell.
                request.apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).placeholder(this.context.getResources().getDrawable(R.drawable.image_placeholder)).centerCrop()).into(holder.thumbnail);
            } catch (Exception e) {

            }
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_horizontal_layout, parent, false);
            // Uses (StorageUtils.screenWidth / 3) - 20 with integer division. For example, 1080 gives 340
            // and 100 gives 13.
            viewInflate.setLayoutParams(new RecyclerView.LayoutParams((StorageUtils.screenWidth / 3) - 20, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new VideoViewHolder(viewInflate);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public int getItemViewType(int i) {
            return i;
        }
    }
}
