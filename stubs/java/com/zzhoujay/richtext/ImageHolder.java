// Stand-in for RichText 3.x (com.zzhoujay.richtext, not served by any registry): the size settings of one image.
package com.zzhoujay.richtext;

public class ImageHolder {
    final String source;
    int width = -1, height = -1;
    boolean autoFix;

    ImageHolder(String source, boolean autoFix) { this.source = source; this.autoFix = autoFix; }

    public void setWidth(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }

    /** true: the image is scaled to the width of the TextView. */
    public void setAutoFix(boolean autoFix) { this.autoFix = autoFix; }

    public static class SizeHolder {
    }
}
