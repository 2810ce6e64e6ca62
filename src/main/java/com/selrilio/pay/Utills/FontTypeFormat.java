/*
 * Caches Typeface objects loaded from the app's "fonts/" asset folder, keyed by file name, behind
 * a lazily created singleton. The static context must be set through getInstance(Context) before
 * the first instance is built, because the constructor reads assets through it. getFont builds the
 * singleton on first use and maps unknown keys to the DemiBold face.
 */
package com.selrilio.pay.Utills;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.HashMap;

public class FontTypeFormat {

    private static HashMap<String, Typeface> fontHash;

    private static FontTypeFormat instance = null;

    private static ArrayList<String> formats;

    private static Context context;

    /**
     * The format list must be filled before the font map is built, since setHashArrayFonts
     * iterates it.
     */
    protected FontTypeFormat() {
        setArrayFormatsStrings();
        setHashArrayFonts();
    }

    private void setHashArrayFonts() {

        fontHash = new HashMap<String, Typeface>();

        for (int i = 0; i < formats.size(); i++) {

            // Each name is loaded from "fonts/<name>", so the key equals the asset file name.
            fontHash.put(formats.get(i), Typeface.createFromAsset(context.getAssets(), "fonts/" + formats.get(i)));
        }
    }

    public void setApplicationContext(Context ctxt) {
        context = ctxt;
    }

    public static Typeface getFont(String key) {

        if (fontHash == null) {

            getInstance();

        }

         Typeface returnLinkedFonts = fontHash.get(key);


        // An unknown or null key falls back to "AvenirNext-DemiBold.ttf" rather than returning
        // null.
        if(returnLinkedFonts == null){
           returnLinkedFonts = fontHash.get("AvenirNext-DemiBold.ttf");
        }

        return returnLinkedFonts;
    }

    private void setArrayFormatsStrings() {

        formats = new ArrayList<String>();
        formats.add("AvenirNext-DemiBold.ttf");
        formats.add("AvenirNext-DemiBoldItalic.ttf");
        formats.add("AvenirNext-Italic.ttf");
        formats.add("AvenirNext-Medium.ttf");
        formats.add("AvenirNext-MediumItalic.ttf");
        formats.add("AvenirNext-Regular.ttf");

    }

    /**
     * Replaces the stored context even when the instance already exists, but fonts that are
     * already loaded are not reloaded.
     */
    public static FontTypeFormat getInstance (final Context ctxt){
        context = ctxt;
       return getInstance();
    }

    public static FontTypeFormat getInstance() {
        if (null == instance) {
            instance = new FontTypeFormat();
        }
        return instance;
    }
}
