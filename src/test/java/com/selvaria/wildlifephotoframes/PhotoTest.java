/*
 * Robolectric tests of how ActivityEditor gets a new photo. The gallery button asks for the camera
 * permission, then opens a chooser for request code 200. A result under code 200 replaces the
 * sandbox, or is ignored when it cannot be decoded. A content Uri that needs storage permission is
 * handed to ActivityCropper once the permission is granted. The cropper's default crop reaches the
 * editor through ActivityEditor.preloadedBitmap and is drawn centred.
 */
package com.selvaria.wildlifephotoframes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.selvaria.wildlifephotoframes.sendboxview.SandboxView;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.selvaria.wildlifephotoframes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /**
     * The toast text the editor shows when a requested permission is refused.
     */
    private static final String NOT_GRANTED = "Cancelling, required permissions are not granted";

    @Test
    public void photoAsksForTheCameraThenOpensTheChooser() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("red.png", Color.RED, 40, 40));
        ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(R.id.lin_gallary).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The request uses the cropper library's camera permission code, so its result comes back
        // to onRequestPermissionsResult under that code.
        assertEquals(CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE, request.requestCode);
        // The denial is passed in by hand, as the system would deliver it.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(NOT_GRANTED, ShadowToast.getTextOfLatestToast());

        // With the camera granted, the same click skips the request and starts the chooser for a
        // result.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.findViewById(R.id.lin_gallary).performClick();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(200, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
    }

    @Test
    public void aPickedPhotoReplacesTheSandbox() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("red.png", Color.RED, 40, 40));
        SandboxView before = editor.sandboxView;
        // A photo that cannot be read leaves the one shown.
        File broken = new File(editor.getCacheDir(), "broken.png");
        // Three bytes cannot be decoded as an image.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        editor.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        // The old sandbox is still the container's first child, so nothing was replaced.
        assertSame(before, editor.sandboxContainer.getChildAt(0));
        editor.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(writePhoto("blue.png", Color.BLUE, 40, 40)));
        // Runs queued work so the new sandbox is in place before it is read.
        idle();
        assertNotSame(before, editor.sandboxView);
        assertEquals(Color.BLUE, render(editor.sandboxView).getPixel(editor.sandboxView.getWidth() / 2, editor.sandboxView.getHeight() / 2));
    }

    @Test
    public void anUnreadablePhotoAsksToReadStorageThenOpensTheCropper() throws Exception {
        ActivityEditor editor = startEditor(writePhoto("red.png", Color.RED, 40, 40));
        // Opening this Uri throws SecurityException, as reading a media item without storage
        // permission does.
        Uri guarded = Uri.parse("content://media/external/images/media/7");
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(guarded, () -> {
            throw new SecurityException("needs READ_EXTERNAL_STORAGE");
        });
        editor.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(guarded));
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Once granted, the editor passes the same Uri to ActivityCropper under "URI" and finishes
        // itself.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent cropper = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActivityCropper.class.getName(), cropper.getComponent().getClassName());
        assertEquals(guarded, cropper.getParcelableExtra("URI"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cropGivesTheEditorTheRectangle() throws Exception {
        // The rectangle starts a tenth inside each edge: the red edges are left out.
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas inside = new Canvas(photo);
        // A tenth of 100 is 10 and a tenth of 80 is 8, so the green area runs from 10 to 90 and
        // from 8 to 72: 80 by 64.
        inside.clipRect(10, 8, 90, 72);
        inside.drawColor(Color.GREEN);
        Intent intent = new Intent().putExtra("URI", writePhoto("edged.png", photo));
        ActivityCropper cropper = Robolectric.buildActivity(ActivityCropper.class, intent).setup().get();
        cropper.findViewById(R.id.btn_crop).performClick();

        Bitmap cropped = ActivityEditor.preloadedBitmap;
        // The crop returns exactly the green area, so its size is 80 by 64.
        assertEquals(80, cropped.getWidth());
        assertEquals(64, cropped.getHeight());
        Intent next = shadowOf(cropper).getNextStartedActivity();
        assertEquals(ActivityEditor.class.getName(), next.getComponent().getClassName());
        // The editor is started from the intent the cropper sent, with no "URI" extra, so it shows
        // preloadedBitmap.
        ActivityEditor editor = Robolectric.buildActivity(ActivityEditor.class, next).setup().get();
        idle();
        Bitmap drawn = render(editor.sandboxView);
        int cx = drawn.getWidth() / 2, cy = drawn.getHeight() / 2;
        // Centred at pixel size, the 80 by 64 crop reaches 40 and 32 pixels on each side of the
        // centre. Offsets 39 and 31 are its last green pixels, and 41 is past its edge, where red
        // would mean the photo's edges were kept.
        assertEquals(Color.GREEN, drawn.getPixel(cx - 39, cy - 31));
        assertEquals(Color.GREEN, drawn.getPixel(cx + 39, cy + 31));
        assertNotEquals(Color.RED, drawn.getPixel(cx + 41, cy));
        // preloadedBitmap is static, so it is cleared to keep it out of other tests.
        ActivityEditor.preloadedBitmap = null;
    }
}
