// Stand-in for Umeng Share (com.umeng.umsdk:share-core, not on Maven Central): holds the image source.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;

public class UMImage {
    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, File file) { source = file; }

    public UMImage(Context context, String url) { source = url; }

    public UMImage(Context context, int resource) { source = resource; }

    public UMImage(Context context, byte[] bytes) { source = bytes; }

    public UMImage(Context context, Bitmap bitmap) { source = bitmap; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }

    @Override
    public String toString() { return "UMImage(" + source + ")"; }
}
