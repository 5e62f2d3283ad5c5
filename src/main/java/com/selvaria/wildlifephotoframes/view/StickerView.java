/*
 * Draws one bitmap through a matrix and changes that matrix from single-finger touches. A drag on
 * the bitmap moves it. A drag from the bottom-right handle scales and rotates it about the
 * bitmap's centre. Taps on the other two handles go to the OperationListener. Handles are
 * hit-tested against the corners mapped onto the view. The body is hit-tested by mapping the touch
 * back into bitmap space. onSizeChanged and every touch read the bitmap, so setBitmap must come
 * before the first layout, and setOperationListener before the first touch.
 */
package com.selvaria.wildlifephotoframes.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.selvaria.wildlifephotoframes.sendboxview.Vector2D;

/**
 * An image sticker over the photo. The editor adds it MATCH_PARENT over the others, so a touch that
 * misses its bitmap and handles is left to the views below. While in edit it shows a border and
 * three handles: delete (top left), to top (top right) and scale-and-rotate (bottom right).
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Chosen on ACTION_DOWN, acted on by ACTION_MOVE, and reset on up or cancel.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    private Bitmap mBitmap;
    /** Maps the bitmap's pixels onto the view. */
    private final Matrix mMatrix = new Matrix();
    private boolean mInEdit;
    private OperationListener mOperationListener;
    private final Paint mBorderPaint = new Paint();
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp. A touch counts as on a handle within 1.5 times this distance.
     */
    private final float mHandleRadius;
    private int mMode = MODE_NONE;
    /**
     * Touch position of the previous event. Each move applies only the change since then.
     */
    private float mLastX, mLastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mHandleRadius = 12 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sticker starts centred; a later size change keeps where the user put it.
        if (oldw == 0 && oldh == 0) {
            // For example, a 100 by 60 bitmap in a 500 by 400 view is translated by (200, 170).
            mMatrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    /**
     * The bitmap's corners on the view, clockwise from the top left, as x, y pairs.
     */
    private float[] getCorners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // Order is top left, top right, bottom right, bottom left. onDraw and onTouchEvent pick
        // handles by these indices.
        float[] corners = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(corners);
        return corners;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (!mInEdit) {
            return;
        }
        float[] c = getCorners();
        for (int i = 0; i < 8; i += 2) {
            // Each corner is joined to the next. Modulo 8 closes the outline: at i = 6, (c[6],
            // c[7]) is joined to (c[0], c[1]).
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mBorderPaint);
        }
        // Handles sit on the top-left, top-right and bottom-right corners, matching the order of
        // the checks in onTouchEvent.
        drawHandle(canvas, c[0], c[1], Color.rgb(229, 57, 53));
        drawHandle(canvas, c[2], c[3], Color.rgb(30, 136, 229));
        drawHandle(canvas, c[4], c[5], Color.rgb(67, 160, 71));
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        mHandlePaint.setColor(color);
        canvas.drawCircle(x, y, mHandleRadius, mHandlePaint);
    }

    private boolean isNear(float x, float y, float touchX, float touchY) {
        // With density 2 the radius is 24 px, so a touch within 36 px of the corner counts.
        return Math.hypot(touchX - x, touchY - y) <= mHandleRadius * 1.5;
    }

    private boolean isOnBitmap(float x, float y) {
        // Testing the inverse-mapped point against the bitmap's own bounds works for any scale or
        // rotation.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = getCorners();
                // Handles are checked before the body, and only in edit mode. A handle that
                // overlaps the bitmap therefore wins over a drag.
                if (mInEdit && isNear(c[0], c[1], x, y)) {
                    // No mode is set, so the rest of this gesture does not change the matrix.
                    mOperationListener.onDeleteClick();
                } else if (mInEdit && isNear(c[2], c[3], x, y)) {
                    mOperationListener.onTop(this);
                } else if (mInEdit && isNear(c[4], c[5], x, y)) {
                    mMode = MODE_SCALE_ROTATE;
                } else if (isOnBitmap(x, y)) {
                    mMode = MODE_MOVE;
                    mOperationListener.onEdit(this);
                } else {
                    // Returning false on ACTION_DOWN means the later events of this gesture are
                    // not delivered to this view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                } else if (mMode == MODE_SCALE_ROTATE) {
                    // The corner's distance from the centre and its direction give the scale and
                    // the rotation, both about the centre.
                    float[] centre = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                    mMatrix.mapPoints(centre);
                    Vector2D previous = new Vector2D(mLastX - centre[0], mLastY - centre[1]);
                    Vector2D current = new Vector2D(x - centre[0], y - centre[1]);
                    // A zero previous length would divide by zero, so scaling is skipped for that
                    // event.
                    if (previous.getLength() != 0) {
                        // If the touch was 100 px from the centre and is now 120 px away, the
                        // scale is 1.2.
                        float scale = current.getLength() / previous.getLength();
                        mMatrix.postScale(scale, scale, centre[0], centre[1]);
                    }
                    // The rotation is applied after the scale, about the same mapped centre.
                    float degrees = (float) Math.toDegrees(Vector2D.getSignedAngleBetween(previous, current));
                    mMatrix.postRotate(degrees, centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                break;
        }
        // These are stored after every event, ACTION_DOWN included, so the first move is measured
        // from the down point.
        mLastX = x;
        mLastY = y;
        return true;
    }
}
