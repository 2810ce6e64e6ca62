package com.selrilio.pay.Utills;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/** Loads an image from its address into an ImageView in the background (Glide), at width x height when both are given. */
public enum BitmapManager {
    INSTANCE;

    public void loadBitmap(String url, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url);
        if (width > 0 && height > 0) {
            request.override(width, height);
        }
        request.into(imageView);
    }
}
