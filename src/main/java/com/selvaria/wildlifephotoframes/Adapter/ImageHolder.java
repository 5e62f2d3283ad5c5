/*
 * Wraps a row view, finds its thumbnail, and registers itself as the row's click and long-click
 * listener. Both kinds of click go to one ItemClickListener, together with the holder's current
 * adapter position and a flag that tells them apart.
 */
package com.selvaria.wildlifephotoframes.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selvaria.wildlifephotoframes.Listener.ItemClickListener;
import com.selvaria.wildlifephotoframes.R;

/**
 * Holds a row's thumbnail and hands its clicks and long clicks on with the row's position.
 */
public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public ImageView thumbnail;
    private ItemClickListener clickListener;

    public ImageHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onClick(View view) {
        // setClickListener has to be called before the row can be clicked. HorizontalAdapter does
        // this on each bind.
        clickListener.onClick(view, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View view) {
        clickListener.onClick(view, getAdapterPosition(), true);
        // Returning true consumes the long click, so no plain click follows it.
        return true;
    }
}
