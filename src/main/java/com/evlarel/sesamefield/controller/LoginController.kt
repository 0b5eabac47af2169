/*
 * Declares the contract for logging in by password or by SMS code, for sending that code, and for
 * loading the user's profile.
 */
package com.evlarel.sesamefield.controller

import com.evlarel.sesamefield.base.BaseModel
import com.evlarel.sesamefield.base.BaseView
import com.evlarel.sesamefield.bean.BaseResponse
import com.evlarel.sesamefield.bean.EmptyBean
import com.evlarel.sesamefield.bean.RequestLoginBean
import com.evlarel.sesamefield.bean.UserInfoBean
import com.evlarel.sesamefield.bean.UserLoginBean

import io.reactivex.Observable

class LoginController {
    interface View : BaseView {
        fun showToast(msg: String)
        /**
         * Besides success and failure, a login can end in startSetPassWord or noBook, and each is
         * a separate View outcome.
         */
        fun loginSuccess()
        fun loginFailure(msg: String)
        fun startSetPassWord(check: String)
        fun sendSmsSuccess()
        fun sendSmsFailure()
        fun noBook(msg: String)

    }

    interface Presenter {
        /**
         * Both login calls take plain strings here, while the Model takes a RequestLoginBean. The
         * Presenter therefore packs userName together with passWord or code into that bean.
         */
        fun userLogin(userName: String, passWord: String)
        fun getUserInfo()
        fun sendSmsVerificationCode(phone: String, type: String)
        fun smsMessageLogin(userName: String, code: String)

    }

    interface Model : BaseModel {
        fun userLogin(
            requestLoginBean: RequestLoginBean
        ): Observable<BaseResponse<UserLoginBean>>

        fun getUserInfo(): Observable<BaseResponse<UserInfoBean>>
        fun sendSmsVerificationCode(phone: String, type: String): Observable<BaseResponse<EmptyBean>>
        /**
         * This yields the same UserLoginBean as password login.
         */
        fun smsMessageLogin(messageLoginBean: RequestLoginBean): Observable<BaseResponse<UserLoginBean>>

    }
}
