/*
 * Robolectric tests of ActivityText's done button and of the editor taking in its result. With
 * text, done returns result code 150 and leaves the chosen font and a captured bitmap in static
 * HelperClass fields. With no text, the activity stays open. The editor then turns
 * HelperClass.viewCapture into a TextStickerView when it gets code 150.
 */
package com.selvaria.wildlifephotoframes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvaria.wildlifephotoframes.utils.HelperClass;
import com.selvaria.wildlifephotoframes.view.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.selvaria.wildlifephotoframes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    @Test
    public void doneDrawsTheTextInTheChosenFont() {
        ActivityText activity = Robolectric.buildActivity(ActivityText.class).setup().get();
        ListView fonts = activity.findViewById(R.id.lv_fonts);
        // Picks the font at row 1; the view argument may be null for performItemClick.
        fonts.performItemClick(null, 1, 1);
        ((EditText) activity.findViewById(R.id.et_text)).setText("Tiger");
        activity.findViewById(R.id.btn_done).performClick();

        // Done answers with 150, not RESULT_OK.
        assertEquals(150, shadowOf(activity).getResultCode());
        assertEquals(fonts.getItemAtPosition(1), HelperClass.TextSelectedFont);
        Bitmap text = HelperClass.viewCapture;
        int inked = 0;
        // Counts pixels with any alpha along the middle row; more than 5 means text was drawn
        // there.
        for (int x = 0; x < text.getWidth(); x++) {
            inked += Color.alpha(text.getPixel(x, text.getHeight() / 2)) > 0 ? 1 : 0;
        }
        assertTrue(inked > 5);
    }

    @Test
    public void doneWithNoTextStays() {
        ActivityText activity = Robolectric.buildActivity(ActivityText.class).setup().get();
        activity.findViewById(R.id.btn_done).performClick();
        // With empty text, done sets no result, so the code stays the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theEditorAddsTheTextAsASticker() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("red.png", Color.RED, 40, 40));
        // A blank 60 by 20 capture gives the sticker a known size.
        HelperClass.viewCapture = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        // The request and result codes are both 150, with no data; the editor reads the bitmap
        // from HelperClass.
        editor.onActivityResult(150, 150, null);
        idle();
        RelativeLayout content = editor.findViewById(R.id.rl_content_root);
        assertEquals(1, content.getChildCount());
        TextStickerView sticker = (TextStickerView) content.getChildAt(0);
        // In edit, the delete handle stands on the text's top left corner.
        int left = (content.getWidth() - 60) / 2, top = (content.getHeight() - 20) / 2;
        assertEquals(Color.rgb(229, 57, 53), render(sticker).getPixel(left, top));
    }
}
