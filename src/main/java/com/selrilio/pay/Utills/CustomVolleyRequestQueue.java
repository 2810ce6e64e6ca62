/*
 * A lazily created singleton holding one Volley request queue and an ImageLoader over it. The
 * loader's in-memory cache keeps the 20 most recently used bitmaps, looked up by the key
 * ImageLoader passes in. Callers reach it through getInstance(context).getImageLoader().
 */
package com.selrilio.pay.Utills;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** One Volley queue and image loader (with an in-memory bitmap cache) for the app's image views. */
public class CustomVolleyRequestQueue {

    private static CustomVolleyRequestQueue mInstance;
    private final ImageLoader mImageLoader;

    private CustomVolleyRequestQueue(Context context) {
        // Uses the application context, so the queue does not keep the passed-in activity alive.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache's default sizeOf counts entries, so at most 20 bitmaps are kept and the
            // least recently used is dropped first.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so two first calls made at once cannot build two instances. Once created, later
     * calls ignore their context.
     */
    public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomVolleyRequestQueue(context);
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
