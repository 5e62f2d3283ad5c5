/*
 * Builds a framed photo: a background picture shown in a SandboxView, a frame overlay chosen from
 * the "frame" assets, and sticker and text-sticker views stacked in mContentRootView, all inside
 * in_draw, which is captured and saved. onCreate loads the ads, binds the views, lists the "frame"
 * and "sticker" asset folders, and shows the first frame and background. onClick launches a picker
 * or a child activity, and onActivityResult routes each result by request code: a picked photo
 * replaces the sandbox, 150 adds a text sticker, and 123 adds an asset sticker. mCurrentView and
 * mCurrentViewtx track the sticker and the text sticker in edit mode, and saving clears both first
 * so their edit state is not in the capture.
 */
package com.selvaria.wildlifephotoframes;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selvaria.wildlifephotoframes.Adapter.HorizontalAdapter;
import com.selvaria.wildlifephotoframes.sendboxview.SandboxView;
import com.selvaria.wildlifephotoframes.utils.HelperClass;
import com.selvaria.wildlifephotoframes.utils.OnItemClickListener;
import com.selvaria.wildlifephotoframes.view.StickerView;
import com.selvaria.wildlifephotoframes.view.TextStickerView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

/**
 * Handles clicks for the gallery, frame, text and sticker buttons through the View.OnClickListener
 * interface; the save button gets its own listener in onCreate.
 */
public class ActivityEditor extends AppCompatActivity implements View.OnClickListener {



    /**
     * Parent of every sticker and text-sticker view; each one is added at MATCH_PARENT size.
     */
    private RelativeLayout mContentRootView;
    /**
     * Asset folder for frame images, read by onCreate and onFillrecycle; lin_crown sets it back to
     * "frame" on every tap.
     */
    public String folderName = "frame";

    public Context mContext;

    /**
     * Holds the picked image URI while the READ_EXTERNAL_STORAGE request is pending, so
     * onRequestPermissionsResult can pass it on to ActivityCropper.
     */
    private Uri mCropImageUri;

    /**
     * Decodes the background photo: the bitmap inside its BitmapDrawable is what each new
     * SandboxView is built from.
     */
    private ImageView imageViewback;

    ImageView frameImage;

    private RecyclerView horizontal_recycler_view;
    private HorizontalAdapter horizontalAdapter;

    private LinearLayout lin_gallary, lin_addtext, lin_crown, lin_sticker, lin_save;

    /**
     * mCurrentView is the sticker and mCurrentViewtx the text sticker in edit mode; each is null
     * until its first view is added.
     */
    private StickerView mCurrentView;
    private TextStickerView mCurrentViewtx;
    /**
     * Every added overlay in insertion order; onTop moves an entry to the end, and delete removes
     * it.
     */
    private ArrayList<View> mViews;
    /**
     * Frame asset names listed once in onCreate; an adapter position indexes straight into this
     * list.
     */
    private ArrayList<String> listImages;
    /**
     * Sticker asset names; the position returned by ActivityStickers indexes into this list.
     */
    private ArrayList<String> Stickerimages;
    private AdView adView;

    /**
     * Layout captured through its drawing cache when the picture is saved.
     */
    private RelativeLayout in_draw;


    private InterstitialAd interstitialAd;


    RelativeLayout sandboxContainer;
    SandboxView sandboxView;


    public static final int SELECT_STICKER_REQUEST_CODE = 123;

    /**
     * Static, so it outlives any one instance; when non-null, onCreate shows it instead of the
     * "URI" extra.
     */
    static Bitmap preloadedBitmap;
    String[] stickerAssetNames;


    /**
     * Wraps a bitmap in a new StickerView, adds it full size to the root, appends it to mViews,
     * and makes it the current sticker.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {





            // Turns off edit mode on the text sticker and the previous sticker, then gives it to
            // the tapped one, so only one of each type is ever in edit mode.
            @Override
            public void onEdit(StickerView stickerView1) {
                if (mCurrentViewtx != null)
                    mCurrentViewtx.setInEdit(false);
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);

            }

            // Removes the StickerView captured when this listener was made, from both mViews and
            // the layout.
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            // Example: mViews [a, b, c] and onTop(a) gives position 0, not 2, so a is removed and
            // appended, giving [b, c, a]; a view that is already last is left alone.
            @Override
            public void onTop(StickerView stickerView1) {
                int position = mViews.indexOf(stickerView1);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerView2 = mViews.remove(position);
                mViews.add(mViews.size(), stickerView2);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }

    /**
     * Text-sticker twin of addStickerView; its listener callbacks mirror the sticker ones with the
     * roles of mCurrentView and mCurrentViewtx swapped.
     */
    private void addStickerViewText(Bitmap bitmap) {
        final TextStickerView stickerView = new TextStickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new TextStickerView.OperationListener() {

            @Override
            public void onTop(TextStickerView stickerView1) {
                int position = mViews.indexOf(stickerView1);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerView2 = mViews.remove(position);
                mViews.add(mViews.size(), stickerView2);

            }

            @Override
            public void onEdit(TextStickerView stickerView1) {
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                mCurrentViewtx.setInEdit(false);

                mCurrentViewtx = stickerView1;
                mCurrentViewtx.setInEdit(true);
            }

            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdittc(stickerView);
    }


    /**
     * Builds a new HorizontalAdapter over listImages each time it is called; a tapped item opens
     * folderName/name from assets and sets it as the frame drawable.
     */
    private void onFillrecycle() {
        horizontalAdapter = new HorizontalAdapter(listImages, ActivityEditor.this, folderName);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ActivityEditor.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
        horizontalAdapter.SetOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                InputStream ims = null;
                try {
                    ims = mContext.getAssets().open(folderName + "/" + listImages.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the asset could not be opened, ims stays null and is handed on as is; the
                // stream is closed only after the drawable has been built from it.
                Drawable d = Drawable.createFromStream(ims, null);
                try {
                    if (ims != null) ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                frameImage.setImageDrawable(d);
            }
        });


    }


    /**
     * Clears edit mode on the previous sticker before marking the new one; the current text
     * sticker is not touched.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null)
            mCurrentView.setInEdit(false);
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);

    }

    /**
     * Same swap as setCurrentEdit, but for text stickers, leaving the current sticker's edit state
     * alone.
     */
    private void setCurrentEdittc(TextStickerView stickerView) {
        if (mCurrentViewtx != null)
            mCurrentViewtx.setInEdit(false);
        mCurrentViewtx = stickerView;
        mCurrentViewtx.setInEdit(true);

    }


    /**
     * The three request-code checks are independent ifs, tested in order; each result matches at
     * most one of them.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This is the picker result from lin_gallary. Both the code and RESULT_OK must match.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The cropper library resolves the URI from either a camera capture or a gallery pick.
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                try {
                    // The image view decodes the URI; the old sandbox is cleared only after a
                    // bitmap is in hand, so a failed or out-of-memory decode leaves the previous
                    // picture in place.
                    imageViewback.setImageURI(imageUri);
                    if (imageViewback.getDrawable() instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) imageViewback.getDrawable()).getBitmap();
                        sandboxView = new SandboxView(ActivityEditor.this,
                                bitmap);
                        sandboxContainer.removeAllViews();
                        sandboxContainer.addView(sandboxView);
                    }
                } catch (OutOfMemoryError outOfMemoryError) {
                    Toast.makeText(this, "The photo is too large to open", Toast.LENGTH_LONG).show();
                }
            }
        }

        // ActivityText is started with request code 150 and must also return result code 150; the
        // rendered text bitmap comes through the static HelperClass.viewCapture, not through the
        // intent.
        if (requestCode == 150 && resultCode == 150) {
            addStickerViewText(HelperClass.viewCapture);
        }
        // Only a null data intent is filtered out here; a cancelled picker that still returns data
        // would add the sticker at position 0.
        if (requestCode == SELECT_STICKER_REQUEST_CODE && data != null) {

            // A missing key falls back to position 0.
            int pos = data.getIntExtra(HelperClass.SELECTED_POSITION, 0);
            InputStream ims = null;

            try {
                ims = mContext.getAssets().open("sticker/" + Stickerimages.get(pos));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Decodes the sticker asset at full size and passes it to addStickerView, which adds
            // it as the new current sticker.
            Bitmap image= BitmapFactory.decodeStream(ims);
            try {
                if (ims != null) ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            addStickerView(image);

        }


    }

    /**
     * Starts the child activity or picker for the tapped button; results come back through
     * onActivityResult with code 150 for text and 123 for stickers.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lin_addtext:

                intent = new Intent(ActivityEditor.this, ActivityText.class);

                startActivityForResult(intent, 150);
                break;

            case R.id.lin_crown:
                // Shows or hides the frame strip on each tap, but the adapter is rebuilt on every
                // tap, even when the strip is being hidden.
                if (horizontal_recycler_view.getVisibility() == View.VISIBLE) {
                    horizontal_recycler_view.setVisibility(View.GONE);
                } else {
                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                }
                folderName = "frame";
                onFillrecycle();
                break;

            case R.id.lin_gallary:
                // When the cropper library says camera permission is needed, the picker is started
                // only after onRequestPermissionsResult sees it granted.
                if (CropImage.isExplicitCameraPermissionRequired(this)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                } else {
                    CropImage.startPickImageActivity(this);

                }
                break;

            case R.id.lin_sticker:
                intent = new Intent(ActivityEditor.this, ActivityStickers.class);
                startActivityForResult(intent, SELECT_STICKER_REQUEST_CODE);
                break;

            default:
                Toast.makeText(this, "Unknown drawer option clicked", Toast.LENGTH_LONG).show();
                break;
        }
    }


    /**
     * mViews and the asset lists are set up before the activity can take any click or result, so
     * the callbacks that use them always find them there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);



        // Banner ad in banner_container; a load failure only shows its message in a toast.
        adView = new AdView(this, getString(R.string.FB_Banner_Ad_ID), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Toast.makeText(ActivityEditor.this, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Request an ad
        adView.loadAd();


        interstitialAd = new InterstitialAd(this, getString(R.string.FB_Interstitial_Ad_ID));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Saving is deferred to here when an interstitial was shown: edit states are cleared
            // so no edit state shows in the capture, in_draw is captured, and the activity
            // finishes only if HelperClass.SaveImage reports success.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial ad dismissed.
                if (mCurrentViewtx != null)
                    mCurrentViewtx.setInEdit(false);
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                in_draw.setDrawingCacheEnabled(true);
                Bitmap bitmap = in_draw.getDrawingCache();
                if (HelperClass.SaveImage(ActivityEditor.this, bitmap))
                    finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad loaded callback

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback.
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
        // Starts loading the interstitial with video caching; the save button shows it only once
        // isAdLoaded is true.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));






        mContext = ActivityEditor.this;
        mContentRootView = findViewById(R.id.rl_content_root);
        imageViewback = findViewById(R.id.resultImageView);

        sandboxContainer = findViewById(R.id.linear_rela);

        horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);
        frameImage = findViewById(R.id.frameimage);
        lin_gallary = findViewById(R.id.lin_gallary);
        lin_crown = findViewById(R.id.lin_crown);
        lin_addtext = findViewById(R.id.lin_addtext);
        lin_save = findViewById(R.id.lin_save);
        lin_sticker = findViewById(R.id.lin_sticker);
        in_draw = findViewById(R.id.in_draw);

        // Starts empty so a failed asset listing gives an empty frame list rather than null.
        String[] files = {};

        try {
            files = getResources().getAssets().list(folderName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        listImages = new ArrayList<>(Arrays.asList(files));

        lin_gallary.setOnClickListener(this);
        lin_crown.setOnClickListener(this);
        lin_addtext.setOnClickListener(this);
        // With a loaded interstitial the save waits for its dismissal; otherwise the same clear,
        // capture and save steps run at once, and both paths must stay in step.
        lin_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    if (mCurrentViewtx != null)
                        mCurrentViewtx.setInEdit(false);
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);

                    in_draw.setDrawingCacheEnabled(true);
                    Bitmap bitmap = in_draw.getDrawingCache();
                    if (HelperClass.SaveImage(ActivityEditor.this, bitmap))
                        finish();
                }
            }
        });
        lin_sticker.setOnClickListener(this);

        InputStream ims = null;
        try {
            // The first frame is named by the static HelperClass.SelectedImageName, looked up
            // inside folderName.
            ims = mContext.getAssets().open(folderName + "/" + HelperClass.SelectedImageName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable d = Drawable.createFromStream(ims, null);
        try {
            if (ims != null) ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        frameImage.setImageDrawable(d);

        // Same empty-array fallback as the frame list, so Stickerimages is never null.
        stickerAssetNames = new String[0];
        try {
            stickerAssetNames = getResources().getAssets().list("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Stickerimages = new ArrayList<>(Arrays.asList(stickerAssetNames));

        mViews = new ArrayList<>();

        Intent intent = getIntent();



        // Background source order: the static preloadedBitmap, then the "URI" intent extra, else a
        // toast and no background.
        if (preloadedBitmap != null) {
            imageViewback.setImageBitmap(preloadedBitmap);
        } else {
            Uri uri = intent.getParcelableExtra("URI");
            if (uri != null) {
                imageViewback.setImageURI(uri);
            } else {
                Toast.makeText(this, "No image is set to show", Toast.LENGTH_LONG).show();
            }
        }

        // A photo that could not be decoded leaves no bitmap to show.
        if (imageViewback.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageViewback.getDrawable()).getBitmap();

            sandboxView = new SandboxView(ActivityEditor.this,
                    bitmap);
            sandboxContainer.addView(sandboxView);
        }

    }

    /**
     * Releases both ad objects before the superclass tears the activity down.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Camera permission leads on to the picker; storage permission hands the pending URI to
     * ActivityCropper and finishes this editor, unlike the in-place load in onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // required permissions granted, start crop image activity
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // grantResults can be empty if the request was interrupted, so its length is checked
            // before reading the first result.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // required permissions granted, start crop image activity
                Intent intent = new Intent(ActivityEditor.this, ActivityCropper.class);
                intent.putExtra("URI", mCropImageUri);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }
}
