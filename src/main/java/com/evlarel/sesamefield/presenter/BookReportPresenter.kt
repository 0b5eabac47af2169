/*
 * Fetches a book report string for the view, and offers a helper that writes a bitmap into the
 * device's image collection as a JPEG. The helper inserts a MediaStore row first, then streams the
 * compressed bitmap through the returned content URI. On failure it closes the stream and deletes
 * that row. It returns a File describing where the image should be, or null.
 */
package com.evlarel.sesamefield.presenter

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.controller.BookReportController
import com.evlarel.sesamefield.model.BookReportModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.OutputStream

class BookReportPresenter : BasePresenter<BookReportController.View>(), BookReportController.Presenter {
    private val model: BookReportController.Model = BookReportModel()

    /**
     * 保存图片到本地
     * @param bitmap Bitmap
     * @return File?
     */
     fun saveBitmapToFile(bitmap: Bitmap, fileName: String, context: Context): File? {
        // App-specific external folder named image; before API 29 its path is used as the DATA
        // location.
        val f = File(
            context.getExternalFilesDir("image")!!.absolutePath
        )
        if (!f.exists()) {//判断文件夹是否存在
            f.mkdir()//创建文件夹
        }
        var file: File? = null
        var fos: OutputStream? = null
        var insertUri: Uri? = null
        try {
            // For fileName "report" this is <image folder>/report.jpg; on API 29 and later it is
            // replaced below by DCIM/report.jpg.
            file = File(
                f.absolutePath + File.separator
                        + fileName + ".jpg"
            )//创建图片文件
            /*
                图片存入相册
             */
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from API 29, where the image goes under DCIM; older versions
            // need the absolute path in DATA instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM
                )
                // Only the returned File changes here; the bytes still go through the content URI,
                // so this File describes the target rather than the stream that is written.
                file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "$fileName.jpg")
            } else {
                values.put(MediaStore.Images.Media.DATA, file.path)
            }
            insertUri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            )
            // A null URI means the resolver did not create the row, so nothing has been written
            // and there is nothing to clean up.
            if (insertUri == null) {
                Log.e("TS", "error: insertUri = NULL!")
                return null
            }
            fos = context.contentResolver.openOutputStream(insertUri)
            //将bitmap压缩写入
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            if (fos != null) {
                fos.flush()
            }
            if (fos != null) {
                fos.close()
            }
            Log.e("TS", "保存成功" + file.path)
            return file
        } catch (e: Exception) {
            Log.e("TS", "保存图片异常" + e.message)
            runCatching { fos?.close() }
            // Removes the row inserted above, so a failed save does not leave an empty or partial
            // entry in the gallery.
            if (insertUri != null) context.contentResolver.delete(insertUri, null, null)
            return null
        }
    }
    override fun getBookReport(bookId: String) {
        model.getBookReport(bookId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            . subscribe(object :SimpleObserver<String>(){
                override fun onSuccess(response: String) {
                    // Uses a safe call, so a response that arrives after the view is gone is
                    // dropped; the subscription setup above still requires mView.
                    mView?.showBookReport(response)
                }

                override fun onFailure(message: String?) {

                }

                override fun onCompletes() {

                }

            })
    }

}
