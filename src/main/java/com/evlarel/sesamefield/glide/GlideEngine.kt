/*
 * Supplies PictureSelector with image loading through Glide. Thumbnails, folder covers and GIFs go
 * straight into their ImageView. The two preview overloads share loadBitmap, which decodes a
 * bitmap and then shows it either in the plain ImageView or in the subsampling long-image view.
 * The overload with a callback wraps the load in onShowLoading and onHideLoading, while the other
 * passes an empty done. Only one engine is handed out, created on first use by createGlideEngine.
 */
package com.evlarel.sesamefield.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evlarel.sesamefield.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector 的图片加载引擎，用 Glide 实现。单例：GlideEngine.createGlideEngine()
 */
class GlideEngine private constructor() : ImageEngine {

    /** 加载图片 */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /** 预览图片：长图交给 longImageView，其余放进 imageView */
    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
        // The loading indicator goes up before the request starts; done takes it down once the
        // bitmap arrives or the load fails.
        callback?.onShowLoading()
        loadBitmap(context, url, imageView, longImageView) { callback?.onHideLoading() }
    }

    /** 预览图片（旧版本的长图） */
    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?) {
        loadBitmap(context, url, imageView, longImageView) { }
    }

    private fun loadBitmap(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView?, done: () -> Unit) {
        // A CustomTarget lets the choice of view wait for the decoded bitmap, because deciding
        // whether the image is long needs its real width and height.
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                done()
                // With longImageView null, isLong is false and the bitmap goes into imageView
                // whatever its shape. The next two lines then leave exactly one of the two views
                // visible.
                val isLong = longImageView != null && MediaUtils.isLongImg(resource.width, resource.height)
                longImageView?.visibility = if (isLong) View.VISIBLE else View.GONE
                imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                if (isLong) {
                    // The !! holds because isLong can only be true when longImageView is non-null.
                    longImageView!!.setQuickScaleEnabled(true)
                    longImageView.setZoomEnabled(true)
                    longImageView.setDoubleTapZoomDuration(100)
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    longImageView.setImage(ImageSource.bitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                done()
            }

            // Nothing to release here: the bitmap is only passed on to the views, never kept by
            // this target.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /** 相册目录封面 */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // The 180×180 override times the 0.5 multiplier makes Glide decode about 90×90. It then
        // center-crops that and applies GlideRoundTransform(8), showing the placeholder until the
        // load finishes.
        Glide.with(context).asBitmap().load(url)
            .override(180, 180).centerCrop().sizeMultiplier(0.5f)
            .transform(GlideRoundTransform(8))
            .placeholder(R.drawable.picture_image_placeholder)
            .into(imageView)
    }

    /** GIF 图 */
    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    /** 列表缩略图 */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid thumbnails are decoded at 200×200 and center-cropped, and the placeholder shows
        // until each one is ready.
        Glide.with(context).load(url)
            .override(200, 200).centerCrop()
            .placeholder(R.drawable.picture_image_placeholder)
            .into(imageView)
    }

    companion object {
        private var instance: GlideEngine? = null

        @JvmStatic
        fun createGlideEngine(): GlideEngine {
            // The outer check skips the lock once the engine exists. The inner check stops two
            // callers that both saw null from building two engines.
            if (instance == null) {
                synchronized(GlideEngine::class.java) {
                    if (instance == null) instance = GlideEngine()
                }
            }
            return instance!!
        }
    }
}
