/*
 * RecyclerView adapter for a follow list that shows user rows and an optional loading footer. The
 * footer is an empty UserItem appended to the same users list while showingLoader is set, and
 * getItemViewType returns type 0 for the last position in that state. For this reason
 * showLoadingFooter and removeLoadingItem belong in pairs around a page load. Every bound row gets
 * new listeners that forward clicks, with the position and the user, to the ItemClickListener.
 */
package com.valnolor.funtoosh.follow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<BaseViewHolder>  {

    /**
     * The constructor replaces this with the caller's own list rather than a copy, so changes made
     * on either side are shared.
     */
    private List<UserItem> users = new ArrayList<>();
    private Context context;
    /**
     * Compared with "following" in bind; any other value gets the followers button rules.
     */
    private String listType;
    private boolean showingLoader = false;
    /**
     * Package-visible so that row listeners can reach it through UserViewHolder.adapter.
     */
    ItemClickListener clickListener;

    public UserListAdapter(Context context, String listType, ArrayList<UserItem> users, ItemClickListener clickListener) {

        this.context = context;
        this.listType = listType;
        this.users = users;
        this.clickListener = clickListener;
    }

    /**
     * Appends each new user whose key is not yet present, comparing keys case-insensitively, then
     * redraws the whole list. Accepted users join the list at once, so a repeat inside the same
     * batch is dropped too: adding keys "a", "A", "b" to an empty list keeps only "a" and "b".
     */
    public void addUsers(List<UserItem> newUserItemList) {

        for (UserItem u : newUserItemList) {

            boolean add = true;

            // skip users whose key is already in the list
            for (UserItem listUser : users) {

                if (u.key.equalsIgnoreCase(listUser.key)) {

                    add = false;
                }
            }

            if (add) {

                users.add(u);
            }
        }

        notifyDataSetChanged();
    }


    /**
     * Only the type "if" (in any case) adds the footer placeholder and announces its insertion.
     * Any other value just clears the flag and does not remove a placeholder that is already
     * there.
     */
    public void showLoadingFooter(String type) {

        if (type.equalsIgnoreCase("if")) {

            showingLoader = true;
            users.add(new UserItem());
            notifyItemInserted(users.size() - 1);
        } else {

            showingLoader = false;
        }
    }

    public void clearUsers() {

        users.clear();
        notifyDataSetChanged();
    }

    public UserItem getUser(int position) {

        return users.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        holder.bind(position);
        holder.setIsRecyclable(true);
    }

    @Override
    public int getItemCount() {

        return users == null ? 0 : users.size();
    }

    /**
     * Ids equal positions, so an id changes whenever items are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    // 0 = loading footer, 1 = user row
    @Override
    public int getItemViewType(int position) {

        // Example: with showingLoader set and 11 items, position 10 is the footer (type 0) and
        // positions 0 to 9 are user rows (type 1).
        return (showingLoader && (position == users.size() - 1)) ? 0 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case 1:

                return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_following, parent, false));

            case 0:

                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));

            default:
                throw new RuntimeException("The type has to be ONE or TWO");
        }
    }


    public class UserViewHolder extends BaseViewHolder {

        /**
         * Lets click listeners built with this holder reach the outer adapter's clickListener.
         */
        final UserListAdapter adapter = UserListAdapter.this;

        RelativeLayout rowLayout;
        ImageView avatar;
        TextView nameView;
        TextView idView;
        TextView actionView;

        public UserViewHolder(View itemView) {
            super(itemView);

            rowLayout = itemView.findViewById(R.id.mainlayout);
            avatar = itemView.findViewById(R.id.user_image);
            nameView = itemView.findViewById(R.id.user_name);
            idView = itemView.findViewById(R.id.user_id);
            actionView = itemView.findViewById(R.id.action_txt);
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            UserItem user = users.get(position);
            nameView.setText(user.firstName+" "+user.lastName);

            Glide.with(context).load(user.imageUrl).placeholder(R.drawable.profile_image_placeholder).into(avatar);

            idView.setText(user.userId);

            if (user.actionVisible) {

                actionView.setVisibility(View.VISIBLE);

                // Following lists show Follow for status "0" and UnFollow for anything else. Other
                // lists show Follow for "0" and make the button invisible for any other status, so
                // it still takes up its space.
                if (listType.equals("following")) {

                    if (user.followStatus.equals("0")) {

                        actionView.setText("Follow");
                        actionView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_textview));
                        actionView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {

                        actionView.setText("UnFollow");
                        actionView.setBackground(ContextCompat.getDrawable(context, R.drawable.d_gray_border));
                        actionView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                } else {

                    if (user.followStatus.equals("0")) {
                        actionView.setText("Follow");
                        actionView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_textview));
                        actionView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {

                        actionView.setVisibility(View.INVISIBLE);
                        actionView.setText("Friends");
                        actionView.setBackground(ContextCompat.getDrawable(context, R.drawable.d_gray_border));
                        actionView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                }

            } else {

                actionView.setVisibility(View.GONE);
            }

            // Listeners are rebuilt on every bind so that they carry the position and user this
            // holder currently shows.
            rowLayout.setOnClickListener(new RowClickListener(this, position, user));
            actionView.setOnClickListener(new ActionClickListener(this, position, user));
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
     * Clears the flag and removes the last entry with an item-removed notification. It treats that
     * entry as the placeholder added by showLoadingFooter, so call it only after a footer was
     * added.
     */
    public void removeLoadingItem() {

        showingLoader = false;

        int position = users.size() - 1;

        UserItem item = getUser(position);

        if (item != null) {

            users.remove(position);
            notifyItemRemoved(position);
        }
    }

}
