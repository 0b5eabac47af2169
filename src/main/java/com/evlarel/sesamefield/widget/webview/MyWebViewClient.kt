package com.evlarel.sesamefield.widget.webview

import android.webkit.WebViewClient

/**
 * 应用内网页的 WebViewClient：设置后页面里的链接在当前 WebView 里打开；页面可继承它覆写 onPageFinished 等。
 */
open class MyWebViewClient : WebViewClient()
