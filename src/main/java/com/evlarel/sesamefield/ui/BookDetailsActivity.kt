/*
 * Shows a book's introduction in a WebView by pushing text from the presenter into a bundled HTML
 * page. initView asks the presenter for the text using the intent's "id" extra, and the reply
 * comes back through setBookDetails. Null or empty text hides the WebView. Other text is stored in
 * content and the asset page is loaded. When that page finishes loading, the WebView client hands
 * the stored text to the page's showView function, so content must be set before loadUrl.
 */
package com.evlarel.sesamefield.ui

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.controller.BookDetailsController
import com.evlarel.sesamefield.presenter.BookDetailsPresenter
import com.evlarel.sesamefield.widget.webview.MyWebViewClient
import com.evlarel.sesamefield.widget.webview.ProgressWebView
import org.json.JSONObject

class BookDetailsActivity: BaseActivity<BookDetailsController.View, BookDetailsPresenter>(), BookDetailsController.View {

    /**
     * Stays null until setBookDetails receives non-empty text, and is read when the asset page
     * finishes loading.
     */
    var content: String? = null

    override fun createPresenter(): BookDetailsPresenter {
        return BookDetailsPresenter()
    }

    override fun initView() {
        mPresenter!!.getBookIntroduce(intent.getStringExtra("id").toString())
        val wv = findViewById<ProgressWebView>(R.id.webView)
        initGeneralWebView(wv)
        findViewById<ImageView>(R.id.app_back_btn).setOnClickListener{
            finish()
        }
    }

    @SuppressLint("JavascriptInterface")
    private fun initGeneralWebView(wv: ProgressWebView) {
        wv.settings.run {
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(false)
            builtInZoomControls = false
            useWideViewPort = false
            loadWithOverviewMode = true
            defaultTextEncodingName = "UTF-8"
            javaScriptEnabled = true
        }
        wv.webViewClient = object : MyWebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Any page finish before text has arrived skips the script call, so showView is
                // never called with null.
                if (content != null) {
                    // pass the content as a quoted JS string literal
                    wv.evaluateJavascript("javascript:showView(${JSONObject.quote(content)})") { }
                }
            }
        }
    }

    override fun setBookDetails(content: String?) {
        // Null or empty text hides the WebView and leaves content and the loaded page untouched.
        if (content == null || content.isEmpty()) {
            val wv = findViewById<ProgressWebView>(R.id.webView)
            wv.visibility = View.GONE
            return
        }
        // Stored before loadUrl so that onPageFinished, which fires after this load, can read it.
        this.content = content
        val wv = findViewById<ProgressWebView>(R.id.webView)
        wv.loadUrl("file:///android_asset/book_detail.html")
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_book_details
    }
}
