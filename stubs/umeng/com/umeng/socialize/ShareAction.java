// Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize), not the SDK: no share app can be
// reached, so share() "sends" the image by writing it to <external files dir or cache dir>/umeng-share/
// <platform>-<time>.png (bitmap, file or resource; <platform>-<time>.txt holding the url for url images), keeps
// this action in ShareAction.last (sentFile = what was written) and calls onStart then onResult
// (onError if writing failed).
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import java.io.File;
import java.io.FileOutputStream;

public class ShareAction {
    public static ShareAction last;

    public final Activity activity;
    public UMImage media;
    public SHARE_MEDIA platform;
    public UMShareListener listener;
    public File sentFile;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction withMedia(UMImage media) { this.media = media; return this; }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction setCallback(UMShareListener listener) { this.listener = listener; return this; }

    public void share() {
        last = this;
        if (listener != null) listener.onStart(platform);
        try {
            File base = activity.getExternalFilesDir(null);
            File dir = new File(base != null ? base : activity.getCacheDir(), "umeng-share");
            dir.mkdirs();
            String name = platform + "-" + System.currentTimeMillis();
            if (media.url != null) {
                sentFile = new File(dir, name + ".txt");
                try (FileOutputStream out = new FileOutputStream(sentFile)) {
                    out.write(media.url.getBytes("UTF-8"));
                }
            } else {
                Bitmap bitmap = media.file != null ? BitmapFactory.decodeFile(media.file.getPath()) : media.bitmap;
                if (bitmap == null && media.file == null) {
                    Drawable d = activity.getDrawable(media.resId);
                    bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()),
                            Bitmap.Config.ARGB_8888);
                    d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    d.draw(new Canvas(bitmap));
                }
                sentFile = new File(dir, name + ".png");
                try (FileOutputStream out = new FileOutputStream(sentFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            Log.i("ShareAction", "shared to " + platform + ": " + sentFile);
        } catch (Exception e) {
            if (listener != null) listener.onError(platform, e);
            return;
        }
        if (listener != null) listener.onResult(platform);
    }
}
