/*
 * Binds one asset file name per row. Each bind opens folderName/name from the assets, decodes it
 * into the row's thumbnail, and sets a click listener on the holder. Plain taps go on to the
 * OnItemClickListener given to SetOnItemClickListener. Long clicks reach this adapter through
 * ImageHolder but are dropped. The names list is used as given, so the item count and the
 * positions follow its order.
 */
package com.selvaria.wildlifephotoframes.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvaria.wildlifephotoframes.Listener.ItemClickListener;
import com.selvaria.wildlifephotoframes.R;
import com.selvaria.wildlifephotoframes.utils.OnItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the named images of one asset folder ("frame" or "sticker") and reports a tap on one.
 */
public class HorizontalAdapter extends RecyclerView.Adapter<ImageHolder> {

    private final ArrayList<String> names;
    private final Context context;
    private final String folderName;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public HorizontalAdapter(ArrayList<String> names, Context context, String folderName) {
        this.names = names;
        this.context = context;
        this.folderName = folderName;
    }

    public void SetOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_horizontal_image, parent, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Try-with-resources closes the stream after decoding. If the file cannot be opened, the
        // error is printed and the thumbnail is left unset.
        try (InputStream ims = context.getAssets().open(folderName + "/" + names.get(position))) {
            holder.thumbnail.setImageBitmap(BitmapFactory.decodeStream(ims));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new listener is set on every bind. The position it receives is the holder's adapter
        // position at click time, not this bind's position parameter.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                // Only a plain tap chooses the image.
                if (!isLongClick && onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
