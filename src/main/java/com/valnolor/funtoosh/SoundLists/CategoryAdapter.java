/*
 * Shows sound categories as a vertical list, where each row holds a sideways-scrolling grid of
 * that category's sounds, with an optional loading row at the end. The loading row is a blank
 * SoundCategory appended to the list; while hasProgress is true, getItemViewType gives the last
 * position type 0 so it inflates the progress layout. The caller must call removeProgress before
 * merging the next page and showProgress after it, as DiscoverSoundsFragment.showCategories does.
 * A tap on a sound passes through a CategoryClickListener, which adds the category id and name
 * before calling the OnSoundSelectedListener.
 */
package com.valnolor.funtoosh.SoundLists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Used to build each row's nested SoundAdapter and GridLayoutManager.
     */
    private Context context;
    OnSoundSelectedListener listener;
    /**
     * True while the last list element is the loading placeholder; getItemViewType reads it to
     * choose the row type.
     */
    private boolean hasProgress = false;
    private List<SoundCategory> categories = new ArrayList<>();

    /**
     * The caller's list is kept as it is, so every add, remove and clear below changes that same
     * list object.
     */
    public CategoryAdapter(Context context, ArrayList<SoundCategory> categories, OnSoundSelectedListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * Merges a page by category id, ignoring case: with an existing "a1", an incoming "A1" is
     * dropped. Each accepted category is added at once, so a repeat later in the same batch is
     * also dropped.
     */
    public void addCategories(List<SoundCategory> soundCategories) {
        for (SoundCategory soundCategory : soundCategories) {
            boolean found = false;
            for (SoundCategory element : categories) {
                if (soundCategory.categoryId.equalsIgnoreCase(element.categoryId))
                    found = true;
            }
            if (!found)
                categories.add(soundCategory);
        }

        notifyDataSetChanged();
    }

    /**
     * Only the action "if" (in any case) appends a placeholder row; any other action clears the
     * flag and leaves the list as it is.
     */
    public void showProgress(String action) {
        if (action.equalsIgnoreCase("if")) {
            hasProgress = true;
            // The placeholder has null name and id and an empty sounds list.
            categories.add(new SoundCategory());
            notifyItemInserted(categories.size() - 1);
        } else {
            hasProgress = false;
        }
    }

    public void clearCategories() {
        categories.clear();
        notifyDataSetChanged();
    }

    public SoundCategory getCategory(int index) {
        return categories.get(index);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // CategoryViewHolder overrides bind to fill the row; ProgressViewHolder keeps the base
        // behaviour.
        holder.bind(position);
        holder.setIsRecyclable(true);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType: 1 is a category row and 0 is the loading row.
        switch (viewType) {
            case 1:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_sound_layout, parent, false));
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
            default:
                throw new RuntimeException("The type has to be ONE or TWO");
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
     * Drops the last element, which showProgress("if") left as the placeholder, so it must run
     * before new categories are appended.
     */
    public void removeProgress() {
        hasProgress = false;
        int pos = categories.size() - 1;
        SoundCategory category = getCategory(pos);
        if (category != null) {
            categories.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public class CategoryViewHolder extends BaseViewHolder {
        TextView titleText;
        RecyclerView recyclerView;
        TextView viewAllText;

        public CategoryViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.title);
            recyclerView = (RecyclerView) v.findViewById(R.id.horizontal_recylerview);
            viewAllText = (TextView) v.findViewById(R.id.viewAll);
        }

        @Override
        protected void onBind() {

        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Reads the adapter's own list by position on every bind.
            SoundCategory category = categories.get(position);
            titleText.setText(category.categoryName);


            // A new SoundAdapter is built on every bind. viewAllText is passed as its parentView,
            // so each bound sound replaces the click listener on that text.
            SoundAdapter adapter = new SoundAdapter(context, viewAllText, category.categoryId, category.sounds,new CategoryClickListener(this,category,listener));

            LinearLayoutManager layoutManager;

            // Span count follows the sound count up to 3. Because the grid is horizontal, spans
            // are rows: 2 sounds give 2 rows, while 7 sounds (or 0) give 3 rows.
            if (category.sounds.size() == 1) {
                layoutManager = new GridLayoutManager(context, 1);
            } else if (category.sounds.size() == 2) {
                layoutManager = new GridLayoutManager(context, 2);
            } else {
                layoutManager = new GridLayoutManager(context, 3);
            }
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            // Attach the snap helper only while no fling listener is set
            if (recyclerView.getOnFlingListener() == null) {
                // attachToRecyclerView throws IllegalStateException when the view already has a
                // fling listener, which a reused row keeps from an earlier bind.
                androidx.recyclerview.widget.LinearSnapHelper snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
                snapHelper.findSnapView(layoutManager);
                snapHelper.attachToRecyclerView(recyclerView);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 only for the last position while a placeholder is present; every other position
        // is a category row.
        if (hasProgress && (position == (categories.size() - 1)))
            return 0;
        else
            return 1;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position, so ids shift whenever rows are inserted or removed.
        return pos;
    }
}
