/*
 * Resets a password with an SMS code: the user asks for a code for the typed phone number, then
 * sends the code, phone and new password through ChangePasswordPresenter. Results come back
 * through the View callbacks. A successful send starts a one-minute countdown that keeps the code
 * button disabled, and a successful change shows a toast and closes the screen. The countdown
 * timer is the only shared state; startCountDown creates it and onDestroy cancels it.
 */
package com.evlarel.sesamefield.ui

import android.os.CountDownTimer
import android.view.View

import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BaseActivity
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.controller.ChangePasswordController
import com.evlarel.sesamefield.presenter.ChangePasswordPresenter

import kotlinx.android.synthetic.main.activity_change_password.*

import me.jessyan.autosize.internal.CancelAdapt

/**
 * Description: 忘记密码/修改密码页面
 */

class ChangePasswordActivity : BaseActivity<ChangePasswordController.View, ChangePasswordPresenter>(),
    ChangePasswordController.View, View.OnClickListener,CancelAdapt {
    //给一个默认值
    private var time: Long = 60000
    /**
     * Null until the first successful SMS send; it holds the running timer so onDestroy can cancel
     * it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun createPresenter(): ChangePasswordPresenter {
        return ChangePasswordPresenter()
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_change_password
    }

    override fun initView() {
        //修改完成
        change_password_btn.setOnClickListener(this)
        //获取验证码
        change_password_get_verification_code.setOnClickListener(this)

        app_back_btn.setOnClickListener {
            finish()
        }
    }


    override fun initData() {
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.change_password_btn->{
                // Only the code and the new password are checked for emptiness; the phone number
                // is sent as typed, and the request goes out only when both checks pass.
                if (change_password_code.text.toString().isEmpty()){
                    showToast("验证码不能为空")
                    return
                }
                if (change_password_new_password.text.toString().isEmpty()){
                    showToast("密码不能为空")
                    return
                }
                // Every field is read from its input at tap time, so whatever the user typed last
                // is what gets sent; mPresenter!! throws if the presenter is null.
                mPresenter!!.forgetPassWord(RequestLoginBean(change_password_code.text.toString(),
                    change_password_phone_et.text.toString(),
                    change_password_new_password.text.toString(),
                    "android"))
            }
            R.id.change_password_get_verification_code->{
                // The button is not disabled here, only later when sendSmsSuccess arrives, so it
                // stays clickable while the request is in flight.
                mPresenter!!.sendSmsVerificationCode(change_password_phone_et.text.toString(),"forget")
            }
        }
    }

    override fun sendSmsSuccess() {
        //验证码获取成功
        startCountDown(time)
    }

    /**
     * Failure leaves the button enabled and its text unchanged, so the user can ask again at once.
     */
    override fun sendSmsFailure() {
    }


    override fun changePassWordSuccess() {
        showToast("密码修改成功")
        finish()
    }

    /**
     * 启动获取验证码按钮的倒计时，每秒刷新一次
     */
    private fun startCountDown(times: Long) {
        change_password_get_verification_code.isEnabled = false
        countDownTimer = object : CountDownTimer(times, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time: 59,400 ms left shows 59, so a 60000
                // ms run starts its label at 59.
                change_password_get_verification_code.text = (millisUntilFinished / 1000).toString() + "秒后重试"
            }

            override fun onFinish() {
                change_password_get_verification_code.isEnabled = true
                change_password_get_verification_code.text = getString(R.string.recapture_captcha)
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later onTick and onFinish calls from writing to this activity's views
        // after it is destroyed.
        countDownTimer?.cancel()
    }

}
