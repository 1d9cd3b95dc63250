/*
 * Feeds user search results to a RecyclerView, with an optional trailing progress row. Callers
 * append results with addItems, which skips ids already present, and bracket paging with
 * showProgress and removeProgress. getItemViewType maps the last position to the progress layout
 * only while loading is on. UserViewHolder binds each user row, loads the profile image with Glide
 * and forwards row taps to the ItemClickListener through UserRowClickListener.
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
import com.valnolor.funtoosh.storage.ItemClickListener;
import com.valnolor.funtoosh.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

class UserListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The constructor replaces this initializer with the caller's list, which the adapter then
     * adds to and clears in place.
     */
    private List<UserItem> items = new ArrayList<>();
    private boolean loadingMore = false;
    private Context context;
    ItemClickListener listener;

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public UserListAdapter(Context context, List<UserItem> list, ItemClickListener itemClickListener) {
        this.context = context;
        this.items = list;
        this.listener = itemClickListener;
    }

    public void addItems(List<UserItem> list) {

        // Ids are matched ignoring case, and each one is also checked against items added earlier
        // in the same call. Example: with "A1" held and input "a1", "B2", "b2", only "B2" is
        // added.
        boolean found = false;
        for (UserItem userItem : list) {
            found = false;
            for (UserItem existing : this.items) {
                if (userItem.id.equalsIgnoreCase(existing.id)) {
                    found = true;
                }
            }
            if (!found) {
                this.items.add(userItem);
            }


        }
        notifyDataSetChanged();
    }

    /**
     * The literal "if", in any case, sets loadingMore and appends an empty UserItem that becomes
     * the progress row. Any other string only clears the flag and leaves any progress row in the
     * list.
     */
    public void showProgress(String str) {
        if (str.equalsIgnoreCase("if")) {
            this.loadingMore = true;
            this.items.add(new UserItem());
            notifyItemInserted(this.items.size() - 1);
            return;
        }
        this.loadingMore = false;
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public UserItem getItem(int i) {
        return this.items.get(i);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 is the progress row and 1 a user row, matching getItemViewType; any other type
        // throws.
        if (i == 0) {
            return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false));
        } else if (i == 1) {
            return new UserViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_list_new, viewGroup, false));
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
     * Clears the flag and removes the last item, which is taken to be the progress placeholder.
     * The list needs at least one item, because get(-1) on an empty list throws.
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
        List<UserItem> list = this.items;
        // Returns 0 when the adapter was built with a null list.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Example: after showProgress("if") on 5 results, size is 6 and only position 5 gets type
        // 0.
        return (this.loadingMore && i == this.items.size() - 1) ? 0 : 1;
    }

    public class UserViewHolder extends BaseViewHolder {
        final UserListAdapter adapter = UserListAdapter.this;
        ImageView imageView;
        TextView usernameText,videoCountText;
        private ImageView verifiedBadge;

        public UserViewHolder(View view) {
            super(view);
            this.imageView =  view.findViewById(R.id.image);
            this.usernameText =  view.findViewById(R.id.username_txt);
            this.videoCountText =  view.findViewById(R.id.video_count_txt);
            this.verifiedBadge = (ImageView) view.findViewById(R.id.imageViewVerfied);

            // Hidden by default; bind sets it either way, so a recycled row never keeps a previous
            // user's badge.
            this.verifiedBadge.setVisibility(View.GONE);
        }

        @Override
        protected void onBind() {

        }

        @Override
        public void bind(int i) {
            super.bind(i);

            final UserItem userItem = items.get(i);
            // A null or empty URL loads the placeholder drawable directly; otherwise the
            // placeholder shows while the URL loads.
            if (userItem.imageUrl == null || userItem.imageUrl.equals("")) {
                com.bumptech.glide.Glide.with(context)
                        .load(Integer.valueOf(R.drawable.profile_image_placeholder))
                        .into(this.imageView);
            } else {
                com.bumptech.glide.Glide.with(context)
                        .load(userItem.imageUrl)
                        .placeholder(R.drawable.profile_image_placeholder).into(this.imageView);
            }
            this.usernameText.setText(userItem.firstName + " " + userItem.lastName);

            if (userItem.verified) {
                verifiedBadge.setVisibility(View.VISIBLE);

            } else {
                verifiedBadge.setVisibility(View.GONE);

            }

            // An empty count shows "0 Videos"; "12" shows "12 Videos".
            this.videoCountText.setText(userItem.videoCount.isEmpty() ? "0 Videos" : userItem.videoCount + " Videos");

            // A new listener is attached on every bind and captures this position and item.
            itemView.setOnClickListener(new UserRowClickListener(this, i, userItem));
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
