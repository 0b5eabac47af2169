/*
 * A WebView with a thin horizontal ProgressBar at its top. Its own WebChromeClient passes page
 * progress to the bar and hides the bar at 100. onScrollChanged moves the bar by the scroll offset
 * so it stays at the visible top.
 */
package com.evlarel.sesamefield.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

/**
 * 顶部带横向进度条的 WebView：进度条跟随 onProgressChanged，加载到 100 时隐藏。
 */
@Suppress("DEPRECATION")
class ProgressWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        // This is 3 dp in pixels: a density of 2.0 gives 6 px.
        val height = (3 * resources.displayMetrics.density).toInt()
        progressBar.layoutParams = AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0)
        addView(progressBar)
        // If a caller sets another WebChromeClient later, it replaces this one and the bar no
        // longer follows progress.
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    // The bar shows again when a new load starts after an earlier one finished.
                    if (progressBar.visibility == View.GONE) progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    /** 进度条随页面滚动保持在顶部 */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        val lp = progressBar.layoutParams as AbsoluteLayout.LayoutParams
        // Child views of a WebView scroll with its content, so the bar is moved to the scroll
        // offset (l, t) to stay fixed on screen.
        lp.x = l
        lp.y = t
        progressBar.layoutParams = lp
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
