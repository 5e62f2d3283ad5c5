package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/*
 * Stand-in for the image cropper library's CropImageView, which is not served here: it shows the
 * image fitted into the view with a crop rectangle that a drag inside moves and a drag of a corner
 * resizes, and gives the pixels under that rectangle. Only the members that the app calls.
 */
public class CropImageView extends View {

    private static final float MIN_CROP_SIZE = 16;

    private Bitmap bitmap;
    /** The rectangle in the image's own pixels. */
    private final RectF cropRect = new RectF();
    /** Maps the image's pixels onto the view. */
    private final Matrix imageMatrix = new Matrix();
    private final Paint borderPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final float handleRadius;

    // Which edges a drag moves: all four move the rectangle, two of them resize it from a corner.
    private boolean dragLeft, dragTop, dragRight, dragBottom;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = 24 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(handleRadius / 8);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.rgb(255, 143, 0));
    }

    /**
     * The stand-in decodes the image at once, not in the background.
     */
    public void setImageUriAsync(Uri uri) {
        try (InputStream stream = getContext().getContentResolver().openInputStream(uri)) {
            // This decodes the whole image as it is stored. The library samples large images down
            // and turns them by their EXIF orientation.
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap != null) {
            // The rectangle starts a tenth inside each edge of the image.
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            cropRect.set(w / 10f, h / 10f, w * 9 / 10f, h * 9 / 10f);
            fitImage();
        }
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect rect = new Rect();
        cropRect.round(rect);
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        if (bitmap != null) {
            imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF shown = new RectF();
        imageMatrix.mapRect(shown, cropRect);
        canvas.drawRect(shown, borderPaint);
        for (float x : new float[]{shown.left, shown.right}) {
            for (float y : new float[]{shown.top, shown.bottom}) {
                canvas.drawCircle(x, y, handleRadius / 2, handlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            RectF shown = new RectF();
            imageMatrix.mapRect(shown, cropRect);
            boolean nearLeft = Math.abs(x - shown.left) < handleRadius;
            boolean nearRight = !nearLeft && Math.abs(x - shown.right) < handleRadius;
            boolean nearTop = Math.abs(y - shown.top) < handleRadius;
            boolean nearBottom = !nearTop && Math.abs(y - shown.bottom) < handleRadius;
            if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                dragLeft = nearLeft;
                dragRight = nearRight;
                dragTop = nearTop;
                dragBottom = nearBottom;
            } else if (shown.contains(x, y)) {
                dragLeft = dragRight = dragTop = dragBottom = true;
            } else {
                return false;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The finger's move in view pixels, in the image's pixels.
            float scale = imageMatrix.mapRadius(1);
            float dx = (x - lastX) / scale, dy = (y - lastY) / scale;
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            if (dragLeft && dragRight) {
                cropRect.offset(clamp(dx, -cropRect.left, w - cropRect.right), clamp(dy, -cropRect.top, h - cropRect.bottom));
            } else {
                if (dragLeft) cropRect.left = clamp(cropRect.left + dx, 0, cropRect.right - MIN_CROP_SIZE);
                if (dragRight) cropRect.right = clamp(cropRect.right + dx, cropRect.left + MIN_CROP_SIZE, w);
                if (dragTop) cropRect.top = clamp(cropRect.top + dy, 0, cropRect.bottom - MIN_CROP_SIZE);
                if (dragBottom) cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + MIN_CROP_SIZE, h);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
