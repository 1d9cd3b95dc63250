/*
 * Turns a list of VideoItem records into full-screen RecyclerView pages and sends every tap on
 * them to one OnItemClickListener. onCreateViewHolder inflates item_watch_layout at match-parent
 * size and VideoViewHolder finds its child views once; onBindViewHolder then calls bind to attach
 * per-control click listeners carrying the row's position and item, and afterwards fills names,
 * counts, images and visibility from that item. The list is kept by reference, so getItemCount
 * reflects its current size.
 */
package com.valnolor.funtoosh.WatchVideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.storage.StorageUtils;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {


    //private variable

     private ArrayList<VideoItem> videos;

    /**
     * Shared by every row; bind wraps it in a separate listener object per control so each click
     * arrives with its own position and item.
     */
    private OnItemClickListener listener;
    public Context context;

    public VideoAdapter(Context c, ArrayList<VideoItem> feedItemList, OnItemClickListener listener) {
        this.context=c;
        this.videos = feedItemList;
        this.listener = listener;
    }

    /**
     * One callback serves every tappable control; the view argument is the control that was
     * tapped, while position and video are those captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, VideoItem video, View v);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {

        VideoItem feedItem = videos.get(position);

        // Any exception from here on is swallowed, leaving the row partly filled instead of
        // crashing; bind runs first so its click listeners are attached even then.
        try {

            ((VideoViewHolder) holder).bind(position, feedItem, listener);
            holder.username.setText(feedItem.username);
            // A null, empty or literal "null" sound name falls back to the uploader's name, e.g.
            // firstName "A" and lastName "B" give "original sound - A B".
            if(feedItem.soundName == null || (feedItem.soundName != null && (feedItem.soundName.equals("") || feedItem.soundName.equals("null"))))
            {
                holder.soundName.setText("original sound - " + feedItem.firstName + " " + feedItem.lastName);
            } else {
                holder.soundName.setText(feedItem.soundName);
            }

            holder.soundName.setSelected(true);

            //! check if user follows owner
            boolean mhaTujhe = StorageUtils.prefs.getString("u_id", "").equals(feedItem.userId);
            // The viewer's own video never shows the follow button, whatever its followStatus; the
            // check compares the stored u_id with the item's userId.
            if(mhaTujhe){
                holder.followButton.setVisibility(View.GONE);
            } else {
                // For other users' videos the button shows only when followStatus is null, empty
                // or "0"; any other value, such as "1", hides it.
                if(feedItem.followStatus == null || (feedItem.followStatus != null && (feedItem.followStatus.equals("") || feedItem.followStatus.equals("0")))){
                    holder.followButton.setVisibility(View.VISIBLE);
                } else {
                    holder.followButton.setVisibility(View.GONE);
                }
            }

            // Both branches set visibility explicitly, so a rebound holder never keeps a state
            // left over from an earlier bind.
            if(feedItem.description == null || feedItem.description.equals("")){
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setText(feedItem.description);
                holder.descText.setVisibility(View.VISIBLE);
            }

            Glide.with(context)
                    .load(feedItem.profilePic)
                    .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                    .override(100, 100)
                    .into(holder.userPic);

            // This writes back into the VideoItem: with no sound name the profile picture becomes
            // the sound thumbnail, and an empty thumbnail becomes the string "Null"; later binds
            // of the same item see these values.
            if(feedItem.soundName == null || (feedItem.soundName != null && (feedItem.soundName.equals("") || feedItem.soundName.equals("null"))))
            {
                feedItem.soundThumbnail = feedItem.profilePic;
            } else if("".equals(feedItem.soundThumbnail)){
                feedItem.soundThumbnail = "Null";
            }

            Glide.with(context)
                    .load(feedItem.soundThumbnail)
                    .placeholder(context.getResources().getDrawable(R.drawable.ic_round_music))
                    .override(100, 100)
                    .into(holder.soundImage);


            // Comparing against the literal "1" first means a null isLiked shows the empty heart
            // rather than throwing.
            if("1".equals(feedItem.isLiked))
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_fill));
            else
                holder.likeImage.setImageDrawable(context.getResources().getDrawable( R.drawable.ic_heart));

            if(feedItem.isVerified)
                holder.verifiedBadge.setVisibility(View.VISIBLE);
            else
                holder.verifiedBadge.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the view's space when the count is null, empty or
            // "0"; otherwise a count of "12" reads "12 views".
            if(feedItem.viewCount == null || (feedItem.viewCount != null && (feedItem.viewCount.equals("") || feedItem.viewCount.equals("0")))){
                holder.viewCount.setVisibility(View.INVISIBLE);
            } else {
                holder.viewCount.setText(feedItem.viewCount + " views");
                holder.viewCount.setVisibility(View.VISIBLE);
            }

            holder.likeText.setText(feedItem.likeCount);
            holder.commentText.setText(feedItem.commentCount);
            holder.shareCount.setText(feedItem.shareCount);

        } catch (Exception ex) {}
    }

    /**
     * Ids equal positions, so an id names a slot in the list, not a particular video.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the position it
     * was created for; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflating with a null parent drops the root's layout params, so they are set
            // explicitly to MATCH_PARENT both ways to make every page fill the list.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_layout, null);
            RecyclerView.LayoutParams mParam = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(mParam);
            return new VideoViewHolder(view);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        PlayerView playerView;
        RelativeLayout followButton;
        TextView username;
        ImageView userPic;
        TextView soundName;
        ImageView soundImage;
        LinearLayout likeLayout;
        ImageView likeImage;
        ImageView verifiedBadge;
        TextView likeText;
        LinearLayout commentLayout;
        ImageView commentImage;
        TextView commentText;
        TextView descText;
        LinearLayout sharedLayout;
        TextView shareCount;
        LinearLayout soundImageLayout;
        TextView viewCount;


        public VideoViewHolder(View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.playerview);
            followButton = itemView.findViewById(R.id.followBtn);
            verifiedBadge = itemView.findViewById(R.id.imgViewVerfied);
            // Hidden from creation; onBindViewHolder sets it again from isVerified on every bind.
            verifiedBadge.setVisibility(View.GONE);
            username = itemView.findViewById(R.id.username);
            userPic = itemView.findViewById(R.id.user_pic);
            soundName = itemView.findViewById(R.id.sound_name);
            soundImage = itemView.findViewById(R.id.sound_image);
            likeLayout = itemView.findViewById(R.id.like_layout);
            likeImage = itemView.findViewById(R.id.like_image);
            likeText = itemView.findViewById(R.id.like_txt);
            viewCount = itemView.findViewById(R.id.view_count);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            commentImage = itemView.findViewById(R.id.comment_image);
            commentText = itemView.findViewById(R.id.comment_txt);
            shareCount = itemView.findViewById(R.id.share_count);
            descText = itemView.findViewById(R.id.desc_txt);
            soundImageLayout = itemView.findViewById(R.id.sound_image_layout);
            sharedLayout = itemView.findViewById(R.id.shared_layout);
        }

        /**
         * New listener objects are made on every bind, replacing the previous ones, so each
         * control reports the position and item of the current bind.
         */
        public void bind(int position, VideoItem video, OnItemClickListener listener) {

            //click listener
            playerView.setOnClickListener(new VideoTapListener(this, listener, position, video));
            userPic.setOnClickListener(new UserPicClickListener(this, listener, position, video));
            followButton.setOnClickListener(new FollowClickListener(this, listener, position, video));
            username.setOnClickListener(new UsernameClickListener(this, listener, position, video));
            likeLayout.setOnClickListener(new LikeClickListener(this, listener, position, video));
            commentLayout.setOnClickListener(new CommentClickListener(this, listener, position, video));
            sharedLayout.setOnClickListener(new ShareClickListener(this, listener, position, video));
            soundImageLayout.setOnClickListener(new SoundClickListener(this, listener, position, video));

        }
    }
}
