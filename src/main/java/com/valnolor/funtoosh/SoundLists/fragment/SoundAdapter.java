/*
 * Adapter for a sound list that can show a trailing progress row. addItems merges a new page while
 * skipping ids already present. setPlaceholderMode appends an empty Sound that getItemViewType
 * maps to the progress layout, and removePlaceholder takes it off again. Each bound
 * SoundViewHolder routes its row, done and favourite taps to the one shared ItemClickListener. The
 * placeholder sits in the same items list, so it is counted by getItemCount.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.SoundLists.Sound;
import com.valnolor.funtoosh.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

class SoundAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The constructor replaces this with the caller's list, so the adapter and the caller share
     * one list object and changes made by either side show in both.
     */
    private List<Sound> items = new ArrayList<>();
    private Context context;
    /**
     * When true, getItemViewType treats the last item as the progress row.
     */
    private boolean showPlaceholder = false;
    ItemClickListener listener;

    public SoundAdapter(Context context, List<Sound> mlist, ItemClickListener listener){
        this.context = context;
        this.items = mlist;
        this.listener = listener;

    }

    /**
     * Each new sound is compared, ignoring case, against every current item, so adding 20 sounds
     * to 100 makes 2000 id comparisons. A duplicate within lst is dropped too, because its first
     * copy has already been added to items.
     */
    public void addItems(List<Sound> lst) {
        for (Sound sound : lst) {
            boolean exists = false;
            for (Sound s : items) {
                if (sound.id.equalsIgnoreCase(s.id)) {
                    exists = true;
                }
            }
            if (!exists) {
                items.add(sound);
            }
        }
        notifyDataSetChanged();
    }

    // "if" appends an empty item that is shown as the progress row
    public void setPlaceholderMode(String plaveholder) {
        // Any other string only clears the flag and leaves an appended item in place;
        // removePlaceholder is what removes it.
        if (plaveholder.equalsIgnoreCase("if")) {
            showPlaceholder = true;
            // With 10 sounds the empty Sound lands at index 10, which is items.size() - 1, so
            // getItemViewType returns 0 for it.
            items.add(new Sound());
            notifyItemInserted(items.size() - 1);
        } else {
            showPlaceholder = false;
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public Sound getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
        holder.setIsRecyclable(true);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the progress layout and type 1 the sound row, matching getItemViewType;
        // any other type throws.
        switch (viewType) {
            case 0:
                return new PlaceholderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
            case 1:
                return new SoundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound_layout, parent, false));
            default:
                throw new RuntimeException("The type has to be ONE or TWO");
        }
    }

    /**
     * Removes from items only and sends no notification; the caller has to refresh, as
     * DeleteSoundCallback does with notifyDataSetChanged.
     */
    public void removeItem(int position){
        items.remove(position);
    }

    /**
     * Clears the flag and drops the last item. For example, with 10 sounds plus the placeholder
     * the size is 11, so index 10 is removed and notifyItemRemoved(10) is sent.
     */
    public void removePlaceholder() {
        showPlaceholder = false;
        int lastPosition = items.size() - 1;
        if (getItem(lastPosition) != null) {
            items.remove(lastPosition);
            notifyItemRemoved(lastPosition);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 21 items and showPlaceholder set, position 20 gets type 0 and positions 0 to 19 get
        // type 1.
        if (showPlaceholder && position == items.size() - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }
    /**
     * Row holder for a Sound. bind fills the name, description, image and favourite icon, then
     * attaches new click listeners that carry the bound position and item.
     */
    public class SoundViewHolder extends BaseViewHolder {
        // outer adapter, reached by the row click listeners
        final SoundAdapter adapter = SoundAdapter.this;
        ImageButton doneButton;
        TextView nameText,descriptionText;
        ImageView favButton, soundImage;
        public SoundViewHolder(View itemView) {
            super(itemView);

            doneButton = itemView.findViewById(R.id.done);
            favButton = itemView.findViewById(R.id.fav_btn);
            nameText = itemView.findViewById(R.id.sound_name);
            descriptionText = itemView.findViewById(R.id.description_txt);
            soundImage = itemView.findViewById(R.id.sound_image);

        }

        @Override
        protected void onBind() {

        }

        @Override
        public void bind(int pos) {
            super.bind(pos);
            final Sound item = items.get(pos);
            try {
                nameText.setText(item.name);
                // A description equal to the literal text "null" is shown as an empty string.
                if(!item.description.equals("null")){
                    descriptionText.setText(item.description);
                }
                else{
                    descriptionText.setText("");
                }
                // A non-empty thumbnail loads through Glide with ic_bg_play as the placeholder; a
                // null or empty thumbnail shows ic_bg_play directly.
                if (item.thumbnail != null && !item.thumbnail.equals("")){
                    Glide.with(context).load(item.thumbnail).placeholder(R.drawable.ic_bg_play).into(soundImage);
                }else{
                    soundImage.setImageResource(R.drawable.ic_bg_play);
                }
                // Every row gets the same favourite icon, whatever the sound.
                favButton.setImageDrawable(context.getDrawable(R.drawable.ic_my_favourite));

            }catch (Exception ignored){}
            // The listeners are attached outside the try, so taps still work even when filling the
            // views throws. Each listener captures the pos and item from this bind.
            itemView.setOnClickListener(new RowClickListener(this, pos, item));
            doneButton.setOnClickListener(new DoneClickListener(this, pos, item));
            favButton.setOnClickListener(new FavClickListener(this, pos, item));
        }
    }
    /**
     * Progress-row holder; onBind does nothing, so the row shows the inflated item_progress layout
     * unchanged.
     */
    public class PlaceholderViewHolder extends BaseViewHolder {
        PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind() {
        }
    }
}
