/*
 * Shared static state and helpers. The mutable statics pass a captured bitmap and the selected
 * names between screens and last for the whole process. Parallel tables hold drawable ids, titles
 * and package names for a list of apps. Static methods start activities without crashing, save a
 * bitmap as JPEG and open the result screen, check connectivity and share the app's store link.
 * Callers can use these methods in any order; they share only the fields internetConnected and
 * shareText.
 */
package com.selvaria.wildlifephotoframes.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.selvaria.wildlifephotoframes.ActivityShowAfterSave;
import com.selvaria.wildlifephotoframes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class HelperClass {

    /**
     * A static reference keeps this bitmap in memory until something replaces it or sets it to
     * null.
     */
    public static Bitmap viewCapture;
    public static String TextSelectedFont = "";
    /**
     * images, title and Applink are parallel arrays of 36 entries each, and index i in each one
     * describes the same app. Adding or reordering an entry means changing all three arrays the
     * same way.
     */
    public static int[] images = {R.drawable.pipcameraeffect, R.drawable.androidapppromotiontips, R.drawable.allseason,
            R.drawable.anniversary, R.drawable.beautiful, R.drawable.bike, R.drawable.birthday, R.drawable.book,
            R.drawable.christmas, R.drawable.coffeecup, R.drawable.collegegroup, R.drawable.decoratedbedroom,
            R.drawable.digital, R.drawable.fantacy, R.drawable.garden, R.drawable.girlscollegegroup, R.drawable.glass,
            R.drawable.honeymoon, R.drawable.jungle, R.drawable.kids, R.drawable.love, R.drawable.lovecards,
            R.drawable.nature, R.drawable.photoonbirthdaycake, R.drawable.photophuniyaeffect, R.drawable.rainy,
            R.drawable.romanticcouple, R.drawable.scenery, R.drawable.selfiecamera, R.drawable.snowfall,
            R.drawable.streetposter, R.drawable.sunset, R.drawable.vehicle, R.drawable.villege, R.drawable.wedding,
            R.drawable.wildlife};
    /**
     * Rebuilt by every shareApp call.
     */
    static String shareText;
    public static String deviceConnectiontype = "Mobile";
    public static String SelectedImageName = "";
    public static Bitmap GlobalmImage;


    /**
     * The trailing comments count from 1, so the entry at title[i] carries the comment i+1.
     */
    public static String[] title = {
            "PIP Camera Effect", //1
            "Android App Promotion Tips", //2
            "All Season Photo Frames", //3
            "anniversary Photo Frames", //4
            "Beautiful Photo Frames", //5
            "Bike Photo Frame", //6
            "Birthday Photo Frame", //7
            "Book Photo Frame", //8
            "Christmas Photo Frame", //9
            "Coffee Cup Photo Frame", //10
            "College Group Photo Frame", //11
            "Decorated Bedroom Photo Frame", //12
            "Digital Photo Frame", //13
            "Fantacy Photo Frame",//14
            "Garden Photo Frame",//15
            "Girls College Group Photo Frame",//16
            "Glass Photo Frame",//17
            "Honeymoon Photo Frame",//18
            "Jungle Photo Frame",//19
            "Kids Photo Frame",//20
            "Love Photo Frame",//21
            "Love Cards Photo Frame",//22
            "Nature Photo Frame",//23
            "Photo on Birthday Cake Photo Frame",//24
            "Photo Phuniya Effect Photo Frame",//25
            "Rainy Photo Frame",//26
            "Romantic Couple Photo Frame",//27
            "Scenery Photo Frame",//28
            "Selfie Camera Photo Frame",//29
            "Snowfall Photo Frame",//30
            "Street Poster Photo Frame",//31
            "Sunset Photo Frame",//32
            "Vehicle Photo Frame",//33
            "Villege Photo Frame",//34
            "Wedding Photo Frame",//35
            "Wildlife Photo Frame"//36
    };

    /**
     * Package names that match images and title index for index.
     */
    public static String[] Applink = {
            "com.selvaria.pipcameraeffect", //1
            "com.selvaria.androidapppromotiontips", //2
            "com.selvaria.allseasonphotoframes", //3
            "com.selvaria.anniversaryphotoframes", //4
            "com.selvaria.beautifulphotoframes", //5
            "com.selvaria.bikephotoframes", //6
            "com.selvaria.birthdayphotoframes", //7
            "com.selvaria.bookphotoframes", //8
            "com.selvaria.christmasphotoframes", //9
            "com.selvaria.coffeecupphotoframes", //10
            "com.selvaria.collegegroupphotoframes", //11
            "com.selvaria.decoratedbedroomphotoframes", //12
            "com.selvaria.digitalphotoframes", //13
            "com.selvaria.fantacyphotoframes",//14
            "com.selvaria.gardenphotoframes",//15
            "com.selvaria.girlscollegegroupphotoframes",//16
            "com.selvaria.glassphotoframes",//17
            "com.selvaria.honeymoonphotoframes",//18
            "com.selvaria.junglephotoframes",//19
            "com.selvaria.kidsphotoframes",//20
            "com.selvaria.lovephotoframes",//21
            "com.selvaria.lovecardsphotoframes",//22
            "com.selvaria.naturephotoframes",//23
            "com.selvaria.photoonbirthdaycakephotoframes",//24
            "com.selvaria.photophuniyaeffectphotoframes",//25
            "com.selvaria.rainyphotoframes",//26
            "com.selvaria.romanticcouplephotoframes",//27
            "com.selvaria.sceneryphotoframes",//28
            "com.selvaria.selfiecameraphotoframes",//29
            "com.selvaria.snowfallphotoframes",//30
            "com.selvaria.streetposterphotoframes",//31
            "com.selvaria.sunsetphotoframes",//32
            "com.selvaria.vehiclephotoframes",//33
            "com.selvaria.villegephotoframes",//34
            "com.selvaria.weddingphotoframes",//35
            "com.selvaria.wildlifephotoframes"//36
    };


    /**
     * Holds the most recent check_internet result.
     */
    static Boolean internetConnected = false;

    /**
     * Appended to the share message built in shareApp.
     */
    public static String PLAYSTORE_LINK = "http://play.google.com/store/apps/details?id=com.selvaria.wildlifephotoframes";
    public static String URL_POLICY = "https://privacy.example/privacy-policy";

    /**
     * Intent extra key names; any screen that reads them must use exactly these strings, spelling
     * included.
     */
    public static final String IMAGETYPE = "image_type";
    public static final String SELECTED_POSITION = "Seleted_position";

    /**
     * Returns false when no activity can handle the intent. Any other exception still reaches the
     * caller.
     */
    public static boolean MyStartActivity(Context c, Intent aIntent) {
        try {
            c.startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 into a folder named after the app, then opens the
     * saved-image screen with the file path. Returns false, with a message, when the file could
     * not be written.
     */
    public static boolean SaveImage(Context context, Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        // Writes to an app-named folder under the external storage root. The result of mkdirs is
        // not checked, so a folder that cannot be made shows up as an exception when the file is
        // opened, and that exception is caught below.
        File myDir = new File(root + "/" + context.getResources().getString(R.string.app_name));
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // Picks a number from 0 to 9999, so the name can repeat, for example Image-42.jpg. If a
        // file with that name already exists, it is deleted and replaced.
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";

        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The stream is flushed and closed before the path goes to the next screen, so the
            // file is complete when that screen reads it.
            out.flush();
            out.close();

            Intent iSave = new Intent(context, ActivityShowAfterSave.class);
            // The result screen receives the file's absolute path under the key STRING_I_NEED.
            iSave.putExtra("STRING_I_NEED", file.getAbsoluteFile().toString());
            context.startActivity(iSave);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "The image could not be saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * Asks ConnectionDetector, then stores the answer in the static field and also returns it.
     */
    public static Boolean check_internet(Context c) {
        ConnectionDetector cd = new ConnectionDetector(c);
        if (cd.isConnectingToInternet()) {
            internetConnected = true;
        } else {
            internetConnected = false;
        }

        return internetConnected;
    }


    /**
     * Sends a plain-text share intent through a chooser titled with a string resource. Any
     * exception is swallowed, so a failure does nothing visible.
     */
    public static void shareApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));

            shareText = "I got an app called " + context.getString(R.string.app_name) + " in which you can create Photos with stickers.\n" +
                    "Also Image filter and stylish text facility available." +
                    "\n" + "Its Fantastic!!" + "\n" + "You can easily download the app from here: " + "\n" + " " + PLAYSTORE_LINK;
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_intentName)));

        } catch (Exception e) {
        }

    }

}
