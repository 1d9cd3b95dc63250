/*
 * Binds each sound of one category to a card showing its name, description, favourite icon and
 * thumbnail, and sends its click targets to one OnSoundClickListener. Each card is sized to the
 * screen width minus 50 pixels. getItemViewType returns the position and setIsRecyclable(false) is
 * called on each bind, so a card's view is never rebound to another sound. parentView is an
 * outside view that every bind points at its latest sound.
 */
package com.valnolor.funtoosh.SoundLists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.StorageUtils;

import java.util.ArrayList;

class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.SoundViewHolder> {
    public Context context;
    ArrayList<Sound> sounds;
    View parentView;
    public OnSoundClickListener clickListener;

    public SoundAdapter(Context context, View parentView, String categoryId, ArrayList<Sound> sounds, OnSoundClickListener listener) {
        this.context = context;
        this.sounds = sounds;
        this.parentView = parentView;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    @Override
    public void onBindViewHolder(SoundViewHolder holder, int position) {
        // The holder is excluded from recycling, so views with their click listeners are not moved
        // between positions.
        holder.setIsRecyclable(false);
        Sound sound = sounds.get(position);

        // An exception in any step below ends binding for this row without a message, and the
        // later steps are skipped.
        try {
            holder.bindClicks(position, sounds.get(position), clickListener);
            holder.nameText.setText(sound.name);
            // A literal "null", the text optString gives for a JSON null, shows as a blank
            // description.
            if (!sound.description.equals("null")) {
                holder.descriptionText.setText(sound.description);
            } else {
                holder.descriptionText.setText("");
            }

            // Only "1" shows the favourite icon; every other value shows the unfavourite icon.
            if (sound.favourite.equals("1")) {
                holder.favButton.setImageDrawable(context.getDrawable(R.drawable.ic_my_favourite));
            } else {
                holder.favButton.setImageDrawable(context.getDrawable(R.drawable.ic_my_un_favourite));
            }


            // Glide shows the placeholder drawable until the thumbnail loads; a null or empty
            // thumbnail uses the drawable alone.
            if (sound.thumbnail != null && !sound.thumbnail.equals("")) {
                ((RequestBuilder) com.bumptech.glide.Glide.with(context)
                        .load(sound.thumbnail)
                        .placeholder(R.drawable.ic_bg_play))
                        .into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_bg_play);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound_layout, parent, false);
        // Fixed width of screenWidth minus 50 pixels, e.g. 1080 gives 1030.
        view.setLayoutParams(new RecyclerView.LayoutParams(StorageUtils.screenWidth - 50, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SoundViewHolder(view);
    }

    class SoundViewHolder extends RecyclerView.ViewHolder {
        ImageView favButton;
        TextView nameText;
        TextView descriptionText;
        ImageView imageView;
        ImageButton doneButton;

        public SoundViewHolder(View v) {
            super(v);
            doneButton = (ImageButton) v.findViewById(R.id.done);
            favButton = (ImageView) v.findViewById(R.id.fav_btn);
            nameText = (TextView) v.findViewById(R.id.sound_name);
            descriptionText = (TextView) v.findViewById(R.id.description_txt);
            imageView = v.findViewById(R.id.sound_image);

        }

        /**
         * Each listener captures this position and sound. The parentView listener is replaced on
         * every bind, so it follows the last card bound.
         */
        public void bindClicks(int position, Sound sound, final OnSoundClickListener soundClickListener) {
            itemView.setOnClickListener(new ItemViewClickListener(this, soundClickListener, position, sound));
            doneButton.setOnClickListener(new ItemButtonClickListener(this, soundClickListener, position, sound));
            favButton.setOnClickListener(new ItemFavouriteClickListener(this, soundClickListener, position, sound));
            parentView.setOnClickListener(new SoundClickListener(this, soundClickListener, position, sound));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
