/*
 * Bridges the album picker's image loading to MyGlideImagerLoader, printing each path to standard
 * output and loading without rounded corners.
 */
package com.peldadex.app.custom;

import android.widget.ImageView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class MediaLoader implements AlbumLoader {
    @Override
    public void load(ImageView imageView, AlbumFile data) {
        load(imageView, data.getPath());
    }

    @Override
    public void load(ImageView imageView, String s) {

        System.out.println("图片地址 ===== "+s);
        MyGlideImagerLoader.load(imageView.getContext(), s, imageView, false);
    }

}
