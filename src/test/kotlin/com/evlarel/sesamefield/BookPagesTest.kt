/*
 * Checks the two WebView pages of book 101. The introduction page loads a bundled asset, and once
 * that page has finished it hands the server's introduction HTML to the asset's showView function.
 * The report page loads the report HTML as base64 data, saves a JPEG of the page snapshot to the
 * media store and passes a file to each share platform. SnapshotWebView supplies the snapshot that
 * the save and share paths draw from.
 */
package com.evlarel.sesamefield

import android.content.ContentUris
import android.content.Intent
import android.graphics.Color
import android.graphics.Picture
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.WebView
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.BookDetailsActivity
import com.evlarel.sesamefield.ui.BookReportActivity
import com.hjq.permissions.Permission
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowToast

/** The book's introduction and its report page of book 101. */
class BookPagesTest : AppRun() {
    private fun intent(cls: Class<*>) = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", "101")

    @Test
    fun detailsHandIntroductionToShowView() {
        login()
        val a = open<BookDetailsActivity>(intent(BookDetailsActivity::class.java))
        val wv = shadowOf(a.findViewById<WebView>(R.id.webView))
        idleUntil { wv.lastLoadedUrl != null }
        assertEquals("file:///android_asset/book_detail.html", wv.lastLoadedUrl)
        // The handover waits for the page to finish, so the test reports the end to the screen's
        // own client.
        wv.webViewClient.onPageFinished(a.findViewById(R.id.webView), wv.lastLoadedUrl)   // the page has loaded
        val html = RetrofitClient.getInstance().getBookIntroduce("101").blockingFirst().data.msg
        // JSONObject.quote makes the HTML a single JavaScript string literal, escaping its quotes
        // and line breaks.
        assertEquals("javascript:showView(${JSONObject.quote(html)})", wv.lastEvaluatedJavascript)
        // The function the screen calls must exist in the asset itself.
        assertTrue(a.assets.open("book_detail.html").reader().readText().contains("function showView(content)"))
    }

    /** The page snapshot the WebView engine makes, which Robolectric's WebView lacks (it gives null): a blank 320x480 picture. */
    @Implements(WebView::class)
    class SnapshotWebView : ShadowWebView() {
        @Implementation
        fun capturePicture() = Picture().apply { beginRecording(320, 480).drawColor(Color.WHITE); endRecording() }
    }

    @Test
    @Config(shadows = [SnapshotWebView::class])
    fun reportIsShownSavedAndSharedToEachPlatform() {
        login()
        val a = open<BookReportActivity>(intent(BookReportActivity::class.java))
        val wv = shadowOf(a.findViewById<WebView>(R.id.bookReportWebView))
        idleUntil { wv.lastLoadData != null }
        val report = RetrofitClient.getInstance().getBookReport("101").blockingFirst().data
        // handed over as base64, so no "#" or "%" in it is read as URL syntax
        assertEquals(listOf(report, "base64"), listOf(String(Base64.decode(wv.lastLoadData.data, 0)), wv.lastLoadData.encoding))

        // Granted beforehand so that saving goes straight to the store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE)
        a.findViewById<View>(R.id.shareDownload).performClick()
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast())
        val gallery = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // Exactly one image must be in the store, its name starting with screenshot and its bytes
        // with the JPEG start marker FF D8.
        a.contentResolver.query(gallery, null, null, null, null)!!.use { c ->
            assertTrue(c.count == 1 && c.moveToFirst())
            assertTrue(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)).startsWith("screenshot"))
            val jpeg = a.contentResolver.openInputStream(ContentUris.withAppendedId(gallery, c.getLong(0)))!!.use { it.readBytes() }
            assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
        }

        mapOf(R.id.shareWechat to SHARE_MEDIA.WEIXIN, R.id.shareWechat_circle to SHARE_MEDIA.WEIXIN_CIRCLE, R.id.shareQQ to SHARE_MEDIA.QQ,
            R.id.shareQQ_circle to SHARE_MEDIA.QZONE, R.id.shareWechat_sina to SHARE_MEDIA.SINA).forEach { (id, platform) ->
            ShareAction.last = null
            a.findViewById<View>(id).performClick()
            assertEquals(platform, ShareAction.last.platform)
            // The file handed to the platform must not be empty, and the toast then reports that
            // the share succeeded.
            assertTrue(ShareAction.last.sentFile.length() > 0)
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        }
    }
}
