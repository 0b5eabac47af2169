/*
 * Splash screen that waits two seconds, then routes by the stored token. With no token the user
 * goes to LoginActivity; otherwise the presenter is asked for user info. The start methods lead
 * onward to home, login, or set password with a check value. Each one finishes the splash so it
 * leaves the back stack.
 */
package com.evlarel.sesamefield.ui

import android.content.Intent
import android.os.Handler
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.controller.WelComeController
import com.evlarel.sesamefield.presenter.WelComePresenter
import com.evlarel.sesamefield.utils.SPUtils

class WelComeActivity : BaseActivity<WelComeController.View, WelComePresenter>(),
    WelComeController.View {


    /**
     * Created on the main thread, so the delayed routing runs on the UI thread and can start
     * activities.
     */
    private val handler = Handler()

    override fun createPresenter(): WelComePresenter {
        return WelComePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wel_come
    }

    override fun initView() {
        setTheme(R.style.Theme_SesameField)
        handler.postDelayed(Runnable {
            checkToken()
        }, 2000)
    }

    private fun checkToken() {
        // A missing token and an empty one both lead to login.
        if (SPUtils.getInstance().get("token", "").toString() == "") {
            startLogin()
        } else {
            mPresenter!!.getUserInfo()
        }
    }


    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving within the delay drops the pending routing.
        handler.removeCallbacksAndMessages(null)
    }

    override fun startHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    override fun startLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * check travels as the "check" extra that SetPassWordActivity reads lazily and sends with the new
     * password.
     */
    override fun startSetPassWord(check: String) {
        val intent = Intent(this, SetPassWordActivity::class.java)
        intent.putExtra("check",check)
        startActivity(intent)
        finish()
    }


}
