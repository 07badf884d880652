/*
 * Loads an image path into an ImageView with Glide, showing the default loading drawable while
 * loading, on error and for a null path.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.peldadex.app.R;

public class MyGlideImagerLoader {
    public static void load(Context context, String path, ImageView imageview, boolean isPlaceholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_loading)
                .fallback(R.drawable.default_loading)
                .error(R.drawable.default_loading);
        if (isPlaceholder) {
            // true adds a 30 px rounded-corner transform; the placeholder, fallback and error
            // drawables are set either way.
            options = options.apply(RequestOptions.bitmapTransform(new RoundedCorners(30)));
        }
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(imageview);
    }
}
