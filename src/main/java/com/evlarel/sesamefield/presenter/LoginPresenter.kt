/*
 * Validates the input for password login and SMS-code login, showing a toast and stopping at the
 * first bad field. Valid requests go through LoginModel on an IO thread, and results come back on
 * the Android main thread. Both login paths save the returned access token and then call
 * getUserInfo. getUserInfo saves the profile and sends the view either to password setup or to
 * login success. Every call dereferences mView with !!, so the view must be attached before any
 * method here runs.
 */
package com.evlarel.sesamefield.presenter

import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.bean.UserLoginBean
import com.evlarel.sesamefield.config.UserInfoUtils
import com.evlarel.sesamefield.controller.LoginController
import com.evlarel.sesamefield.model.LoginModel
import com.evlarel.sesamefield.network.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginPresenter : BasePresenter<LoginController.View>(), LoginController.Presenter {

    /**
     * One model instance per presenter, created eagerly; all four requests in this class go
     * through it.
     */
    private val model: LoginController.Model = LoginModel()

    /**
     * Checks run in a fixed order (empty phone, short phone, empty password), and a failing check
     * returns before showLoading or any request.
     */
    override fun userLogin(userName: String, passWord: String) {
        if (userName.isEmpty()) {
            mView!!.showToast("手机号不能为空")
            return
        }
        // Only a minimum length is checked, so a 10-character entry is rejected while any entry of
        // 11 or more characters passes, whatever it contains.
        if (userName.length < 11) {
            mView!!.showToast("手机号格式不正确")
            return
        }
        if (passWord.isEmpty()) {
            mView!!.showToast("密码不能为空")
            return
        }

        mView!!.showLoading()
        // The first argument is the slot smsMessageLogin fills with the code; here it is empty and
        // the password goes in its own slot, with the platform tag android.
        model.userLogin(RequestLoginBean("", userName, passWord, "android"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<UserLoginBean>() {
                // The token is saved before getUserInfo starts, and hideLoading is not called on
                // this path, so getUserInfo's onCompletes is left to hide the indicator.
                override fun onSuccess(response: UserLoginBean) {
                    UserInfoUtils.saveUserToken(response.access_token)
                    getUserInfo()
                }

                override fun onCompletes() {

                }

                // Loading is hidden here because this onCompletes is empty; only the exact message
                // noBook reaches the view, and any other message ends silently.
                override fun onFailure(message: String?) {
                    mView!!.hideLoading()
                    when (message) {
                        "noBook" -> mView!!.noBook(message)
                    }
                }
            })
    }

    /**
     * Same phone checks as userLogin, with no password check; type goes to the model unchanged.
     */
    override fun sendSmsVerificationCode(phone: String, type: String) {
        if (phone.isEmpty()) {
            mView!!.showToast("手机号不能为空")
            return
        }
        if (phone.length < 11) {
            mView!!.showToast("手机号格式不正确")
            return
        }

        mView!!.showLoading()
        model.sendSmsVerificationCode(phone, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<EmptyBean>() {
                override fun onSuccess(response: EmptyBean) {
                    mView!!.sendSmsSuccess()
                }

                override fun onFailure(message: String?) {}

                override fun onCompletes() {
                    mView!!.hideLoading()
                }
            })
    }

    override fun smsMessageLogin(userName: String, code: String) {
        if (userName.isEmpty()) {
            mView!!.showToast("手机号不能为空")
            return
        }
        if (userName.length < 11) {
            mView!!.showToast("手机号格式不正确")
            return
        }
        if (code.isEmpty()) {
            mView!!.showToast("验证码不能为空")
            return
        }

        mView!!.showLoading()
        // Mirrors userLogin, but with the code in the first slot and an empty password.
        model.smsMessageLogin(RequestLoginBean(code, userName, "", "android"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<UserLoginBean>() {
                override fun onSuccess(response: UserLoginBean) {
                    UserInfoUtils.saveUserToken(response.access_token)
                    getUserInfo()
                }

                override fun onCompletes() {
                    mView!!.hideLoading()
                }

                // Unlike userLogin, loading is hidden in onCompletes, so this handler only
                // forwards noBook.
                override fun onFailure(message: String?) {
                    when (message) {
                        "noBook" -> mView!!.noBook(message)
                    }
                }
            })
    }

    /**
     * Runs after either login succeeds and does not call showLoading itself; its onCompletes
     * closes the indicator opened by the login call.
     */
    override fun getUserInfo() {
        model.getUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<UserInfoBean>() {
                override fun onSuccess(response: UserInfoBean) {
                    UserInfoUtils.saveUserInfo(response)
                    // On first login the user is sent to set a password
                    if (response.first) mView!!.startSetPassWord(response.check)
                    else mView!!.loginSuccess()
                }

                override fun onCompletes() {
                    mView!!.hideLoading()
                }

                override fun onFailure(message: String?) {

                }
            })
    }
}
