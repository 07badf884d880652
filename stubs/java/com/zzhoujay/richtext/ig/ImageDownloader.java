// Stand-in for RichText 3.x (com.zzhoujay.richtext, not served by any registry): fetches an image source.
package com.zzhoujay.richtext.ig;

import java.io.IOException;
import java.io.InputStream;

public interface ImageDownloader {
    InputStream download(String source) throws IOException;
}
