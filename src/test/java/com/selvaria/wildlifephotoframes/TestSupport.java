/*
 * Helpers write one-colour PNGs into the app's cache directory and return file Uris, start
 * ActivityEditor on such a Uri, drain the main looper, draw a view into a bitmap, compare colours
 * within a tolerance and build touch events. All events share one static clock that advances 20 ms
 * per event, so event times only increase, even across tests.
 */
package com.selvaria.wildlifephotoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: photo files, the editor started as the app starts it, what a view draws,
 * and touches.
 */
final class TestSupport {

    /**
     * Event time in milliseconds, shared by every event; it only grows.
     */
    private static long eventTime = 1000;

    private TestSupport() {
    }

    /** A PNG file of one colour, as a picked photo. */
    static Uri writePhoto(String name, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return writePhoto(name, bitmap);
    }

    static Uri writePhoto(String name, Bitmap bitmap) throws IOException {
        // A file with the same name replaces the earlier one.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colour survives the round trip.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static ActivityEditor startEditor(Uri photo) {
        // The static preloadedBitmap is cleared so the editor loads the photo from the Uri and not
        // a bitmap left by an earlier test.
        ActivityEditor.preloadedBitmap = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditor.class).putExtra("URI", photo);
        // setup() runs create, start and resume, and makes the activity visible.
        ActivityEditor editor = Robolectric.buildActivity(ActivityEditor.class, intent).setup().get();
        idle();
        return editor;
    }

    static void idle() {
        // Runs every task queued on the main looper, including posted runnables.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap render(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Colours that differ by at most the tolerance in each channel, as JPEG or blending leaves them. */
    static void assertColor(int expected, int actual, int tolerance) {
        // Alpha is not compared; the message shows both colours in hex.
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }

    /** One event of pointers 0, 1, … at the given x, y pairs. */
    static void touch(View view, int action, float... xy) {
        // Pointer ids are 0 to n-1 in argument order; a trailing odd coordinate is ignored.
        int[] ids = new int[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
        }
        touchPointers(view, action, ids, xy);
    }

    static void touchPointers(View view, int action, int[] ids, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Each event is 20 ms after the one before.
        eventTime += 20;
        // Down time 0, no meta or button state, precision 1, device, edge flags, source and flags
        // 0; the event is dispatched straight to the view, not through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, eventTime, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Four events in all. For example, (50, 200) to (250, 200) goes down at 50, moves to 150
        // and then to 250, and goes up at 250.
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }
}
