/*
 * Robolectric tests with native graphics. Each starts ActivityEditor on a generated photo and
 * reads pixels from the rendered SandboxView. They check drawing, dragging, a two-finger spread,
 * one finger lifting in the middle of a gesture, brightness, and the frames list. The helpers come
 * from TestSupport. Each expectation assumes the photo is drawn centred at its own pixel size.
 */
package com.selvaria.wildlifephotoframes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selvaria.wildlifephotoframes.sendboxview.SandboxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;

import static com.selvaria.wildlifephotoframes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Test
    public void photoIsDrawnDraggedAndSpread() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("red.png", Color.RED, 40, 40));
        SandboxView sandbox = editor.sandboxView;
        int cx = sandbox.getWidth() / 2, cy = sandbox.getHeight() / 2;
        // The 40 px photo covers the centre of the sandbox.
        assertEquals(Color.RED, render(sandbox).getPixel(cx, cy));

        // A 60 px drag moves the photo's centre to cx + 60. The old centre is then 60 px away,
        // beyond the 20 px half-width.
        drag(sandbox, cx, cy, cx + 60, cy);
        Bitmap moved = render(sandbox);
        assertEquals(Color.RED, moved.getPixel(cx + 60, cy));
        assertNotEquals(Color.RED, moved.getPixel(cx, cy));

        // Two fingers 40 apart spread to 80: the 40 pixel photo becomes 80 wide.
        touch(sandbox, MotionEvent.ACTION_DOWN, cx + 40, cy);
        // Pointer index 1 is packed into the action's high bits, as MotionEvent encodes
        // ACTION_POINTER_DOWN.
        touch(sandbox, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx + 40, cy, cx + 80, cy);
        touch(sandbox, MotionEvent.ACTION_MOVE, cx + 20, cy, cx + 100, cy);
        // The photo spans cx + 40 to cx + 80, and the fingers start on its edges. Moving them to
        // cx + 20 and cx + 100 doubles their distance around the same midpoint, cx + 60. The photo
        // then spans cx + 20 to cx + 100, so cx + 95 is red only if it was scaled.
        assertEquals(Color.RED, render(sandbox).getPixel(cx + 60 + 35, cy));
    }

    @Test
    public void aPhotoThatCannotBeReadLeavesTheEditorOpen() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        // An unreadable photo must not finish the editor.
        ActivityEditor editor = startEditor(Uri.fromFile(missing));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aFingerThatLiftsLeavesTheOtherToDrag() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("red.png", Color.RED, 40, 40));
        SandboxView sandbox = editor.sandboxView;
        int cx = sandbox.getWidth() / 2, cy = sandbox.getHeight() / 2;
        render(sandbox);

        // The photo spans cx - 20 to cx + 20. Both fingers land outside it, 50 px to each side.
        touch(sandbox, MotionEvent.ACTION_DOWN, cx - 50, cy);
        touch(sandbox, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 50, cy, cx + 50, cy);
        // The first finger lifts; the second, now the only one, moves 30 to the right.
        touch(sandbox, MotionEvent.ACTION_POINTER_UP, cx - 50, cy, cx + 50, cy);
        // Only pointer id 1 remains. It moves 30 px from its own last position, not 130 px from
        // where the lifted finger was. The photo then spans cx + 10 to cx + 50, so cx + 45 is red
        // and cx + 55 is not.
        touchPointers(sandbox, MotionEvent.ACTION_MOVE, new int[]{1}, cx + 80, cy);
        Bitmap drawn = render(sandbox);
        assertEquals(Color.RED, drawn.getPixel(cx + 45, cy));
        assertNotEquals(Color.RED, drawn.getPixel(cx + 55, cy));
    }

    @Test
    public void brightnessBrightensThePhoto() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("grey.png", Color.rgb(100, 100, 100), 40, 40));
        SandboxView sandbox = editor.sandboxView;
        // The expected pixel is each channel raised by 80, from 100 to 180.
        editor.sandboxView.setBrightProgress(80);
        assertEquals(Color.rgb(180, 180, 180), render(sandbox).getPixel(sandbox.getWidth() / 2, sandbox.getHeight() / 2));
    }

    @Test
    public void framesListPutsTheTappedFrameOverThePhoto() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("red.png", Color.RED, 40, 40));
        RecyclerView frames = editor.findViewById(R.id.horizontal_recycler_view);
        // lin_crown toggles the frames list: the first click shows it and the second hides it.
        editor.findViewById(R.id.lin_crown).performClick();
        // Lets the list lay out its rows before they are counted and clicked.
        idle();
        assertEquals(View.VISIBLE, frames.getVisibility());
        String[] assets = editor.getAssets().list("frame");
        assertEquals(assets.length, frames.getAdapter().getItemCount());

        // Tapping the second row must load frame/assets[1] into frameimage. A pixel near its
        // corner matches the asset, and its centre is transparent.
        frames.getChildAt(1).performClick();
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frameimage)).getDrawable()).getBitmap();
        try (InputStream asset = editor.getAssets().open("frame/" + assets[1])) {
            assertEquals(BitmapFactory.decodeStream(asset).getPixel(5, 5), frame.getPixel(5, 5));
        }
        assertEquals(Color.TRANSPARENT, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));

        editor.findViewById(R.id.lin_crown).performClick();
        assertEquals(View.GONE, frames.getVisibility());
    }
}
