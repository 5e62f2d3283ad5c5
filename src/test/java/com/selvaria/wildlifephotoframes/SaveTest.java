/*
 * Robolectric tests of saving an edited photo, browsing saved images, HelperClass's network check,
 * share and guarded start, and CommonUtils.calculateLength. Each test drives activities through
 * clicks, onActivityResult and synthetic touches, drains the main looper with idle(), then reads
 * the Intent that was started from the activity's shadow. Some inputs pass through static
 * HelperClass fields, so tests set them and reset them themselves. Native graphics mode lets the
 * tests decode the written files and compare real pixel colours.
 */
package com.selvaria.wildlifephotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selvaria.wildlifephotoframes.Adapter.ImageHolder;
import com.selvaria.wildlifephotoframes.utils.CommonUtils;
import com.selvaria.wildlifephotoframes.utils.DownloadImagelistAdapter;
import com.selvaria.wildlifephotoframes.utils.HelperClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.selvaria.wildlifephotoframes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Test
    public void saveWritesThePhotoFrameAndStickerAndShowsThem() throws Exception {
        // The static name is set only while startEditor runs and is cleared right after, so it
        // does not carry into the next step or into other tests.
        HelperClass.SelectedImageName = "frame_orange.png";
        ActivityEditor editor = startEditor(writePhoto("blue.png", Color.BLUE, 200, 200));
        HelperClass.SelectedImageName = "";
        // Feeds the editor the same result that ActivityStickers returns for position 1; idle()
        // then lets posted work finish before save is clicked.
        editor.onActivityResult(ActivityEditor.SELECT_STICKER_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(HelperClass.SELECTED_POSITION, 1));
        idle();
        editor.findViewById(R.id.lin_save).performClick();

        // Saving starts ActivityShowAfterSave and passes the written file's path under
        // "STRING_I_NEED".
        Intent shown = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActivityShowAfterSave.class.getName(), shown.getComponent().getClassName());
        String path = shown.getStringExtra("STRING_I_NEED");
        Bitmap saved = BitmapFactory.decodeFile(path);
        int cx = saved.getWidth() / 2, cy = saved.getHeight() / 2;
        // Each colour check allows 24 per channel. The pixel at (3, 3), near the top-left corner,
        // must have this colour.
        assertColor(Color.rgb(0xEF, 0x6C, 0x00), saved.getPixel(3, 3), 24);
        // 80 px right of the centre, the picked photo's blue must still show.
        assertColor(Color.BLUE, saved.getPixel(cx + 80, cy), 24);
        // The centre is covered by the sticker added above, so it must show this colour and not
        // the photo's blue.
        assertColor(Color.rgb(0x00, 0x89, 0x7B), saved.getPixel(cx, cy), 24);
        assertTrue(editor.isFinishing());

        // The shown activity is built from the same Intent, so it must load the file at that path;
        // equal widths prove it shows the saved bitmap.
        ActivityShowAfterSave after = Robolectric.buildActivity(ActivityShowAfterSave.class, shown).setup().get();
        ImageView image = after.findViewById(R.id.iv_saved);
        assertEquals(saved.getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void savedImagesOpenFullScreenAndSwipe() throws Exception {
        // The two photos have widths 30 and 50, so a shown bitmap's width tells which file was
        // loaded.
        String[] paths = {writePhoto("one.png", Color.RED, 30, 30).getPath(), writePhoto("two.png", Color.BLUE, 50, 50).getPath()};
        String[] names = {"one.png", "two.png"};
        // A plain AppCompatActivity hosts the list, so the adapter is tested without any of the
        // app's screens.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        DownloadImagelistAdapter adapter = new DownloadImagelistAdapter(host, paths, names, list);
        list.setAdapter(adapter);
        host.setContentView(list);
        idle();
        // Position 1 is "two.png".
        ImageHolder holder = (ImageHolder) list.findViewHolderForAdapterPosition(1);
        // The thumbnail arrives asynchronously: this polls up to 100 times, 20 ms apart (about 2 s
        // in all), and drains the looper each time so a posted result can land.
        for (int i = 0; i < 100 && holder.thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(holder.thumbnail.getDrawable() != null);

        // Clicking a row opens ActivityViewFullScreen; the title comes from the names array and
        // the image from the paths array.
        holder.itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityViewFullScreen.class.getName(), opened.getComponent().getClassName());
        ActivityViewFullScreen full = Robolectric.buildActivity(ActivityViewFullScreen.class, opened).setup().get();
        assertEquals("two.png", full.getTitle().toString());
        ImageView image = full.findViewById(R.id.iv_full_screen);
        assertEquals(50, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // The drag goes to the decor view, so whichever view inside handles the swipe receives it.
        View window = full.getWindow().getDecorView();
        // A swipe to the right goes back to the first image.
        drag(window, 50, 200, 250, 200);
        // The drag moves 200 px right, and both the title and the image switch back to index 0.
        assertEquals("one.png", full.getTitle().toString());
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void helperClassFollowsTheNetworkSharesAndStarts() {
        Activity activity = Robolectric.buildActivity(ActivityStickers.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes check_internet true; with no active network it must be
        // false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(HelperClass.check_internet(activity));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(HelperClass.check_internet(activity));

        HelperClass.shareApp(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // shareApp starts a chooser, and the share Intent is the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(HelperClass.PLAYSTORE_LINK));

        // With checkActivities(true), Robolectric throws when no activity handles an Intent, so
        // MyStartActivity must catch that and return false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(HelperClass.MyStartActivity(activity, new Intent("com.selvaria.NO_SUCH_ACTION")));
    }

    @Test
    public void calculateLengthCountsAsciiAsHalf() {
        // ASCII characters count as halves and halves round up: "ab" gives 1, "abc" gives 1.5 and
        // then 2. Each of the two CJK characters counts as 1.
        assertEquals(1, CommonUtils.calculateLength("ab"));
        assertEquals(2, CommonUtils.calculateLength("abc"));
        assertEquals(2, CommonUtils.calculateLength("虎豹"));
    }
}
