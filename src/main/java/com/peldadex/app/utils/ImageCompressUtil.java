package com.peldadex.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scales each picture down to at most MAX_SIDE pixels on its longer side and saves it as a JPEG
 * in the app's cache, for upload.
 */
public class ImageCompressUtil {
    private static final int MAX_SIDE = 1280;

    public static List<File> getCompressedImageList(List<String> paths, Context ctx) throws IOException {
        File dir = new File(ctx.getCacheDir(), "compress_image");
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i), options);
            if (bitmap == null) {
                throw new IOException("not an image: " + paths.get(i));
            }
            File file = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            bitmap.recycle();
            files.add(file);
        }
        return files;
    }
}
