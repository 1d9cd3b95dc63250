/*
 * Turns a sound tap from a category's SoundAdapter into an OnSoundSelectedListener call. It adds
 * the id and name of the category captured when CategoryAdapter bound that row.
 */
package com.valnolor.funtoosh.SoundLists;

import android.view.View;

class CategoryClickListener implements OnSoundClickListener {
    final CategoryAdapter.CategoryViewHolder holder;
    final SoundCategory category;
    final OnSoundSelectedListener listener;

    CategoryClickListener(CategoryAdapter.CategoryViewHolder categoryViewHolder, SoundCategory category2, OnSoundSelectedListener onSoundSelectedListener) {
        holder = categoryViewHolder;
        category = category2;
        listener = onSoundSelectedListener;
    }

    @Override
    public void onSoundClick(View pos, int position, Sound sound) {
        listener.onSoundSelected(pos, position, sound, category.categoryId, category.categoryName);
    }
}
