/*
 * Bridges the banner widget's image loading to Universal Image Loader. Each displayImage call
 * takes the shared loader and display options from MyImageLoaderConfigure, sets the view to
 * FIT_CENTER, and loads the path into it through an ImageViewAware wrapper.
 */
package com.peldadex.app.custom;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = MyImageLoaderConfigure.getInstance(context);
        DisplayImageOptions options = MyImageLoaderConfigure.getOptions();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageAware imageAware = new ImageViewAware(imageView, true);
        // path must be a String; any other object type throws ClassCastException here.
        imageLoader.displayImage((String)path, imageAware, options);
    }

}
