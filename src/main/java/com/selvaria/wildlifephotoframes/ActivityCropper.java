package com.selvaria.wildlifephotoframes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Crops the image given under "URI" and opens the editor with the cropped photo.
 */
public class ActivityCropper extends AppCompatActivity {

    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        mCropImageView = findViewById(R.id.cropImageView);
        // The photo to crop arrives as a Uri parcelable under "URI", which is the key the editor
        // sends it under.
        mCropImageView.setImageUriAsync((Uri) getIntent().getParcelableExtra("URI"));

        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor shows preloadedBitmap before any "URI" extra.
                ActivityEditor.preloadedBitmap = mCropImageView.getCroppedImage();
                // The intent carries no extras, so the cropped bitmap reaches the editor only
                // through the static field set above.
                startActivity(new Intent(ActivityCropper.this, ActivityEditor.class));
                // Finishing takes the cropper off the back stack, so Back from the editor does not
                // return to it.
                finish();
            }
        });
    }
}
