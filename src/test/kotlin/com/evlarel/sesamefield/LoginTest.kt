/*
 * Drives LoginActivity through password login, SMS login with its resend countdown, the guest path
 * for an account without books, and input validation. Each test opens the activity, ticks the
 * agreement with agree(), submits through logIn, and then checks the Intent it started, the saved
 * preferences or the toast it showed. The code extension gets a verification code for a phone
 * through codeFor, passing the "login" scene with the phone field and send button ids, so SMS
 * logins can use that code.
 */
package com.evlarel.sesamefield

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.HomeActivity
import com.evlarel.sesamefield.ui.LoginActivity
import com.evlarel.sesamefield.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class LoginTest : AppRun() {
    private fun LoginActivity.code(phone: String) =
        codeFor(this, phone, "login", R.id.login_user_phone_et, R.id.login_get_verification_code)

    @Test
    fun passwordLoginSavesTokenAndUserAndGoesHome() {
        val a = open<LoginActivity>()
        // The page starts in SMS mode; this tap switches to password mode, so the second argument
        // of logIn is read as a password rather than a code.
        a.tapOn(R.id.login_type_tv)
        a.agree()
        a.logIn("13800000001", "abc123")
        assertEquals(HomeActivity::class.java.name, started(a).component?.className)
        assertEquals("小明", SPUtils.getInstance().get("nickName", ""))
        // The client sends the token saved by this login, so the user request succeeds with 200;
        // after a logout the same call answers 422 in other tests.
        assertEquals(200, RetrofitClient.getInstance().getUserInfo().blockingFirst().code)
    }

    @Test
    fun smsLoginWithCountdownAndGuestMode() {
        val a = open<LoginActivity>()
        a.agree()
        val code = a.code("13800000001")
        val button = a.findViewById<TextView>(R.id.login_get_verification_code)
        // One second after the code is sent, the countdown label reads 59 seconds. Sixty more
        // seconds run it out, and the button is enabled again with its resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("59秒后重试", button.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(true to "重新获取", button.isEnabled to button.text.toString())
        a.logIn("13800000001", code)
        assertEquals(HomeActivity::class.java.name, started(a).component?.className)

        // 13800000002 has no books: the server answers 432, Home opens as a guest
        val b = open<LoginActivity>()
        b.agree()
        b.logIn("13800000002", b.code("13800000002"))
        val intent = started(b)
        assertEquals("noBook", intent.getStringExtra("status"))
        val home = open<HomeActivity>(intent)
        assertEquals("游客", home.findViewById<TextView>(R.id.main_user_name).text.toString())
        val dialog = ShadowDialog.getLatestDialog()
        val found = ArrayList<View>()
        dialog.window!!.decorView.findViewsWithText(found, "暂无书籍", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(true to 1, dialog.isShowing to found.size)
    }

    @Test
    fun validationAgreementAndWrongCredentials() {
        val a = open<LoginActivity>()
        // The agreement check runs before any field check, so even a valid phone and code are
        // refused until agree() is called.
        assertEquals("请勾选用户协议", toastAfter { a.logIn("13800000001", "123456") })
        a.agree()
        assertEquals("手机号格式不正确", toastAfter { a.typeInto(R.id.login_user_phone_et, "1380000"); a.tapOn(R.id.login_get_verification_code) })
        // The three shared cases are an empty phone, a ten-digit phone, and a valid phone with an
        // empty second field. A fourth case, different for each mode, brings the wrong-code or
        // wrong-password answer.
        val cases = listOf("" to "1", "1380000000" to "1", "13800000001" to "")
        // SMS mode (no code was sent), then password mode
        assertEquals(listOf("手机号不能为空", "手机号格式不正确", "验证码不能为空", "验证码错误"),
            (cases + ("13800000001" to "000000")).map { toastAfter { a.logIn(it.first, it.second) } })
        a.tapOn(R.id.login_type_tv)
        assertEquals(listOf("手机号不能为空", "手机号格式不正确", "密码不能为空", "账号或密码错误"),
            (cases + ("13800000001" to "abc124")).map { toastAfter { a.logIn(it.first, it.second) } })
        // None of the refused attempts started an activity.
        assertNull(next(a))
    }
}
