/*
 * Lazily loads the two font resources and keeps each in a map keyed "regular" or "semibold", so
 * each face is reused once loaded. Both the singleton getter and the lookup are synchronized, so
 * the lazy creation is shared across threads.
 */
package com.renrato.gosell.utils;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;

import java.util.HashMap;
import java.util.Map;

/** The app's two faces, "regular" and "semibold" (res/font), loaded once. */
public class FontHelper {
    private static FontHelper instance;
    /**
     * Only the keys "regular" and "semibold" are ever stored.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static synchronized FontHelper getInstance() {
        if (instance == null) {
            instance = new FontHelper();
        }
        return instance;
    }

    /** "semibold" gives the semibold face; any other name the regular one. */
    public synchronized Typeface getTypeface(String name) {
        // Any name other than "semibold", such as "bold" or null, maps to the regular face.
        boolean semibold = "semibold".equals(name);
        Typeface typeface = typefaces.get(semibold ? "semibold" : "regular");
        // Loaded from resources on the first request for that face.
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(GoSellApplication.getInstance(), semibold ? R.font.gosell_semibold : R.font.gosell_regular);
            typefaces.put(semibold ? "semibold" : "regular", typeface);
        }
        return typeface;
    }
}
