package com.selvaria.wildlifephotoframes;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the image that HelperClass.SaveImage has just written, whose path comes under
 * "STRING_I_NEED".
 */
public class ActivityShowAfterSave extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_after_save);
        ImageView savedImage = findViewById(R.id.iv_saved);
        // new File throws NullPointerException on a null path, so the starter must always pass
        // "STRING_I_NEED".
        savedImage.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("STRING_I_NEED"))));
    }
}
