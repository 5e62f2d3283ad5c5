/*
 * Supplies font names to a list widget, one row per name, using the platform's one-line list item
 * layout. Each row shows the name drawn in its own typeface, which it gets from FontProvider. Row
 * views are reused through a ViewHolder kept in each view's tag.
 */
package com.selvaria.wildlifephotoframes.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selvaria.wildlifephotoframes.utils.FontProvider;

import java.util.List;

public class FontsAdapter extends ArrayAdapter<String> {
    private final FontProvider fontProvider;
    private final LayoutInflater inflater;

    /**
     * Keeps the row's TextView so that a reused row needs no findViewById lookup.
     */
    private static class ViewHolder {
        TextView textView;

        ViewHolder(View view) {
            this.textView = view.findViewById(android.R.id.text1);
        }
    }

    public FontsAdapter(Context context, List<String> fontsList, FontProvider fontProvider) {
        // Passes 0 as the layout resource because getView inflates its own row layout.
        super(context, 0, fontsList);
        this.inflater = LayoutInflater.from(context);
        this.fontProvider = fontProvider;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Only rows this adapter inflated reach this point, and each of them got its holder
            // tag when it was created.
            holder = (ViewHolder) convertView.getTag();
        }
        String item = getItem(position);
        holder.textView.setTypeface(this.fontProvider.getTypeface(item));
        holder.textView.setText(item);
        return convertView;
    }
}
