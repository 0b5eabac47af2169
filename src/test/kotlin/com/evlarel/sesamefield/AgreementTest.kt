/*
 * Checks that the user agreement and privacy links on the login and settings screens each open a
 * WebViewActivity. The asset page it loads must have a title equal to the tapped link's text
 * without its 《》 brackets.
 */
package com.evlarel.sesamefield

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.evlarel.sesamefield.ui.LoginActivity
import com.evlarel.sesamefield.ui.SettingsActivity
import com.evlarel.sesamefield.ui.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AgreementTest : AppRun() {
    /** Taps [id] and gives the label and the title of the assets page the WebViewActivity it opens loads. */
    private fun pageOf(a: Activity, id: Int): List<String> {
        a.tapOn(id)
        val web = open<WebViewActivity>(shadowOf(a).nextStartedActivity)
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The loaded URL points into the app's assets. Removing the asset URL prefix leaves the
        // path that assets.open expects, so the page's HTML is read directly.
        val html = a.assets.open(url.removePrefix("file:///android_asset/")).reader().readText()
        // The label loses its surrounding 《 and 》 so it can equal the bare title text taken from
        // the page's title element.
        return listOf(a.findViewById<TextView>(id).text.trim('《', '》').toString(), html.substringAfter("<title>").substringBefore("</title>"))
    }

    @Test
    fun userServiceAndPrivacyPagesFromLoginAndSettings() {
        val login = open<LoginActivity>()
        val settings = open<SettingsActivity>()
        for ((a, id) in listOf(login to R.id.login_user_agreement, login to R.id.login_privacy_agreement,
                settings to R.id.user_privacy, settings to R.id.privacy_policy)) {
            val (label, title) = pageOf(a, id)
            assertEquals(label, title)
        }
    }
}
