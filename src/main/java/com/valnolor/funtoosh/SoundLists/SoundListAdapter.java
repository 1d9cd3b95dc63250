/*
 * RecyclerView adapter for a flat list of sounds, with an optional progress footer at the end. The
 * footer is a blank Sound added to the same list. While showProgressFooter is set, getItemViewType
 * reports type 0 for the last position, so onCreateViewHolder inflates the progress layout there.
 * Sound rows bind name, description, favourite icon and thumbnail. A click on the row, its done
 * button or its favourite button goes to the SoundItemCallback with that row's position and sound.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SoundListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * True while the last list entry is the footer placeholder; getItemViewType reads it.
     */
    private boolean showProgressFooter = false;
    /**
     * The constructor replaces this with the caller's list, so the adapter works on that same list
     * object.
     */
    List<Sound> sounds = new ArrayList();

    /**
     * Holder for the footer row; it binds nothing.
     */
    public class ProgressViewHolder extends BaseViewHolder {
        ProgressViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind() {
        }
    }

    public class SoundViewHolder extends BaseViewHolder {
        // Lets the row's click listeners reach this adapter
        final SoundListAdapter adapter = SoundListAdapter.this;
        ImageButton doneButton;
        ImageView favButton;
        TextView nameText;
        TextView descriptionText;
        ImageView thumbnailImage;

        public SoundViewHolder(View view) {
            super(view);
            this.doneButton = (ImageButton) view.findViewById(R.id.done);
            this.favButton = (ImageView) view.findViewById(R.id.fav_btn);
            this.nameText = (TextView) view.findViewById(R.id.sound_name);
            this.descriptionText = (TextView) view.findViewById(R.id.description_txt);
            this.thumbnailImage = (ImageView) view.findViewById(R.id.sound_image);
        }

        @Override
        protected void onBind() {
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            Sound sound = (Sound) SoundListAdapter.this.sounds.get(position);
            this.nameText.setText(sound.name);
            // A description stored as the text "null" is shown as empty.
            if (sound.description.equals("null")) {
                this.descriptionText.setText("");
            } else {
                this.descriptionText.setText(sound.description);
            }
            // Only "1" counts as favourite; any other value shows the un-favourite icon.
            if (sound.favourite.equals("1")) {
                this.favButton.setImageDrawable(SoundListAdapter.this.context.getDrawable(R.drawable.ic_my_favourite));
            } else {
                this.favButton.setImageDrawable(SoundListAdapter.this.context.getDrawable(R.drawable.ic_my_un_favourite));
            }
            String str = sound.thumbnail;
            // A null or empty thumbnail shows the play background. Otherwise Glide loads the URL
            // and uses that same drawable as the placeholder.
            if (str == null || str.equals("")) {
                this.thumbnailImage.setImageResource(R.drawable.ic_bg_play);
            } else {
                ((RequestBuilder) Glide.with(SoundListAdapter.this.context).load(sound.thumbnail).placeholder(R.drawable.ic_bg_play)).into(this.thumbnailImage);
            }
            // New listeners are made on every bind so that each one holds the position the holder
            // is bound to now.
            this.itemView.setOnClickListener(new ItemRootClickListener(this, position));
            this.doneButton.setOnClickListener(new DoneButtonClickListener(this, position));
            this.favButton.setOnClickListener(new FavButtonClickListener(this, position));
        }
    }

    SoundItemCallback itemListener;

    public SoundListAdapter(final Context context, final List<Sound> list, final SoundItemCallback callback) {
        this.context = context;
        this.sounds = list;
        this.itemListener = callback;
        setHasStableIds(true);
    }

    /**
     * Adds each incoming sound whose id is not already in the list, comparing ids without regard
     * to case. The check runs against the list as it grows, so a repeat within the same batch is
     * skipped too. For example, existing [a] plus incoming [A, b, b] adds only one b.
     */
    public void addSounds(final List<Sound> sounds) {
        for (Sound sound : sounds) {
            boolean exist = false;
            for (Sound sExists : this.sounds) {
                if (sound.id.equalsIgnoreCase(sExists.id)) {
                    exist = true;
                }
            }
            if (!exist) {
                this.sounds.add(sound);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The name "if", in any letter case, adds a blank Sound as the footer and sets the flag. Any
     * other name only clears the flag and leaves the list unchanged.
     */
    public void setFooterMode(String name) {
        if (name.equalsIgnoreCase("if")) {
            this.showProgressFooter = true;
            this.sounds.add(new Sound());
            notifyItemInserted(this.sounds.size() - 1);
            return;
        }
        this.showProgressFooter = false;
    }

    public void clearSounds() {
        this.sounds.clear();
        notifyDataSetChanged();
    }

    public Sound getSound(int position) {
        return (Sound) this.sounds.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setIsRecyclable(true);
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Type 0 is the footer and type 1 is a sound row, matching getItemViewType; any other type
        // throws.
        if (type == 0) {
            return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false));
        }
        if (type == 1) {
            return new SoundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sound_layout, viewGroup, false));
        }
        throw new RuntimeException("The type has to be ONE or TWO");
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are positions, so an item's id changes whenever rows before it are added or
        // removed.
        return (long) position;
    }

    /**
     * Removes the last entry, which callers expect to be the footer placeholder; a null last entry
     * stays. The list must not be empty, since get(-1) throws.
     */
    public void removeProgressFooter() {
        this.showProgressFooter = false;
        int position = this.sounds.size() - 1;
        if (getSound(position) != null) {
            this.sounds.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        List<Sound> list = this.sounds;
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, three sounds plus the footer make size 4, so while the flag is set only
        // position 3 is type 0.
        return (this.showProgressFooter && position == this.sounds.size() - 1) ? 0 : 1;
    }
}
