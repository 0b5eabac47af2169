/*
 * Checks SetPassWordActivity, which is reached after a first SMS login for 13800000003. A valid
 * password leads on to Home and then works for password login through the API. The second test
 * walks the validation toasts in order, ending with the server refusing a bad check value, and
 * then shows that back logs out. Logging out clears the token, and the old token is answered with
 * 422. The third test recreates the activity while logout is in flight and collects uncaught
 * main-thread exceptions, and ValidatorTest checks isPassWord directly.
 */
package com.evlarel.sesamefield

import android.content.Intent
import android.os.Looper
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.config.UserInfoUtils
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.HomeActivity
import com.evlarel.sesamefield.ui.LoginActivity
import com.evlarel.sesamefield.ui.SetPassWordActivity
import com.evlarel.sesamefield.utils.SPUtils
import com.evlarel.sesamefield.utils.Validator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SetPassWordTest : AppRun() {
    /**
     * p goes into the password field and q into the repeat field before submit is tapped.
     */
    private fun SetPassWordActivity.submit(p: String, q: String) {
        typeInto(R.id.first_password_et, p)
        typeInto(R.id.first_password_phone, q)
        tapOn(R.id.first_btn)
    }

    @Test
    fun firstSmsLoginSetsPasswordThenHomeAndItLogsIn() {
        val a = open<LoginActivity>()
        a.agree()
        a.logIn("13800000003", codeFor(a, "13800000003", "login", R.id.login_user_phone_et, R.id.login_get_verification_code))
        // Reuses the Intent that LoginActivity started, so its extras reach the password page.
        val set = open<SetPassWordActivity>(started(a))
        set.submit("abc#12", "abc#12")
        assertEquals(HomeActivity::class.java.name, started(set).component?.className)
        // A 200 from the password login shows the new password was stored.
        assertEquals(200, RetrofitClient.getInstance().userLogin(RequestLoginBean("", "13800000003", "abc#12", "android")).blockingFirst().code)
    }

    @Test
    fun passwordRulesCheckValueAndBackLogsOut() {
        val token = smsLogin("13800000003").access_token
        // The extra check is set to "bad", which passes every local rule and is refused only by
        // the server in the last case.
        val set = open<SetPassWordActivity>(Intent(RuntimeEnvironment.getApplication(), SetPassWordActivity::class.java).putExtra("check", "bad"))
        // Each pair trips one rule in turn: three characters is too short, letters alone are one
        // kind, the repeat is empty, then abc124 does not match, and finally a valid pair meets
        // the bad check value.
        val cases = listOf("ab1" to "ab1", "abcdef" to "abcdef", "abc123" to "", "abc123" to "abc124", "abc123" to "abc123")
        assertEquals(listOf("密码不能小于6位", "密码应为数字、字母、符号，任意两种组合", "请再次输入密码", "两次输入的密码不一致", "校验值错误，请重新登录"),
            cases.map { toastAfter { set.submit(it.first, it.second) } })
        assertNull(next(set))
        set.tapOn(R.id.set_password_back)
        assertEquals(LoginActivity::class.java.name, started(set).component?.className)
        assertEquals("", SPUtils.getInstance().get("token", ""))
        // Putting the old token back shows that the server has invalidated it.
        UserInfoUtils.saveUserToken(token)
        assertEquals(422, RetrofitClient.getInstance().getUserInfo().blockingFirst().code)
    }

    @Test
    fun turningTheScreenWhileLoggingOutDoesNotCrash() {
        smsLogin("13800000003")
        val crashes = mutableListOf<Throwable>() // what would end the app on a phone
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        // While this handler is in place, crashes are collected instead of ending the test; the
        // original handler is restored before the assertion.
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        val screen = Robolectric.buildActivity(SetPassWordActivity::class.java).setup()
        screen.get().tapOn(R.id.set_password_back)
        screen.recreate() // rotated before the server answers
        // A 422 means the server has finished the logout. The sleep and idle then let the reply
        // reach the recreated activity on the main thread.
        idleUntil { RetrofitClient.getInstance().getUserInfo().blockingFirst().code == 422 }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle() // the answer reaches the main thread
        main.uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
    }
}

class ValidatorTest {
    @Test
    fun twoOfDigitsLettersSymbols() {
        // A password passes when it holds two of digits, letters and symbols. "Ab_cd" passes
        // because of its underscore, "abcDEF" is one kind only, and "密码12" passes while "密码" alone
        // fails.
        val pass = listOf("abc123", "123+-*", "Ab_cd", "密码12")
        val fail = listOf("", "123456", "abcDEF", "!@#$%^", "密码")
        assertEquals(pass.map { true } + fail.map { false }, (pass + fail).map(Validator::isPassWord))
    }
}
