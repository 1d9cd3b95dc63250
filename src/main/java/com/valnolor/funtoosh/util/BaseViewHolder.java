package com.valnolor.funtoosh.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder shared by the app's paged lists. bind runs onBind first, so a subclass that calls
 * super.bind clears what the recycled row last showed before it binds the new position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void onBind();

    public void bind(int position) {
        onBind();
    }
}
