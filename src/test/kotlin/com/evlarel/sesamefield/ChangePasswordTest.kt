/*
 * Tests the password reset page, reached from login. A reset with a real code must let the new
 * password log in, and each failed check must answer with its own toast.
 */
package com.evlarel.sesamefield

import com.evlarel.sesamefield.ui.ChangePasswordActivity
import com.evlarel.sesamefield.ui.HomeActivity
import com.evlarel.sesamefield.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ChangePasswordTest : AppRun() {
    /**
     * Types into both fields before each tap, so every call replaces both values.
     */
    private fun ChangePasswordActivity.submit(code: String, pass: String) {
        typeInto(R.id.change_password_code, code)
        typeInto(R.id.change_password_new_password, pass)
        tapOn(R.id.change_password_btn)
    }

    @Test
    fun forgotPasswordSetsNewOneThatLogsIn() {
        val login = open<LoginActivity>()
        login.tapOn(R.id.login_type_tv)
        login.tapOn(R.id.login_forget_password)
        val a = open<ChangePasswordActivity>(started(login))
        val code = codeFor(a, "13800000001", "forget", R.id.change_password_phone_et, R.id.change_password_get_verification_code)
        assertEquals("密码修改成功", toastAfter { a.submit(code, "new#123") })
        // A successful reset closes the page.
        assertEquals(true, a.isFinishing)
        login.agree()
        login.logIn("13800000001", "new#123")
        assertEquals(HomeActivity::class.java.name, started(login).component?.className)
    }

    @Test
    fun checksCodePasswordAndPhone() {
        val a = open<ChangePasswordActivity>()
        a.typeInto(R.id.change_password_phone_et, "13800000001")
        // An empty code is reported before an empty password, and a wrong code is reported only
        // when both fields are filled.
        assertEquals(listOf("验证码不能为空", "密码不能为空", "验证码错误"),
            listOf("" to "new#123", "123456" to "", "123456" to "new#123").map { toastAfter { a.submit(it.first, it.second) } })
        assertEquals("手机号格式不正确", toastAfter { a.typeInto(R.id.change_password_phone_et, "1380000"); a.tapOn(R.id.change_password_get_verification_code) })
        // None of these failures closes the page.
        assertFalse(a.isFinishing)
    }
}
