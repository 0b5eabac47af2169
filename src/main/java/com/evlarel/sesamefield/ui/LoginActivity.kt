/*
 * Implements a login screen with two modes, SMS code or account password, that share one phone
 * field and one secret field. Every click goes through `onClick`. The login button requires the
 * agreement checkbox and then calls the presenter's SMS or password login, depending on
 * `isMessageLogin`. The presenter reports back through the `View` callbacks: a confirmed code send
 * starts a countdown that disables the code button, and success or the no-book case opens the home
 * screen. The countdown timer is kept in a field so `onDestroy` can cancel it.
 */
package com.evlarel.sesamefield.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.controller.LoginController
import com.evlarel.sesamefield.presenter.LoginPresenter
import com.evlarel.sesamefield.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登入
 */
class LoginActivity : BaseActivity<LoginController.View, LoginPresenter>(),
    LoginController.View, View.OnClickListener {
    // Starts as true, so the screen opens in SMS mode; only the `login_type_tv` click flips it.
    private var isMessageLogin = true //登入类型 true短信 false账号
    private var countDownTimer: CountDownTimer? = null
    // 60000 ms, which the countdown spends in ticks of 1000 ms, giving 60 seconds.
    private var time: Long = 60000

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun createPresenter(): LoginPresenter? {
        return LoginPresenter()
    }

    override fun initData() {

    }

    override fun initView() {

        login_forget_password.setOnClickListener(this)
        login_btn.setOnClickListener(this)
        login_get_verification_code.setOnClickListener(this)
        login_type_tv.setOnClickListener(this)
        login_user_agreement.setOnClickListener(this)
        login_privacy_agreement.setOnClickListener(this)
    }

    /**
     * 登入成功
     */
    override fun loginSuccess() {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        // Finishing here means Back from the home screen does not return to login.
        finish()
    }

    /**
     * 登入失败
     */
    override fun loginFailure(msg: String) {
        ToastUtils.showToast(msg)
    }

    /**
     * 验证码发送成功
     */
    override fun sendSmsSuccess() {
        // The countdown starts only after the presenter confirms the send, so a failed send leaves
        // the button usable.
        startCountDown(time)
    }

    /**
     * 验证码失败
     */
    override fun sendSmsFailure() {
        showToast("验证码发送失败")
    }

    override fun startSetPassWord(check: String) {
        val intent = Intent(this, SetPassWordActivity::class.java)
        // The presenter's `check` value is forwarded under the "check" extra.
        intent.putExtra("check",check)
        startActivity(intent)
    }


    // A null view gives a null id, which matches no branch.
    override fun onClick(v: View?) {
        when (v?.id) {
            login_btn.id -> {
                // The agreement checkbox is a precondition; without it, no presenter call is made.
                if(!login_protocol.isChecked){
                    showToast("请勾选用户协议")
                    return
                }
                // Both modes read the same second field, which holds the SMS code or the password
                // depending on the mode.
                if (isMessageLogin) {
                    mPresenter?.smsMessageLogin(
                        login_user_phone_et.text.toString(),
                        login_password_et.text.toString()
                    )
                } else {
                    mPresenter?.userLogin(
                        login_user_phone_et.text.toString(),
                        login_password_et.text.toString()
                    )
                }
            }
            login_forget_password.id -> startActivity(
                Intent(
                    this,
                    ChangePasswordActivity::class.java
                )
            )
            login_get_verification_code.id -> {
                // Sends the phone text with the "login" scene string; no format check is done
                // here.
                mPresenter?.sendSmsVerificationCode(login_user_phone_et.text.toString(), "login")
            }
            login_type_tv.id -> {
                // Clearing the field stops a typed code from being sent as a password, and vice
                // versa. SMS mode shows the text plainly, password mode masks it, and the
                // forgot-password link appears only in password mode.
                isMessageLogin = !isMessageLogin
                login_password_et.text.clear()
                if (isMessageLogin) {
                    login_password_et.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    login_type_tv.text = "账号密码登录"
                    login_password_et.hint = "请输入验证码"
                    login_forget_password.visibility = View.GONE
                } else {
                    login_password_et.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    login_type_tv.text = "手机号登录"
                    login_password_et.hint = "请输入密码"
                    login_forget_password.visibility = View.VISIBLE
                }
                smsLoginAnimator()
            }
            login_user_agreement.id -> {
                WebViewActivity.start(this, getWebViewPath("user_service_agreement"))
            }
            login_privacy_agreement.id -> {
                WebViewActivity.start(this, getWebViewPath("user_privacy_agreement"))
            }
        }
    }

    private fun smsLoginAnimator() {
        // The slide offset is the button's width plus `dp_5`; for example, 240 px + 15 px = 255
        // px. Password mode moves the button right by that offset, and SMS mode returns it to 0.
        val position = login_get_verification_code.width + resources.getDimension(R.dimen.dp_5).toInt()
        val animatorSet = AnimatorSet()
        if (isMessageLogin)
            animatorSet.play(ObjectAnimator.ofFloat(login_get_verification_code, "translationX", 0f))
        else
            animatorSet.play(ObjectAnimator.ofFloat(login_get_verification_code, "translationX", position.toFloat()))
        animatorSet.duration = 300
        animatorSet.start()
    }


    private fun startCountDown(millisInFuture: Long) {
        login_get_verification_code.isEnabled = false
        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates; for example, 59600 ms left shows "59秒后重试".
                val seconds = millisUntilFinished / 1000
                login_get_verification_code.text = "${seconds}秒后重试"
            }

            override fun onFinish() {
                // Re-enables the button and restores its retry text once the 60 seconds end.
                login_get_verification_code.isEnabled = true
                login_get_verification_code.text = getString(R.string.recapture_captcha)
            }
        }
        countDownTimer?.start()
    }

    private fun getWebViewPath(name: String): String {
        return "file:///android_asset/$name.html"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from touching this activity's views after it is destroyed.
        if (countDownTimer != null)
            countDownTimer?.cancel()
    }

    override fun noBook(msg: String) {
        // Opens home with the message under "status"; unlike `loginSuccess`, this does not finish,
        // so login stays on the back stack.
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("status",msg)
        startActivity(intent)
    }

}
