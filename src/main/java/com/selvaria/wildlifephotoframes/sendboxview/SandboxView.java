package com.selvaria.wildlifephotoframes.sendboxview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap that the user can drag with one finger and scale and rotate with two, redrawn
 * with brightness and contrast applied through a color matrix.
 */
public class SandboxView extends View implements View.OnTouchListener {

    private Matrix transform = new Matrix();
    private Vector2D position = new Vector2D();
    private float scale = 1;
    private float angle = 0;

    private TouchManager touchManager = new TouchManager(2);
    private boolean isInitialized = false;
    /**
     * Bitmap size, read once in the constructor and used to centre the bitmap on the origin before
     * rotating and scaling.
     */
    private final int width;
    private final int height;
    private final Bitmap bitmap;

    /**
     * These four are cleared at the start of every touch event and only refilled for one- or
     * two-pointer gestures.
     */
    private Vector2D vca = null; // point a of the current touch position
    private Vector2D vcb = null; // point b of the current touch position
    private Vector2D vpa = null; // point a of the previous touch position
    private Vector2D vpb = null; // point b of the previous touch position

    /**
     * Brightness is added to each RGB channel; contrast feeds the contrast factor in onDraw.
     */
    int brightness;
    int contrast;
    ColorMatrixColorFilter colorFilter;
    ColorMatrix colorMatrix;

    /**
     * SandboxView constructor
     *
     * @param ctx
     * @param bitmap the layer to test the code with
     */
    public SandboxView(Context ctx, Bitmap bitmap) {
        super(ctx);

        this.bitmap = bitmap;

        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        this.setOnTouchListener(this);

        colorMatrix = new ColorMatrix();
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
    }

    // Helper function that converts radians into degrees
    private static float getDegreesFromRadians(float radians) {
        return (float) ((double) radians * 180 / Math.PI);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // init the position at the first frame in the middle of the screen
        if (isInitialized == false) {

            // View size is only known once the view has been laid out, so the start position is
            // set on the first draw, not in the constructor.
            int w = this.getWidth();
            int h = this.getHeight();
            position.set(w / 2, h / 2);

            isInitialized = true;

        }

        // Contrast factor f = 259 * (c + 255) / (255 * (259 - c)). For c = 0 this is 259 * 255 /
        // (255 * 259) = 1, which leaves the image unchanged.
        float contrast = (float) (this.contrast + 255) * 259;
        float temp = (float) (259 - this.contrast) * 255;

        contrast = contrast / temp;

        // Each colour channel becomes f * v - 128 * f + 128 + brightness, so mid-grey (128) maps
        // to 128 + brightness whatever the contrast. Alpha is passed through.
        float[] mat = {
                contrast, 0, 0, 0, -128f * contrast + 128f + brightness,
                0, contrast, 0, 0, -128f * contrast + 128f + brightness,
                0, 0, contrast, 0, -128f * contrast + 128f + brightness,
                0, 0, 0, 1, 0
        };
        colorMatrix.set(mat);

        colorFilter = new ColorMatrixColorFilter(colorMatrix);

        // get some tools
        Paint paint = new Paint();

        // start building transformations starting with the current bitmap
        // position
        // x,y (move)>scale>rotate

        // we move the center of the bitmap at the origin before rotate/scale
        this.transform.reset();
        // Order matters: the centre goes to the origin first, so rotation and scaling happen about
        // the bitmap centre before the move to the touch position.
        this.transform.postTranslate(-width / 2f, -height / 2f);

        // rotate
        this.transform.postRotate(getDegreesFromRadians(angle));

        // scale
        this.transform.postScale(scale, scale);

        // move to position
        this.transform.postTranslate(position.getX(), position.getY());

        paint.setColorFilter(colorFilter);
        // draw the bitmap layer using the transformations
        canvas.drawBitmap(bitmap, transform, paint);

        try {

            paint.setColor(Color.rgb(0, 127, 0));
            paint.setColor(Color.rgb(127, 0, 0));
            paint.setColor(Color.rgb(255, 0, 0));
            paint.setColor(Color.rgb(0, 255, 0));

        } catch (NullPointerException e) {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {

        // keep current events point
        vca = null;
        vcb = null;
        // keep previous' ones
        vpa = null;
        vpb = null;

        try {
            // Retrieve the points we may need
            touchManager.update(evt);

            // With one pointer the bitmap follows the finger by that pointer's movement since the
            // last event.
            if (touchManager.getPressCount() == 1) {

                vca = touchManager.getPoint(0);
                vpa = touchManager.getPreviousPoint(0);

                Vector2D vdiff = touchManager.moveDelta(0);
                position.add(vdiff);

            } else if (touchManager.getPressCount() == 2) {

                vca = touchManager.getPoint(0);
                vpa = touchManager.getPreviousPoint(0);
                vcb = touchManager.getPoint(1);
                vpb = touchManager.getPreviousPoint(1);

                // With two pointers the vector between them is compared with the previous one. The
                // ratio of their lengths scales the image, and the change in direction rotates it.
                Vector2D v1 = touchManager.getVector(0, 1);
                Vector2D v2 = touchManager.getPreviousVector(0, 1);

                float len1 = v1.getLength();
                float len2 = v2.getLength();
                // A zero previous length would divide by zero, so scale is left unchanged in that
                // case.
                if (len2 != 0) {
                    scale *= (len1 / len2);
                }

                // get change in rotation
                float angleBetween = Vector2D.getSignedAngleBetween(v1, v2);
                // The helper returns the previous direction minus the current one, so subtracting
                // it adds the current rotation to angle.
                angle -= angleBetween;
            }
            // re-paint the canvas
            this.invalidate();

        } catch (Throwable t) {
        }

        return true;
    }


    /**
     * Stores the brightness offset and requests a redraw. The new value takes effect in onDraw.
     */
    public void setBrightProgress(int i) {
        this.brightness = i;
        invalidate();
    }

    /**
     * Stores the contrast input and requests a redraw. The new value takes effect in onDraw.
     */
    public void setContrastProgress(int i) {
        this.contrast = i;
        invalidate();
    }
}
