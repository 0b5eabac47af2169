/*
 * Glide transformation that redraws a bitmap with rounded corners. The constructor converts a dp
 * radius to pixels once. transform passes the bitmap to roundCrop. The disk cache key includes the
 * radius, so results rounded differently never share an entry.
 */
package com.evlarel.sesamefield.glide

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class GlideRoundTransform : BitmapTransformation {

    private var radius = 0f
    /**
     * @param dp
     * dp 圆角
     */
    @JvmOverloads
    constructor(dp: Int = 4) : super() {
        val displayMetrics = Resources.getSystem().displayMetrics
        // Uses the system density: the default 4 dp at density 3.0 gives a 12 px radius.
        this.radius = displayMetrics.density * dp
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // outWidth and outHeight are ignored, so the result keeps the source bitmap's size.
        return roundCrop(pool, toTransform)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((javaClass.name + radius).toByteArray(Key.CHARSET))
    }

    private fun roundCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null

        // Reuses a pooled bitmap of the same size when one is available, otherwise allocates a new
        // one.
        var result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(result)
        val paint = Paint()
        // The shader paints source pixels at their own positions, and drawRoundRect below limits
        // them to the rounded shape.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return result
    }
}
