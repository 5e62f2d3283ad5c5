/*
 * Robolectric tests of the sticker picker's result and of how the editor places, selects, scales
 * and deletes stickers. Stickers are added by calling onActivityResult as the picker would answer.
 * Placement is checked by rendering each sticker view and reading pixels at offsets from the
 * content's centre. The sticker in edit draws a delete handle 48 px up and left of its centre, and
 * the tests locate stickers by where that colour appears.
 */
package com.selvaria.wildlifephotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.selvaria.wildlifephotoframes.utils.HelperClass;
import com.selvaria.wildlifephotoframes.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import static com.selvaria.wildlifephotoframes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /**
     * Colour of the delete handle drawn at the top-left corner of the sticker in edit; tests
     * locate a sticker's corner by this colour.
     */
    private static final int DELETE_HANDLE = Color.rgb(229, 57, 53);

    @Test
    public void stickersAnswerTheTappedPosition() {
        ActivityStickers activity = Robolectric.buildActivity(ActivityStickers.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_stickers);
        // Tapping the third row must return RESULT_OK with its position under "Seleted_position"
        // and finish the picker.
        list.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("Seleted_position", -1));
        assertTrue(activity.isFinishing());
    }

    /**
     * Delivers the picker's answer for the given position to the editor, then drains the looper so
     * the new sticker view is added.
     */
    private static void addSticker(ActivityEditor editor, int position) {
        editor.onActivityResult(ActivityEditor.SELECT_STICKER_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(HelperClass.SELECTED_POSITION, position));
        idle();
    }

    @Test
    public void theEditorAddsTheChosenStickerInEdit() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("red.png", Color.RED, 40, 40));
        addSticker(editor, 1);
        RelativeLayout content = editor.findViewById(R.id.rl_content_root);
        Bitmap drawn = render(content.getChildAt(0));
        int cx = content.getWidth() / 2, cy = content.getHeight() / 2;
        // Relies on the editor using the same asset listing order for position 1; the asset's
        // pixel (48, 48) lands on the content's centre.
        try (InputStream asset = editor.getAssets().open("sticker/" + editor.getAssets().list("sticker")[1])) {
            assertEquals(BitmapFactory.decodeStream(asset).getPixel(48, 48), drawn.getPixel(cx, cy));
        }
        // A new sticker starts in edit, with its handle 48 px up and left of the centre.
        assertEquals(DELETE_HANDLE, drawn.getPixel(cx - 48, cy - 48));
    }

    @Test
    public void touchEditsScalesAndDeletesTheStickerUnderIt() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("red.png", Color.RED, 40, 40));
        addSticker(editor, 0);
        addSticker(editor, 1);
        RelativeLayout content = editor.findViewById(R.id.rl_content_root);
        StickerView first = (StickerView) content.getChildAt(0);
        StickerView second = (StickerView) content.getChildAt(1);
        int cx = content.getWidth() / 2, cy = content.getHeight() / 2;

        // The second, on top, is dragged off the first; then a touch on the first goes through it.
        drag(content, cx, cy, cx, cy + 120);
        // A tap in place at the centre now hits the first sticker, which is the only one there,
        // and makes it the sticker in edit.
        drag(content, cx, cy, cx, cy);
        assertEquals(DELETE_HANDLE, render(first).getPixel(cx - 48, cy - 48));
        // The second sticker now sits 120 px lower, so its corner would be at cy + 72; no handle
        // must show there.
        assertNotEquals(DELETE_HANDLE, render(second).getPixel(cx - 48, cy + 72));

        // The corner handle dragged twice as far from the centre doubles the sticker.
        int firstColor = render(first).getPixel(cx, cy);
        // 70 px right of the centre lies outside the sticker, whose edge is 48 px from the centre,
        // so the colour differs.
        assertNotEquals(firstColor, render(first).getPixel(cx + 70, cy));
        // Dragging the corner from 48 to 96 px doubles its distance from the centre, so the scale
        // doubles and cx + 70 falls inside the sticker.
        drag(content, cx + 48, cy + 48, cx + 96, cy + 96);
        assertEquals(firstColor, render(first).getPixel(cx + 70, cy));

        // After doubling, the delete handle sits at 96 px up and left; a press there removes the
        // first sticker and leaves the second as the only child.
        touch(content, MotionEvent.ACTION_DOWN, cx - 96, cy - 96);
        assertEquals(1, content.getChildCount());
        assertEquals(second, content.getChildAt(0));
    }
}
