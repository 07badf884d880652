// Stand-in for RichText 3.x (com.zzhoujay.richtext, not served by any registry): fetches an image over its URL.
package com.zzhoujay.richtext.ig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DefaultImageDownloader implements ImageDownloader {
    @Override
    public InputStream download(String source) throws IOException {
        return new URL(source).openStream();
    }
}
