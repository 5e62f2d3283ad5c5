package com.selvaria.wildlifephotoframes;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows one saved image full screen with its name as the title; a swipe pages through the list
 * that DownloadImagelistAdapter passes.
 */
public class ActivityViewFullScreen extends AppCompatActivity {

    private String[] mNames;
    private String[] mPaths;
    private int mPosition;
    private ImageView mImageView;
    private GestureDetector mGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_full_screen);
        mImageView = findViewById(R.id.iv_full_screen);
        // "names" and "list_as_string" are parallel arrays: the name at an index titles the path
        // at the same index.
        mNames = getIntent().getStringArrayExtra("names");
        mPaths = getIntent().getStringArrayExtra("list_as_string");
        // Without "ImagePosition" the first image is shown.
        showImage(getIntent().getIntExtra("ImagePosition", 0));

        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A swipe to the left shows the next image, to the right the previous one.
                showImage(velocityX < 0 ? mPosition + 1 : mPosition - 1);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    private void showImage(int position) {
        // A swipe past either end is ignored, and mPosition keeps the image that is shown.
        if (position < 0 || position >= mPaths.length) {
            return;
        }
        mPosition = position;
        mImageView.setImageURI(Uri.fromFile(new File(mPaths[position])));
        setTitle(mNames[position]);
    }
}
