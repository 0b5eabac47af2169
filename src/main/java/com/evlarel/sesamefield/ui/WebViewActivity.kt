package com.evlarel.sesamefield.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import androidx.appcompat.app.AppCompatActivity
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.widget.webview.MyWebViewClient
import com.evlarel.sesamefield.widget.webview.ProgressWebView
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * 功能描述：WebView Activity，封装WebView基本操作接口
 */
class WebViewActivity : AppCompatActivity() {

    companion object {
        private const val PATH = "path"
        private const val TITLE = "title"

        /**
         * The title defaults to "" and is stored under TITLE. Path may be an asset file URL or a
         * web address.
         */
        @JvmStatic
        fun start(context: Context, path:String, title:String = "") =
                context.startActivity(Intent(context, WebViewActivity::class.java)
                        .putExtra(PATH, path)
                        .putExtra(TITLE, title))
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // A missing extra becomes "", so the empty check below covers both absent and blank paths.
        val path = intent.getStringExtra(PATH)?: ""

        if (path.isEmpty()) finish()

        initGeneralWebView(webView)
        webView.loadUrl(path)
        app_back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }


    /**
     * WebView基本设置
     */
    private fun initGeneralWebView(wv: ProgressWebView) {
        wv.webViewClient = MyWebViewClient()
        wv.settings.javaScriptCanOpenWindowsAutomatically = true
        wv.settings.setSupportZoom(false)//是否可以缩放，默认true
        wv.settings.setBuiltInZoomControls(false)//是否显示缩放按钮，默认false
        wv.settings.setUseWideViewPort(false)//设置此属性，可任意比例缩放。大视图模式
        wv.settings.setLoadWithOverviewMode(true)//和setUseWideViewPort(true)一起解决网页自适应问题
        // Cache, DOM storage and database are all off, so every load fetches fresh and
        // pages keep no state between visits.
        wv.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)//缓存模式
        wv.settings.setDomStorageEnabled(false);//DOM Storage
        wv.settings.setDatabaseEnabled(false);//关闭数据库缓存
    }
}
