/*
 * Checks start-up and two small screens. Push registration stores a device token in shared
 * preferences that equals PushAgent's and is logged by the register callback. Each of the five
 * vendor registrars logs "registered" exactly once. The share page finishes on back, and the
 * WeChat callback activity is exported and finishes as soon as it opens.
 */
package com.evlarel.sesamefield

import android.content.ComponentName
import android.os.Looper
import com.evlarel.sesamefield.ui.LearnCircleShareActivity
import com.evlarel.sesamefield.wxapi.WXEntryActivity
import com.umeng.message.PushAgent
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class StartUpTest : AppRun() {
    @Test
    fun pushRegistersAtStart() {
        // Idling the main looper lets the start-up work posted there finish before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val token = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_push_standin", 0).getString("device_token", null)!!
        assertEquals(token, PushAgent.deviceToken)
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg.endsWith(token) }) // the register callback
        for (vendor in listOf("MiPushRegistar", "HuaWeiRegister", "MeizuRegister", "OppoRegister", "VivoRegister"))
            // single() fails if a vendor logged nothing or logged more than once.
            assertEquals(vendor, "registered", ShadowLog.getLogsForTag(vendor).single().msg)
    }

    @Test
    fun sharePageGoesBack() {
        val a = open<LearnCircleShareActivity>()
        a.tapOn(R.id.app_back_btn)
        assertTrue(a.isFinishing)
    }

    @Test
    fun weChatCallbackIsDeclaredAndOpens() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app.packageManager.getActivityInfo(ComponentName(app, WXEntryActivity::class.java), 0).exported)
        assertTrue(open<WXEntryActivity>().isFinishing)
    }
}
