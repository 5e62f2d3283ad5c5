/*
 * Shows image files from a path array as 200×200 thumbnails in a RecyclerView, loading them with
 * Glide. Tapping a thumbnail opens the full-screen viewer with both arrays and the tapped
 * position. A scroll listener added in the constructor keeps the item count and the last visible
 * position up to date in fields.
 */
package com.selvaria.wildlifephotoframes.utils;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selvaria.wildlifephotoframes.ActivityViewFullScreen;
import com.selvaria.wildlifephotoframes.Adapter.ImageHolder;
import com.selvaria.wildlifephotoframes.Listener.ItemClickListener;
import com.selvaria.wildlifephotoframes.R;

import java.io.File;

/**
 * Image Adapter
 */
public class DownloadImagelistAdapter extends RecyclerView.Adapter<ImageHolder> {

    /**
     * paths and names are parallel arrays. Only paths decides the item count; names is passed to
     * the viewer unchanged.
     */
    public String[] paths;
    public String[] names;
    private AppCompatActivity mContext;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    public DownloadImagelistAdapter(AppCompatActivity mContext, String[] paths, String[] names, RecyclerView recyclerView) {
        this.paths = paths;
        this.names = names;
        this.mContext = mContext;

        // The cast requires the RecyclerView to already have a LinearLayoutManager or one of its
        // subclasses when the adapter is built; otherwise this line throws ClassCastException.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both fields are refreshed on every scroll callback.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null path array gives an empty list instead of throwing.
        return (paths == null) ? 0 : paths.length;
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, final int i) {

        final File imgFile = new File(paths[i]);
        // override(200, 200) decodes the image at thumbnail size, and DiskCacheStrategy.ALL caches
        // both the original file and the resized result.
        Glide.with(mContext).load(imgFile).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).into(holder.thumbnail);

        // A new listener replaces the old one on every bind. The position it receives comes from
        // ImageHolder, not from i.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {

                Intent intent = new Intent(mContext, ActivityViewFullScreen.class);
                intent.putExtra("names", names);
                intent.putExtra("ImagePosition", position);
                intent.putExtra("list_as_string", paths);
                // CLEAR_TOP together with SINGLE_TOP reuses a viewer already in the task by
                // closing the activities above it. The viewer then gets the intent through
                // onNewIntent and is not created again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View inflatedView = LayoutInflater.from(mContext).inflate(R.layout.image_list_row_tab, viewGroup, false);
        return new ImageHolder(inflatedView);
    }

    public void setLoaded() {
        isLoading = false;
    }
}
