/*
 * Shows a mixed list of video posts and native ads in a RecyclerView. getItemViewType gives type 1
 * to UnifiedNativeAd entries and 0 to the rest; onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills an ad through bindNativeAd or a FeedItemViewHolder from a VideoItem.
 * Taps on a row and its parts go back to the FeedItemListener with the row's position and item.
 * The list is the caller's own list object, so entries added or changed elsewhere appear once the
 * caller notifies the adapter.
 */
package com.valnolor.funtoosh.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valnolor.funtoosh.R;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor always replaces this empty list; the list it receives must not be null,
     * since getItemCount calls size on it.
     */
    private List<Object> items = new ArrayList<>();
    public Context context;
    private FeedItemListener listener;
    /**
     * Compared with "following" on every video bind, so it must not be null; a null here makes the
     * try block below stop before any visibility is set.
     */
    private String feedType;

    public FeedAdapter(Context context, List<Object> feedItemList, FeedItemListener listener, String feedType){
        this.context = context;
        this.items = feedItemList;
        this.listener = listener;
        this.feedType = feedType;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Native ads use view type 1, feed items view type 0
    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof UnifiedNativeAd ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Keeps RecyclerView from putting this holder in its recycled pool, so it is not handed to
        // another position while views from this bind are on screen.
        viewHolder.setIsRecyclable(false);
        int viewType = getItemViewType(i);

        if (viewType == 1) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd)items.get(i);
            // The cast holds because onCreateViewHolder builds a NativeAdViewHolder for view type
            // 1.
            bindNativeAd(nativeAd, ((NativeAdViewHolder) viewHolder).getAdView());
        }
        else {
            if(viewHolder instanceof FeedItemViewHolder){
                // Every non-ad entry must be a VideoItem, because this cast runs before the try
                // block.
                final VideoItem feedItem = (VideoItem) items.get(i);

                // Any exception stops binding silently. Views set before the failure keep their
                // new values and later ones keep their old ones.
                try {
                    ((FeedItemViewHolder)viewHolder).bindClickListeners(i, feedItem, listener);


                    ((FeedItemViewHolder) viewHolder).username.setText(feedItem.username);
                    // A sound name that is null, empty or the text "null" counts as an original
                    // sound; with firstName "A" and lastName "B" the label reads "original sound -
                    // A B".
                    if (feedItem.soundName == null || feedItem.soundName.equals("") || feedItem.soundName.equals("null")){
                        ((FeedItemViewHolder) viewHolder).soundNameView.setText("original sound - "+feedItem.firstName+" "+feedItem.lastName);
                    } else{
                        ((FeedItemViewHolder) viewHolder).soundNameView.setText(feedItem.soundName);
                    }
                    ((FeedItemViewHolder) viewHolder).soundNameView.setSelected(true);

                    // The "following" feed hides the button on every row; elsewhere a followStatus
                    // of null, "" or "0" shows it, and any other value such as "1" hides it.
                    if(feedType.equals("following")){
                        ((FeedItemViewHolder) viewHolder).followButton.setVisibility(View.GONE);
                    } else if(feedItem.followStatus == null || feedItem.followStatus.equals("") || feedItem.followStatus.equals("0")){
                        ((FeedItemViewHolder) viewHolder).followButton.setVisibility(View.VISIBLE);
                    } else{
                        ((FeedItemViewHolder) viewHolder).followButton.setVisibility(View.GONE);
                    }

                    // INVISIBLE keeps the count's space in the layout; a count of "12" shows "12
                    // views".
                    if(feedItem.viewCount == null || feedItem.viewCount.equals("") || feedItem.viewCount.equals("0"))
                        ((FeedItemViewHolder) viewHolder).viewCount.setVisibility(View.INVISIBLE);
                    else {
                        ((FeedItemViewHolder) viewHolder).viewCount.setText(feedItem.viewCount + " views");
                        ((FeedItemViewHolder) viewHolder).viewCount.setVisibility(View.VISIBLE);
                    }

                    // GONE, unlike the view count, lets the rest of the row take the description's
                    // space.
                    if(feedItem.description == null || feedItem.description.equals(""))
                        ((FeedItemViewHolder) viewHolder).descText.setVisibility(View.GONE);
                    else {
                        ((FeedItemViewHolder) viewHolder).descText.setText(feedItem.description);
                        ((FeedItemViewHolder) viewHolder).descText.setVisibility(View.VISIBLE);
                    }


                    // The placeholder drawable shows until Glide finishes loading the profile
                    // picture.
                    Glide.with(context)
                            .load(feedItem.profilePic)
                            .placeholder(context.getResources().getDrawable(R.drawable.profile_image_placeholder))
                            .into((ImageView) ((FeedItemViewHolder) viewHolder).userPicView);

                    // The same original-sound test as the label: such items take the profile
                    // picture as their sound thumbnail. The VideoItem is changed in place, so the
                    // new thumbnail stays on the list entry after this bind.
                    if (feedItem.soundName == null || feedItem.soundName.equals("") || feedItem.soundName.equals("null")){
                        feedItem.soundThumbnail = feedItem.profilePic;
                    } else{
                        if("".equals(feedItem.soundThumbnail))
                            feedItem.soundThumbnail = "Null";
                    }

                    // override(100,100) makes Glide decode the thumbnail at 100 by 100 pixels
                    // whatever the view's size.
                    Glide
                            .with(context)
                            .load(feedItem.soundThumbnail)
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_round_music))
                            .override(100,100)
                            .into((ImageView) ((FeedItemViewHolder) viewHolder).soundImageView);

                    ((FeedItemViewHolder) viewHolder).likeText.setText(feedItem.likeCount);
                    ((FeedItemViewHolder) viewHolder).commentText.setText(feedItem.commentCount);
                    ((FeedItemViewHolder) viewHolder).shareCountText.setText(feedItem.shareCount);
                    // Only "1" shows the filled heart.
                    if("1".equals(feedItem.isLiked))
                        ((FeedItemViewHolder) viewHolder).likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart_fill));
                    else
                        ((FeedItemViewHolder) viewHolder).likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_heart));

                    // Set on every bind, because the holder's constructor hid the badge.
                    if(feedItem.isVerified){
                        ((FeedItemViewHolder) viewHolder).verifiedBadge.setVisibility(View.VISIBLE);
                    }
                    else {
                        ((FeedItemViewHolder) viewHolder).verifiedBadge.setVisibility(View.GONE);
                    }


                }catch (Exception ex){}
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any view type other than 1 gets the video row layout.
        if(i != 1) {
            // Inflating with a null parent drops the layout's own root params, so the next step
            // sets them in code.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_layout_new, null);
            // MATCH_PARENT in both directions makes each video row fill the whole RecyclerView.
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
            ));
            return new FeedItemViewHolder(view);
        } else{
            // Inflated against the parent but not attached, so the ad layout's own width and
            // height are kept.
            View unifiedNativeLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ad_unified_new, viewGroup, false);
            return new NativeAdViewHolder(unifiedNativeLayoutView);
        }
    }

    /**
     * The id is just the position, so it changes when entries are inserted or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds the views of one video row, looked up once from the row layout, so each bind can set
     * them without searching again.
     */
    class FeedItemViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout followButton;
        TextView viewCount;
        TextView username;
        ImageView userPicView;
        TextView soundNameView;
        ImageView soundImageView;
        LinearLayout likeLayout;
        LinearLayout sharedLayout;
        LinearLayout soundImageLayout;
        TextView descText;
        LinearLayout commentLayout;
        ImageView verifiedBadge;
        ImageView commentImage;
        TextView commentText;
        ImageView likeImage;
        TextView likeText;
        TextView shareCountText;

        public FeedItemViewHolder(View itemView) {
            super(itemView);
            followButton = itemView.findViewById(R.id.followBtn);
            viewCount = itemView.findViewById(R.id.view_count);
            username = itemView.findViewById(R.id.username);
            userPicView = itemView.findViewById(R.id.user_pic);
            soundNameView = itemView.findViewById(R.id.sound_name);
            soundImageView = itemView.findViewById(R.id.sound_image);

            verifiedBadge = itemView.findViewById(R.id.imgViewVerfied);
            // Starts hidden; onBindViewHolder shows it only for verified items.
            verifiedBadge.setVisibility(View.GONE);

            likeLayout = itemView.findViewById(R.id.like_layout);
            likeImage = itemView.findViewById(R.id.like_image);
            likeText = itemView.findViewById(R.id.like_txt);
            shareCountText = itemView.findViewById(R.id.share_count);

            descText = itemView.findViewById(R.id.desc_txt);

            commentLayout = itemView.findViewById(R.id.comment_layout);
            commentImage = itemView.findViewById(R.id.comment_image);
            commentText = itemView.findViewById(R.id.comment_txt);

            soundImageLayout = itemView.findViewById(R.id.sound_image_layout);
            sharedLayout = itemView.findViewById(R.id.shared_layout);
        }

        /**
         * New listener objects are made on each bind, each holding the position and item of that
         * bind, so a tap reports the values of the most recent bind. Eight views get a listener
         * each, the whole row included.
         */
        public void bindClickListeners(final int position, final VideoItem feedItem, final FeedItemListener listener){
            this.itemView.setOnClickListener(new RowClickListener(this, listener, position, feedItem));
            this.followButton.setOnClickListener(new FollowClickListener(this, listener, position, feedItem));
            this.userPicView.setOnClickListener(new UserPicClickListener(this, listener, position, feedItem));
            this.username.setOnClickListener(new UsernameClickListener(this, listener, position, feedItem));
            this.likeLayout.setOnClickListener(new LikeClickListener(this, listener, position, feedItem));
            this.commentLayout.setOnClickListener(new CommentClickListener(this, listener, position, feedItem));
            this.sharedLayout.setOnClickListener(new ShareClickListener(this, listener, position, feedItem));
            this.soundImageLayout.setOnClickListener(new SoundClickListener(this, listener, position, feedItem));
        }
    }

    /**
     * Headline, body and call to action are always set. The five optional assets (icon, price,
     * store, star rating and advertiser) are hidden with INVISIBLE when the ad lacks them, so the
     * ad keeps the same layout either way.
     */
    private void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is filled, which is the order the Google Mobile Ads SDK
        // expects when registering the ad with its view.
        adView.setNativeAd(nativeAd);

    }
}
