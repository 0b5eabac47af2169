/*
 * Checks where the welcome screen sends the user. Without a token it goes to login, and with one
 * it goes home after the user info loads. A first login goes to the set-password page, and a
 * signed-out token goes to login with the token and nickname cleared. launch opens the screen and
 * moves the main looper on two seconds.
 */
package com.evlarel.sesamefield

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.HomeActivity
import com.evlarel.sesamefield.ui.LoginActivity
import com.evlarel.sesamefield.ui.SetPassWordActivity
import com.evlarel.sesamefield.utils.SPUtils
import com.evlarel.sesamefield.ui.WelComeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class LaunchTest : AppRun() {
    private fun launch(): WelComeActivity {
        val activity = open<WelComeActivity>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    @Test
    fun withoutTokenGoesToLogin() {
        assertEquals(LoginActivity::class.java.name, next(launch()))
    }

    @Test
    fun withTokenLoadsUserInfoAndGoesHome() {
        login()
        val activity = launch()
        var started: String? = null
        // Home starts only after the user info loads, so the test waits and keeps the first class
        // name started.
        idleUntil { next(activity)?.also { started = it } != null }
        assertEquals(HomeActivity::class.java.name, started)
    }

    @Test
    fun firstLoginGoesToSetPassWordWithCheck() {
        val check = smsLogin("13800000003").check
        val intent = started(launch())
        assertEquals(SetPassWordActivity::class.java.name, intent.component?.className)
        // The check value from the SMS login is handed on to the set-password page.
        assertEquals(check, intent.getStringExtra("check"))
    }

    @Test
    fun signedOutTokenShowsDialogThenLoginWithDataCleared() {
        login()
        // The server signs the token out while it stays stored in the app.
        RetrofitClient.getInstance().loginOut().blockingFirst()
        val activity = launch()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("登录状态已失效，请重新登录", dialog.findViewById<TextView>(R.id.dialog_standard_content).text.toString())
        dialog.findViewById<View>(R.id.dialog_standard_determine).performClick()
        assertEquals(LoginActivity::class.java.name, next(activity))
        // Both stored values read as empty afterwards.
        assertEquals(listOf("", ""), listOf(SPUtils.getInstance().get("token", ""), SPUtils.getInstance().get("nickName", "")))
    }
}
