package com.selvaria.wildlifephotoframes.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts in assets/fonts, named by their file names without the extension. Each typeface is
 * loaded on its first use and kept.
 */
public class FontProvider {

    private static final String FONTS_FOLDER = "fonts";

    private final AssetManager assets;
    /** Font name to its asset path, in the folder's order. */
    private final Map<String, String> fontPaths = new LinkedHashMap<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        assets = resources.getAssets();
        try {
            for (String file : assets.list(FONTS_FOLDER)) {
                // A name is the file name cut at its last dot: "Title.ttf" gives "Title". Two
                // files that differ only in extension share one name, and the later one wins.
                fontPaths.put(file.substring(0, file.lastIndexOf('.')), FONTS_FOLDER + "/" + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, fontPaths.get(name));
            typefaces.put(name, typeface);
        }
        return typeface;
    }

    public List<String> getFontNames() {
        // This returns a copy in the folder's listing order. Changing the list leaves the provider
        // untouched.
        return new ArrayList<>(fontPaths.keySet());
    }
}
