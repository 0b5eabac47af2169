package com.evlarel.sesamefield.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.evlarel.sesamefield.app.SesameFieldApplication

/**
 * Sizes, colours and drawables from the application context, and a picked file's path.
 */
object UIUtils {
    fun dp2px(dp: Int): Int {
        return (dp * SesameFieldApplication.context.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun getColor(id: Int): Int {
        return ContextCompat.getColor(SesameFieldApplication.context, id)
    }

    fun getDrawable(id: Int): Drawable? {
        return ContextCompat.getDrawable(SesameFieldApplication.context, id)
    }

    /**
     * A file Uri (or a plain path) gives its path; a content Uri gives the file path the content resolver holds for it.
     */
    fun getFilePath(context: Context, uri: Uri): String? {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }
}
