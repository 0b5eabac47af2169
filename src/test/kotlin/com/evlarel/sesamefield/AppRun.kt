package com.evlarel.sesamefield

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.config.UserInfoUtils
import com.evlarel.sesamefield.network.RetrofitClient
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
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

internal fun Activity.typeInto(id: Int, text: String?) = findViewById<EditText>(id).setText(text)
internal fun Activity.tapOn(id: Int) = findViewById<View>(id).performClick()
internal fun Activity.agree() { findViewById<CheckBox>(R.id.login_protocol).isChecked = true }
internal fun Activity.logIn(phone: String, pass: String?) {
    typeInto(R.id.login_user_phone_et, phone)
    typeInto(R.id.login_password_et, pass)
    tapOn(R.id.login_btn)
}

/** The toast shown after [action] (waits for the server's answer). */
internal fun AppRun.toastAfter(action: () -> Unit): String? {
    val n = ShadowToast.shownToastCount()
    action()
    idleUntil { ShadowToast.shownToastCount() > n }
    return ShadowToast.getTextOfLatestToast()
}

/** An SMS login through the API (code from the server's console), token saved. */
internal fun AppRun.smsLogin(phone: String) = RetrofitClient.getInstance().run {
    getSmsMessage(phone, "login").blockingFirst()
    smsMessageLogin(RequestLoginBean(server.smsCode(phone, "login"), phone, "", "android")).blockingFirst().data
}.also { UserInfoUtils.saveUserToken(it.access_token) }

/** The intent [activity] started, once the server has answered. */
internal fun AppRun.started(activity: Activity): Intent {
    var intent: Intent? = null
    idleUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
    return intent!!
}

/** Asks for an SMS code for [phone] on [a] and gives the code the server sent. */
internal fun AppRun.codeFor(a: Activity, phone: String, type: String, phoneId: Int, buttonId: Int): String {
    a.typeInto(phoneId, phone)
    a.tapOn(buttonId)
    idleUntil { !a.findViewById<View>(buttonId).isEnabled }
    return server.smsCode(phone, type)!!
}

/** The texts of all TextViews under [root]. */
fun textsIn(root: View): List<String> = when (root) {
    is TextView -> listOf(root.text.toString())
    is ViewGroup -> (0 until root.childCount).flatMap { textsIn(root.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.textOf(id: Int) = findViewById<TextView>(id).text.toString()

/** Turns the wheels of the open picker (its wheel box [boxId]) to [values] and taps its finish button. */
fun Activity.pickWheels(boxId: Int, vararg values: Int) {
    val box = findViewById<ViewGroup>(boxId)
    values.forEachIndexed { i, v -> (box.getChildAt(i) as NumberPicker).value = v }
    findViewById<View>(R.id.options_finish).performClick()
}

internal inline fun <reified T : Activity> AppRun.course(id: String): T =
    open(Intent(RuntimeEnvironment.getApplication(), T::class.java).putExtra("courseId", id))

internal fun RecyclerView.item(pos: Int): View {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    return findViewHolderForAdapterPosition(pos)!!.itemView
}

/** Taps [v] (it opens the picker) once 800 ms have passed since the picker's last tap: it ignores taps closer. */
internal fun tapPicker(v: View) {
    val last = DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }
    while (System.currentTimeMillis() - last.getLong(null) < 800) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
    v.performClick()
}

internal val picked = File(System.getProperty("java.io.tmpdir"), "picked/storage/emulated/0/DCIM")

/** Hands new files (in a ".../storage/..." folder) to the listener the activity gave the picker. */
internal fun pick(mime: String, vararg names: String): List<File> {
    val files = names.map { File(picked.apply { mkdirs() }, it).apply { writeText("media $it") } }
    PictureSelectionConfig.listener.onResult(files.map { LocalMedia().apply { path = it.path; mimeType = mime } }.toMutableList())
    return files
}

internal fun AppRun.submit(a: Activity, button: Int) = assertEquals("提交成功", toastAfter { a.tapOn(button) })
