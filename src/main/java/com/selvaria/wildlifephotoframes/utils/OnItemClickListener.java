package com.selvaria.wildlifephotoframes.utils;

import android.view.View;

/**
 * Callback for a clicked item; it receives the clicked view and its adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
