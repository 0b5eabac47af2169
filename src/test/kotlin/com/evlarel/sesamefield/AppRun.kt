package com.evlarel.sesamefield

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.config.UserInfoUtils
import com.evlarel.sesamefield.network.RetrofitClient
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** Runs the app under Robolectric against a fresh in-process stand-in server for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppRun {
    lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start(0)
        System.setProperty("sesamefield.base_url", server.url())
        System.setProperty("sesamefield.upload_url", server.uploadUrl())
    }

    @After
    fun stopServer() = server.stop()

    /** Logs in as the app does after a password login: token, then the saved user info. */
    fun login(phone: String = "13800000001", password: String = "abc123") {
        val api = RetrofitClient.getInstance()
        UserInfoUtils.saveUserToken(api.userLogin(RequestLoginBean("", phone, password, "android")).blockingFirst().data.access_token)
        UserInfoUtils.saveUserInfo(api.getUserInfo().blockingFirst().data)
    }

    /** Runs the main looper, giving the server real time to answer, until [done] holds (10 s at most). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    inline fun <reified T : Activity> open(intent: Intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The class of the activity that [activity] started last, or null. */
    fun next(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className
}
