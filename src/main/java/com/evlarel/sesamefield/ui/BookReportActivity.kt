/*
 * Shows a book report as HTML in a WebView and lets the user save or share a snapshot of the whole
 * page. initData reads the "id" extra and asks the presenter for the report, which comes back
 * through showBookReport and is loaded as base64 data. Scrolling to within 50 pixels of the bottom
 * reveals the share bar. Every save or share button renders the page into the shared bitmap field
 * on first use and reuses it afterwards. Saving first needs storage permission and then goes
 * through the presenter; sharing goes through PushHelper with one listener, and onActivityResult
 * passes results on to the share SDK.
 */
package com.evlarel.sesamefield.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.controller.BookReportController
import com.evlarel.sesamefield.presenter.BookReportPresenter
import com.evlarel.sesamefield.push.PushHelper
import com.evlarel.sesamefield.widget.webview.ProgressWebView

class BookReportActivity: BaseActivity<BookReportController.View, BookReportPresenter>(), BookReportController.View {

    private lateinit var bookId:String
    /**
     * Snapshot cache, filled by the first save or share press. Nothing in this class resets it, so
     * every later press reuses that first image.
     */
    var bitmap: Bitmap? = null

    override fun createPresenter(): BookReportPresenter {
        return BookReportPresenter()
    }

    override fun getLayoutId(): Int {
        // Android only honours this when it is called before any WebView is created; it lets
        // capturePicture draw the whole document rather than just the visible part.
        WebView.enableSlowWholeDocumentDraw()
        return R.layout.activity_book_report
    }

    override fun initView() {
        initWebView()

        findViewById<ImageView>(R.id.app_back_btn).setOnClickListener{
            finish()
        }

        // Every callback, onStart included, hides the loading indicator, so it disappears once the
        // share SDK takes over.
        val listener = object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA?) {
                hideLoading()
                Log.e("TS", "分享onStart$platform")
            }
            override fun onResult(platform: SHARE_MEDIA?) {
                hideLoading()
                Log.e("TS", "分享onResult$platform")
                showToast("分享成功")
            }

            override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                hideLoading()
                Log.e("TS", "分享onError$platform")
                showToast("分享失败")
            }

            override fun onCancel(platform: SHARE_MEDIA?) {
                hideLoading()
                Log.e("TS", "分享onCancel$platform")
                showToast("取消分享")
            }
        }

        findViewById<ImageView>(R.id.shareDownload).setOnClickListener {
            // The snapshot is taken and saved only inside the permission callback, after the user
            // has answered the request.
            XXPermissions.with(this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(object: OnPermissionCallback{
                    override fun onGranted(
                        permissions: MutableList<String>,
                        all: Boolean
                    ) {
                        // all is true only when every requested permission was granted; a partial
                        // grant shows a toast and saves nothing.
                        if (all) {
                            showLoading()
                            if (bitmap == null) {
                                val wv = findViewById<ProgressWebView>(R.id.bookReportWebView)
                                bitmap = captureWebView(wv)
                            }
                            if (bitmap != null) {
                                // The name is "screenshot" followed by the current epoch
                                // milliseconds, which keeps repeated saves apart; success is
                                // reported only when the presenter returns a file.
                                val file = mPresenter?.saveBitmapToFile(bitmap!!, "screenshot" + System.currentTimeMillis(), this@BookReportActivity)
                                if (file != null) {
                                    showToast("图片保存成功")
                                }
                            }

                            hideLoading()
                        } else {
                            showToast("获取部分权限成功，但部分权限未正常授予")
                        }
                    }

                    override fun onDenied(
                        permissions: MutableList<String>,
                        never: Boolean
                    ) {
                        // never marks a permanent denial, so the only way left is the system
                        // permission screen opened here.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予储存读取权限")
                            XXPermissions.startPermissionActivity(this@BookReportActivity, permissions)
                        } else {
                            showToast("获取录音权限失败")
                        }
                    }
                })
        }

        findViewById<ImageView>(R.id.shareWechat).setOnClickListener {
            showLoading()
            if (bitmap == null) {
                val wv = findViewById<ProgressWebView>(R.id.bookReportWebView)
                bitmap = captureWebView(wv)
            }
            // No hideLoading follows here; the listener's onStart clears the indicator when the
            // SDK starts the share.
            if (bitmap != null) PushHelper.shareImage(this, bitmap!!, SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform, listener)
        }
        findViewById<ImageView>(R.id.shareQQ).setOnClickListener {
            showLoading()
            if (bitmap == null) {
                val wv = findViewById<ProgressWebView>(R.id.bookReportWebView)
                bitmap = captureWebView(wv)
            }
            // The indicator is hidden right after the hand-off, independently of the listener
            // callbacks.
            if (bitmap != null) PushHelper.shareImage(this, bitmap!!, SHARE_MEDIA.QQ.toSnsPlatform().mPlatform, listener)
            hideLoading()
        }
        findViewById<ImageView>(R.id.shareWechat_circle).setOnClickListener{
            showLoading()
            if (bitmap == null) {
                val wv = findViewById<ProgressWebView>(R.id.bookReportWebView)
                bitmap = captureWebView(wv)
            }
            if (bitmap != null) PushHelper.shareImage(this, bitmap!!, SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform, listener)
            hideLoading()
        }
        findViewById<ImageView>(R.id.shareQQ_circle).setOnClickListener {
            showLoading()
            if (bitmap == null) {
                val wv = findViewById<ProgressWebView>(R.id.bookReportWebView)
                bitmap = captureWebView(wv)
            }
            if (bitmap != null) PushHelper.shareImage(this, bitmap!!, SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform, listener)
            hideLoading()
        }
        findViewById<ImageView>(R.id.shareWechat_sina).setOnClickListener{
            showLoading()
            if (bitmap == null) {
                val wv = findViewById<ProgressWebView>(R.id.bookReportWebView)
                bitmap = captureWebView(wv)
            }
            if (bitmap != null) PushHelper.shareImage(this, bitmap!!, SHARE_MEDIA.SINA.toSnsPlatform().mPlatform, listener)
            hideLoading()
        }
    }

    private fun initWebView() {
        findViewById<ProgressWebView>(R.id.bookReportWebView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Every link opens inside this same WebView, and a null URL becomes an empty
                // string. Returning true stops the WebView from handling the URL itself.
                view?.loadUrl(url ?: "")
                return true
            }
        }
        findViewById<ProgressWebView>(R.id.bookReportWebView).webChromeClient = WebChromeClient()
        findViewById<ProgressWebView>(R.id.bookReportWebView).isHorizontalScrollBarEnabled = false//水平不显示小方块
        findViewById<ProgressWebView>(R.id.bookReportWebView).isVerticalScrollBarEnabled = false //垂直不显示小方块
        findViewById<ProgressWebView>(R.id.bookReportWebView).settings.run {
            // File access is off; the report arrives as base64 data through loadData, not from a
            // file.
            allowFileAccess = false
            setSupportZoom(false)//禁用放缩
            builtInZoomControls = false //禁用内置缩放控件
            defaultTextEncodingName = "utf-8"
            useWideViewPort = true//调整到适合webView大小
            setSupportMultipleWindows(false)
            setGeolocationEnabled(true)      //定位
        }
        findViewById<ProgressWebView>(R.id.bookReportWebView).setOnScrollChangeListener(object: View.OnScrollChangeListener {
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // contentHeight is in CSS pixels, and scale converts it to screen pixels. For
                // example, 1000 × 2.0 = 2000; with a view height of 1200 and scrollY of 780,
                // remaining is 20, which is under 50, so the bar shows.
                val contentHeight = findViewById<ProgressWebView>(R.id.bookReportWebView).contentHeight * findViewById<ProgressWebView>(R.id.bookReportWebView).scale
                val remaining = contentHeight - (findViewById<ProgressWebView>(R.id.bookReportWebView).height + findViewById<ProgressWebView>(R.id.bookReportWebView).scrollY)
                if (remaining < 50f) {
                    showShareView(true)
                } else {
                    showShareView(false)
                }
            }

        })
    }

    private fun showShareView(isShow: Boolean) {
        findViewById<LinearLayout>(R.id.shareLayout).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    internal fun captureWebView(webView: WebView): Bitmap {
        val snapShot = webView.capturePicture()
        // The size comes from the recorded picture, so the bitmap covers the full document.
        // RGB_565 uses 2 bytes per pixel and has no alpha.
        val bmp = Bitmap.createBitmap(snapShot.width, snapShot.height, Bitmap.Config.RGB_565)
        try {
            val canvas = Canvas(bmp)
            snapShot.draw(canvas)
        } catch (e: Exception) {
            // If drawing fails, the app icon is returned instead, so callers still get a bitmap to
            // save or share.
            return BitmapFactory.decodeResource(resources, R.mipmap.icon)
        }
        Log.e("TS", "生成bitmap图片")
        return bmp
    }

    override fun initData() {
        // A missing extra becomes an empty id, which is still sent to the presenter.
        bookId = intent.getStringExtra("id") ?: ""
        mPresenter?.getBookReport(bookId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share SDK needs the results of the activities it launched in order to finish a share
        // and fire the listener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun showBookReport(content: String) {
        Log.e("TS", "收到的结果位：" + content)
        // The HTML goes in as base64, so "#" and "%" in it are not read as URL syntax. The charset
        // in the MIME type keeps non-ASCII text readable.
        findViewById<ProgressWebView>(R.id.bookReportWebView).loadData(Base64.encodeToString(content.toByteArray(), Base64.NO_PADDING), "text/html;charset=UTF-8", "base64")
    }


}
