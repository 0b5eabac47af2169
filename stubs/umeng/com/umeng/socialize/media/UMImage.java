// Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media), not the SDK: it holds the image
// source (bitmap, file, url or resource id), its thumb and compress style for the stand-in ShareAction.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.File;

public class UMImage {
    public enum CompressStyle { SCALE }

    public Bitmap bitmap;
    public File file;
    public String url;
    public int resId;
    public UMImage thumb;
    public CompressStyle compressStyle;

    public UMImage(Context context, Bitmap bitmap) { this.bitmap = bitmap; }

    public UMImage(Context context, File file) { this.file = file; }

    public UMImage(Context context, String url) { this.url = url; }

    public UMImage(Context context, int resId) { this.resId = resId; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
}
