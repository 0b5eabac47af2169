/*
 * Walks through SettingsActivity's actions for a logged-in user. Clear cache only shows a toast.
 * About us shares a non-empty file to WEIXIN through ShareAction. Logout starts LoginActivity,
 * wipes the token and nickname, and leaves the old token rejected by the server.
 */
package com.evlarel.sesamefield

import android.view.View
import com.evlarel.sesamefield.config.UserInfoUtils
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.LoginActivity
import com.evlarel.sesamefield.ui.SettingsActivity
import com.evlarel.sesamefield.utils.SPUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppRun() {
    @Test
    fun clearCacheShareAboutUsAndLogout() {
        login()
        val token = SPUtils.getInstance().get("token", "").toString()
        val settings = open<SettingsActivity>()
        settings.findViewById<View>(R.id.setting_clear_cache).performClick()
        assertEquals("暂无此页面", ShadowToast.getTextOfLatestToast())

        // ShareAction.last is static, so it is reset to make sure the check sees only this click's
        // share.
        ShareAction.last = null
        settings.findViewById<View>(R.id.aboutUs).performClick()
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform)
        assertTrue(ShareAction.last.sentFile.length() > 0)

        settings.findViewById<View>(R.id.setting_login_out).performClick()
        var started: String? = null
        // Logout completes asynchronously, so next is polled until an activity is started, and its
        // class name is kept.
        idleUntil { next(settings)?.also { started = it } != null }
        assertEquals(LoginActivity::class.java.name, started)
        assertEquals(listOf("", ""), listOf(SPUtils.getInstance().get("token", ""), SPUtils.getInstance().get("nickName", "")))
        // Putting the old token back shows that the server has revoked it.
        UserInfoUtils.saveUserToken(token)
        assertEquals(422, RetrofitClient.getInstance().getUserInfo().blockingFirst().code)
    }
}
