package com.selvaria.wildlifephotoframes.Listener;

import android.view.View;

/**
 * Callback for a click or a long click on a list item.
 */
public interface ItemClickListener {
    /**
     * position is the holder's adapter position at the moment of the click.
     */
    void onClick(View view, int position, boolean isLongClick);
}
