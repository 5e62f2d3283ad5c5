/*
 * Shows every file in the sticker asset folder as a thumbnail in a three-column grid. When one is
 * tapped, the activity finishes with RESULT_OK and puts the tapped row's index under
 * HelperClass.SELECTED_POSITION. The caller turns that index back into a file by listing the same
 * folder.
 */
package com.selvaria.wildlifephotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.selvaria.wildlifephotoframes.Adapter.HorizontalAdapter;
import com.selvaria.wildlifephotoframes.utils.HelperClass;
import com.selvaria.wildlifephotoframes.utils.MyRecyclerView;
import com.selvaria.wildlifephotoframes.utils.OnItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the sticker assets and answers the tapped one's position under
 * HelperClass.SELECTED_POSITION.
 */
public class ActivityStickers extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);

        // The editor lists the same folder, so a position means the same sticker there.
        String[] files = {};
        try {
            // If listing fails, files stays empty, so the grid shows nothing and no position can
            // be chosen.
            files = getAssets().list("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The list is copied into an ArrayList because the adapter takes one. The folder name
        // makes the adapter open sticker/<name> for each thumbnail.
        HorizontalAdapter adapter = new HorizontalAdapter(new ArrayList<>(Arrays.asList(files)), this, "sticker");
        adapter.SetOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent result = new Intent();
                result.putExtra(HelperClass.SELECTED_POSITION, position);
                // The result has to be set before finish so the caller receives the extra.
                setResult(RESULT_OK, result);
                finish();
            }
        });

        MyRecyclerView recyclerView = findViewById(R.id.rv_stickers);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }
}
